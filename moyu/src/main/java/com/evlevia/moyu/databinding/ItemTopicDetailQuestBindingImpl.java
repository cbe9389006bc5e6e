/*
 * Keeps the views of one topic-question list row in step with a TopicQuestionItemViewModel and the
 * Fish item it holds. Setting the view model, a change event from one of its eight observables, or
 * invalidateAll each ORs a bit into mDirtyFlags under the object's lock and then asks for a
 * rebind. executeBindings later takes and clears those bits, reads only the values whose bits are
 * set, and moves the listeners onto the observables it just read. It then writes text, visibility,
 * checked state, images, tags and click commands into the fifteen bound views. onFieldChange is
 * how observable changes reach the dirty bits, and its slot numbers are the ones executeBindings
 * passes to updateRegistration.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.evlevia.moyu.R;
import com.evlevia.moyu.binding.adapters.TagLayoutAdapters;
import com.evlevia.moyu.view.fragment.topicqustion.TopicQuestionItemViewModel;
import com.lanlalin.common.binding.adapter.TextViewBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;
import com.lanlalin.common.entity.Fish;

/**
 * Bits of mDirtyFlags: 0x1 firstComment, 0x2 isShowComment, 0x4 item as a whole, 0x8 isMyFish,
 * 0x10 totalComment, 0x20 commentNum, 0x40 secondComment, 0x80 myComment, 0x100 a newly set view
 * model, 0x200 to 0x8000 single item properties (see onChangeTopicQuestionItemViewModelItem), and
 * 0x10000 invalidateAll. Every mask tested in executeBindings contains both 0x100 and 0x10000, so
 * a new view model or a full invalidation refreshes every view.
 */
public class ItemTopicDetailQuestBindingImpl extends ItemTopicDetailQuestBinding  {

    /**
     * Both stay null because the layout has no included layouts and no id-only views, so
     * mapBindings fills the bindings array only with the bound views.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Each mboundViewN is bindings[N]. By what executeBindings writes: 0 the row (item click), 1
     * the icon image, 2 user name, 3 time text, 4 follow text and button, 5 content, 6 image grid,
     * 7 tags, 8 the comment container, 9 own comment, 10 and 11 first and second comments, 12
     * total comments, 13 the comment button, 14 the like checkbox.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.widget.TextView mboundView13;
    @NonNull
    private final android.widget.CheckBox mboundView14;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final com.evlevia.moyu.view.widget.NineGridView mboundView6;
    @NonNull
    private final com.evlevia.moyu.view.widget.TagLayout mboundView7;
    @NonNull
    private final android.widget.LinearLayout mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;

    public ItemTopicDetailQuestBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the length of the array mapBindings returns, one slot for each view index from 0
        // to 14 that the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ItemTopicDetailQuestBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of observable slots, matching cases 0 to 7 in onFieldChange and the ids
        // passed to updateRegistration.
        super(bindingComponent, root, 8
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag removes the marker that mapBindings read to place this view in the
        // bindings array.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.CheckBox) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (com.evlevia.moyu.view.widget.NineGridView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (com.evlevia.moyu.view.widget.TagLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        // Ties this binding to the root view so that later lookups from that view find it.
        setRootTag(root);
        // The instance initializer has already set mDirtyFlags to all ones before this body runs.
        // invalidateAll replaces that with 0x10000, so the first executeBindings pass writes every
        // view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is assigned rather than ORed in, because 0x10000 alone already matches
                // every mask in executeBindings and any narrower pending bits would add nothing.
                mDirtyFlags = 0x10000L;
        }
        // This asks for executeBindings to run later rather than writing the views now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including bits from field changes that have not yet
            // been bound. executeBindings resets the field to zero when it starts.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 210 is the only variable id this binding accepts. Any other id leaves the state
        // untouched and returns false, so the caller can tell the value was not taken. A value of
        // the wrong type for 210 fails at the cast.
        if (210 == variableId) {
            setTopicQuestionItemViewModel((TopicQuestionItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTopicQuestionItemViewModel(@Nullable TopicQuestionItemViewModel TopicQuestionItemViewModel) {
        // The field is written outside the lock, and bit 0x100 then marks every value derived from
        // the view model as stale. Listeners on the old view model's observables are moved only
        // when executeBindings next calls updateRegistration with the new ones.
        this.mTopicQuestionItemViewModel = TopicQuestionItemViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(210);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 firstComment, 1 isShowComment, 2
        // item, 3 isMyFish, 4 totalComment, 5 commentNum, 6 secondComment, 7 myComment. It returns
        // true only when a dirty bit was set, and false for an unknown slot or an ignored field
        // id.
        switch (localFieldId) {
            case 0 :
                return onChangeTopicQuestionItemViewModelFirstComment((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeTopicQuestionItemViewModelIsShowComment((ObservableField<Boolean>) object, fieldId);
            case 2 :
                return onChangeTopicQuestionItemViewModelItem((Fish) object, fieldId);
            case 3 :
                return onChangeTopicQuestionItemViewModelIsMyFish((ObservableField<Boolean>) object, fieldId);
            case 4 :
                return onChangeTopicQuestionItemViewModelTotalComment((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeTopicQuestionItemViewModelCommentNum((ObservableField<Long>) object, fieldId);
            case 6 :
                return onChangeTopicQuestionItemViewModelSecondComment((ObservableField<String>) object, fieldId);
            case 7 :
                return onChangeTopicQuestionItemViewModelMyComment((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTopicQuestionItemViewModelFirstComment(ObservableField<String> TopicQuestionItemViewModelFirstComment, int fieldId) {
        // ObservableField.set notifies with field id 0, so only that id marks bit 0x1. That bit
        // reruns the firstComment block and the text and visibility of mboundView10.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopicQuestionItemViewModelIsShowComment(ObservableField<Boolean> TopicQuestionItemViewModelIsShowComment, int fieldId) {
        // Bit 0x2 reruns only the isShowComment read and the visibility of the comment container
        // mboundView8.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopicQuestionItemViewModelItem(Fish TopicQuestionItemViewModelItem, int fieldId) {
        // Id 0 is the whole-object notification and sets 0x4, which matches every item-derived
        // mask. Each other id sets one bit that the masks in executeBindings tie to particular
        // reads: 17 gives 0x200 (iconUrl), 25 gives 0x400 (userName), 16, 34 and 21 give 0x800,
        // 0x1000 and 0x2000 (images, aspect ratio, id and iwHelper), 12 gives 0x4000 (isHasLike)
        // and 23 gives 0x8000 (like text). Any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopicQuestionItemViewModelIsMyFish(ObservableField<Boolean> TopicQuestionItemViewModelIsMyFish, int fieldId) {
        // Bit 0x8 recomputes only the visibility of the follow view mboundView4.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopicQuestionItemViewModelTotalComment(ObservableField<String> TopicQuestionItemViewModelTotalComment, int fieldId) {
        // Bit 0x10 refreshes only the text of mboundView12. Its visibility depends on commentNum
        // instead.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopicQuestionItemViewModelCommentNum(ObservableField<Long> TopicQuestionItemViewModelCommentNum, int fieldId) {
        // Bit 0x20 reruns the greater-than-2 test that shows or hides mboundView12.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopicQuestionItemViewModelSecondComment(ObservableField<String> TopicQuestionItemViewModelSecondComment, int fieldId) {
        // Bit 0x40 refreshes the text and visibility of mboundView11.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopicQuestionItemViewModelMyComment(ObservableField<String> TopicQuestionItemViewModelMyComment, int fieldId) {
        // Bit 0x80 refreshes the text and visibility of the own-comment view mboundView9.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step. A change that arrives while views
        // are being written therefore sets fresh bits and causes another pass instead of being
        // wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals start as null, false or 0, and the view writes below use those defaults
        // when the view model or item is missing. For example, with a null view model the click
        // commands passed on are null, and every comment view ends up GONE (8).
        java.util.List<java.lang.String> TopicQuestionItemViewModelItemImages = null;
        com.lanlalin.common.command.ReplyCommand TopicQuestionItemViewModelOnClickLike = null;
        android.databinding.ObservableField<java.lang.String> TopicQuestionItemViewModelMyComment = null;
        boolean TopicQuestionItemViewModelCommentNumGreaterThan2 = false;
        com.evlevia.moyu.adapter.TagAdapter TopicQuestionItemViewModelAdapter = null;
        java.lang.String TopicQuestionItemViewModelItemTimeText = null;
        boolean TopicQuestionItemViewModelItemIsHasLike = false;
        android.databinding.ObservableField<java.lang.Boolean> TopicQuestionItemViewModelIsMyFish = null;
        java.lang.String TopicQuestionItemViewModelItemUserName = null;
        com.lanlalin.common.command.ReplyCommand TopicQuestionItemViewModelOnClickIcon = null;
        android.databinding.ObservableField<java.lang.String> TopicQuestionItemViewModelSecondComment = null;
        java.lang.String TopicQuestionItemViewModelTotalCommentGet = null;
        java.lang.String TopicQuestionItemViewModelItemContentAndTitle = null;
        java.lang.Boolean TopicQuestianItemViewModelIsMyFishBoolean = null;
        android.databinding.ObservableField<java.lang.Long> TopicQuestionItemViewModelCommentNum = null;
        android.databinding.ObservableField<java.lang.Boolean> TopicQuestionItemViewModelIsShowComment = null;
        java.lang.Boolean TopicQuestionItemViewModelIsShowCommentGet = null;
        android.databinding.ObservableField<java.lang.String> TopicQuestionItemViewModelTotalComment = null;
        int TopicQuestionItemViewModelFirstCommentLengthViewGONEViewVISIBLE = 0;
        int TopicQuestionItemViewModelSecondCommentLengthViewGONEViewVISIBLE = 0;
        int TopicQuestionItemViewModelMyCommentLengthViewGONEViewVISIBLE = 0;
        com.lanlalin.common.command.ReplyCommand TopicQuestionItemViewModelOnFollowCommand = null;
        com.lanlalin.common.command.ReplyCommand TopicQuestionItemViewModelOnClickComment = null;
        java.lang.Double TopicQuestionItemViewModelItemWorksAspectRatio = null;
        java.lang.String TopicQuestionItemViewModelItemId = null;
        java.lang.String TopicQuestionItemViewModelFirstCommentGet = null;
        // The view model is read into a local once, so the whole pass works from one instance even
        // if the setter runs meanwhile.
        com.evlevia.moyu.view.fragment.topicqustion.TopicQuestionItemViewModel TopicQuestionItemViewModel = mTopicQuestionItemViewModel;
        int TopicQuestionItemViewModelIsShowCommentViewVISIBLEViewGONE = 0;
        java.lang.String TopicQuestionItemViewModelSecondCommentGet = null;
        java.lang.String TopicQuestionItemViewModelMyCommentGet = null;
        ImageWatcherHelper TopicQuestionItemViewModelIwHelper = null;
        android.databinding.ObservableField<java.lang.String> TopicQuestionItemViewModelFirstComment = null;
        Fish TopicQuestionItemViewModelItem = null;
        java.lang.String TopicQuestionItemViewModelItemIconUrl = null;
        java.lang.String TopicQuestionItemViewModelItemItemViewFollowText = null;
        com.evlevia.moyu.view.widget.TagLayout.OnTagItemSelectedListener TopicQuestionItemViewModelListener = null;
        com.lanlalin.common.command.ReplyCommand TopicQuestionItemViewModelOnClickItemCommand = null;
        java.lang.String mTopicQuestionItemViewModelItemLikeString = null;
        int TopicQuestionItemViewModelIsMyFishViewGONEViewVISIBLE = 0;
        java.lang.Long TopicQuestionItemViewModelCommentNumGet = null;
        int TopicQuestionItemViewModelCommentNumGreaterThan20ViewVISIBLEViewINVISIBLE = 0;

        // 0x1ffff covers the seventeen tracked bits, 0x1 through 0x10000.
        if ((dirtyFlags & 0x1ffffL) != 0) {


            // These are plain fields rather than observables. They are read again only when a view
            // model is set or everything is invalidated, so assigning them later on the same view
            // model changes nothing on screen.
            if ((dirtyFlags & 0x10100L) != 0) {
                if (TopicQuestionItemViewModel != null) {
                    // read TopicQuestionItemViewModel.onClickItemCommand
                    TopicQuestionItemViewModelOnClickItemCommand = TopicQuestionItemViewModel.onClickItemCommand;
                    // read TopicQuestionItemViewModel.onClickLike
                    TopicQuestionItemViewModelOnClickLike = TopicQuestionItemViewModel.onClickLike;
                    // read TopicQuestionItemViewModel.onClickIcon
                    TopicQuestionItemViewModelOnClickIcon = TopicQuestionItemViewModel.onClickIcon;
                    // read TopicQuestionItemViewModel.onFollowCommand
                    TopicQuestionItemViewModelOnFollowCommand = TopicQuestionItemViewModel.onFollowCommand;
                    // read TopicQuestionItemViewModel.adapter
                    TopicQuestionItemViewModelAdapter = TopicQuestionItemViewModel.adapter;
                    // read TopicQuestionItemViewModel.onClickComment
                    TopicQuestionItemViewModelOnClickComment = TopicQuestionItemViewModel.onClickComment;
                    // read TopicQuestionItemViewModel.listener
                    TopicQuestionItemViewModelListener = TopicQuestionItemViewModel.listener;
                }
            }
            // iwHelper is read again together with the image bits, so the nine-grid call below
            // always gets all five of its arguments from the same pass.
            if ((dirtyFlags & 0x13904L) != 0) {
                if (TopicQuestionItemViewModel != null) {
                    // read TopicQuestionItemViewModel.iwHelper
                    TopicQuestionItemViewModelIwHelper = TopicQuestionItemViewModel.iwHelper;
                }
            }
            if ((dirtyFlags & 0x10101L) != 0) {


                if (TopicQuestionItemViewModel != null) {
                    // read TopicQuestionItemViewModel.firstComment
                    TopicQuestionItemViewModelFirstComment = TopicQuestionItemViewModel.firstComment;
                }
                // This moves slot 0's listener onto the firstComment observable now in use, or
                // drops it when there is none. Only the observable being shown can then set bit
                // 0x1.
                updateRegistration(0, TopicQuestionItemViewModelFirstComment);


                // Worked values for the visibility computed below: a null or missing comment gives
                // length 0 and GONE (8), "" also gives GONE, and "ok" gives length 2 and VISIBLE
                // (0).
                if (TopicQuestionItemViewModelFirstComment != null) {
                    // read TopicQuestionItemViewModel.firstComment.get()
                    TopicQuestionItemViewModelFirstCommentGet = TopicQuestionItemViewModelFirstComment.get();
                }


                    // an empty or missing first comment is hidden
                    TopicQuestionItemViewModelFirstCommentLengthViewGONEViewVISIBLE = ((TopicQuestionItemViewModelFirstCommentGet == null ? 0 : (TopicQuestionItemViewModelFirstCommentGet != null ? TopicQuestionItemViewModelFirstCommentGet.length() : 0)) == 0) ? (8) : (0);
                if((dirtyFlags & 0x10101L) != 0) {
                    if(TopicQuestionItemViewModelFirstCommentLengthViewGONEViewVISIBLE == 8) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
            }
            if ((dirtyFlags & 0x10102L) != 0) {


                if (TopicQuestionItemViewModel != null) {
                    // read TopicQuestionItemViewModel.isShowComment
                    TopicQuestionItemViewModelIsShowComment = TopicQuestionItemViewModel.isShowComment;
                }
                updateRegistration(1, TopicQuestionItemViewModelIsShowComment);


                // A missing observable leaves the Boolean null, and safeUnbox turns that into
                // false, so the comment container becomes GONE (8). Only an explicit true makes it
                // VISIBLE (0).
                if (TopicQuestionItemViewModelIsShowComment != null) {
                    // read TopicQuestionItemViewModel.isShowComment.get()
                    TopicQuestionItemViewModelIsShowCommentGet = TopicQuestionItemViewModelIsShowComment.get();
                }
                if((dirtyFlags & 0x10102L) != 0) {
                    if(ViewDataBinding.safeUnbox(TopicQuestionItemViewModelIsShowCommentGet)) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
                    // read TopicQuestionItemViewModel.isShowComment.get() ? View.VISIBLE : View.GONE
                    TopicQuestionItemViewModelIsShowCommentViewVISIBLEViewGONE = ViewDataBinding.safeUnbox(TopicQuestionItemViewModelIsShowCommentGet) ? (0) : (8);
            }
            // 0x1ff04 contains 0x4 and every single-property item bit, so any item change reads
            // the item again and keeps slot 2 registered on it.
            if ((dirtyFlags & 0x1ff04L) != 0) {


                if (TopicQuestionItemViewModel != null) {
                    // read TopicQuestionItemViewModel.item
                    TopicQuestionItemViewModelItem = TopicQuestionItemViewModel.getItem();
                }
                // With the Fish object registered in slot 2, its property notifications arrive
                // through onChangeTopicQuestionItemViewModelItem.
                updateRegistration(2, TopicQuestionItemViewModelItem);


                // The name is reread on bit 0x400 (item field id 25) as well as on a whole-item
                // change.
                if ((dirtyFlags & 0x10504L) != 0) {
                    if (TopicQuestionItemViewModelItem != null) {
                        // read TopicQuestionItemViewModel.item.userName
                        TopicQuestionItemViewModelItemUserName = TopicQuestionItemViewModelItem.getUserName();
                    }
                }
                // Bits 0x800, 0x1000 and 0x2000 all lead here, so any one of those item
                // notifications reloads all three values feeding the image grid.
                if ((dirtyFlags & 0x13904L) != 0) {
                    if (TopicQuestionItemViewModelItem != null) {
                        // read TopicQuestionItemViewModel.item.images
                        TopicQuestionItemViewModelItemImages = TopicQuestionItemViewModelItem.getImages();
                        // read TopicQuestionItemViewModel.item.worksAspectRatio
                        TopicQuestionItemViewModelItemWorksAspectRatio = TopicQuestionItemViewModelItem.getWorksAspectRatio();
                        // read TopicQuestionItemViewModel.item.id
                        TopicQuestionItemViewModelItemId = TopicQuestionItemViewModelItem.getId();
                    }
                }
                // No single-property bit is in 0x10104. A new view model, a whole-item
                // notification or invalidateAll is therefore the only thing that refreshes
                // content, time and follow text.
                if ((dirtyFlags & 0x10104L) != 0) {
                    if (TopicQuestionItemViewModelItem != null) {
                        // read TopicQuestionItemViewModel.item.contentAndTitle()
                        TopicQuestionItemViewModelItemContentAndTitle = TopicQuestionItemViewModelItem.contentAndTitle();
                        // read TopicQuestionItemViewModel.item.timeText
                        TopicQuestionItemViewModelItemTimeText = TopicQuestionItemViewModelItem.getTimeText();
                        // read TopicQuestionItemViewModel.item.itemViewFollowText
                        TopicQuestionItemViewModelItemItemViewFollowText = TopicQuestionItemViewModelItem.getItemViewFollowText();
                    }
                }
                if ((dirtyFlags & 0x18104L) != 0) {
                        // read String.valueOf(TopicQuestionItemViewModel.item.like)
                        mTopicQuestionItemViewModelItemLikeString = String.valueOf(TopicQuestionItemViewModelItem != null ? TopicQuestionItemViewModelItem.getLike() : null);
                }
                // Bit 0x200 (item field id 17) reloads only the icon image.
                if ((dirtyFlags & 0x10304L) != 0) {
                    if (TopicQuestionItemViewModelItem != null) {
                        // read TopicQuestionItemViewModel.item.iconUrl
                        TopicQuestionItemViewModelItemIconUrl = TopicQuestionItemViewModelItem.getIconUrl();
                    }
                }
                // With no item this stays false, so the like checkbox is written as unchecked.
                if ((dirtyFlags & 0x14104L) != 0) {
                    if (TopicQuestionItemViewModelItem != null) {
                        // read TopicQuestionItemViewModel.item.isHasLike
                        TopicQuestionItemViewModelItemIsHasLike = TopicQuestionItemViewModelItem.isHasLike();
                    }
                }
            }
                if((dirtyFlags & 0x10108L) != 0) {
                    if (TopicQuestionItemViewModel != null) {
                        // read TopicQuestionItemViewModel.isMyFish
                        TopicQuestionItemViewModelIsMyFish = TopicQuestionItemViewModel.isMyFish;
                    }
                    updateRegistration(3, TopicQuestionItemViewModelIsMyFish);


                    // With no observable, or a null value, safeUnbox gives false and the follow
                    // view stays VISIBLE (0). Only true hides it with GONE (8).
                    if (TopicQuestionItemViewModelIsMyFish != null) {
                        // read TopicQuestionItemViewModel.isMyFish.get()
                        TopicQuestianItemViewModelIsMyFishBoolean = TopicQuestionItemViewModelIsMyFish.get();
                    }


                    if((dirtyFlags & 0x10108L) != 0) {
                        if(ViewDataBinding.safeUnbox(TopicQuestianItemViewModelIsMyFishBoolean)) {
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                        }
                    }
                        // read TopicQuestionItemViewModel.isMyFish.get() ? View.GONE : View.VISIBLE
                        TopicQuestionItemViewModelIsMyFishViewGONEViewVISIBLE = ViewDataBinding.safeUnbox(TopicQuestianItemViewModelIsMyFishBoolean) ? (8) : (0);
                }
            if ((dirtyFlags & 0x10110L) != 0) {


                if (TopicQuestionItemViewModel != null) {
                    // read TopicQuestionItemViewModel.totalComment
                    TopicQuestionItemViewModelTotalComment = TopicQuestionItemViewModel.totalComment;
                }
                updateRegistration(4, TopicQuestionItemViewModelTotalComment);


                // With no observable the text stays null, and that null is still passed to setText
                // below.
                if (TopicQuestionItemViewModelTotalComment != null) {
                    // read TopicQuestionItemViewModel.totalComment.get()
                    TopicQuestionItemViewModelTotalCommentGet = TopicQuestionItemViewModelTotalComment.get();
                }
            }
            if ((dirtyFlags & 0x10120L) != 0) {


                if (TopicQuestionItemViewModel != null) {
                    // read TopicQuestionItemViewModel.commentNum
                    TopicQuestionItemViewModelCommentNum = TopicQuestionItemViewModel.commentNum;
                }
                updateRegistration(5, TopicQuestionItemViewModelCommentNum);


                // Worked values for the test below: 3 comments gives true and VISIBLE (0), while 2
                // gives INVISIBLE (4), which keeps the view's space. A null count is unboxed to 0,
                // which also gives INVISIBLE.
                if (TopicQuestionItemViewModelCommentNum != null) {
                    // read TopicQuestionItemViewModel.commentNum.get()
                    TopicQuestionItemViewModelCommentNumGet = TopicQuestionItemViewModelCommentNum.get();
                }


                    // read (TopicQuestionItemViewModel.commentNum.get()) > (2L)
                    TopicQuestionItemViewModelCommentNumGreaterThan2 = ViewDataBinding.safeUnbox(TopicQuestionItemViewModelCommentNumGet) > 2L;
                if((dirtyFlags & 0x10120L) != 0) {
                    if(TopicQuestionItemViewModelCommentNumGreaterThan2) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }
                    // read (TopicQuestionItemViewModel.commentNum.get()) > (2L) ? (View.VISIBLE) : (View.INVISIBLE)
                    TopicQuestionItemViewModelCommentNumGreaterThan20ViewVISIBLEViewINVISIBLE = ((TopicQuestionItemViewModelCommentNumGreaterThan2) ? (0) : (4));
            }
            if ((dirtyFlags & 0x10140L) != 0) {


                if (TopicQuestionItemViewModel != null) {
                    // read TopicQuestionItemViewModel.secondComment
                    TopicQuestionItemViewModelSecondComment = TopicQuestionItemViewModel.secondComment;
                }
                updateRegistration(6, TopicQuestionItemViewModelSecondComment);


                // The same rule as for the first comment applies: null or "" gives GONE (8), and
                // any non-empty text gives VISIBLE (0).
                if (TopicQuestionItemViewModelSecondComment != null) {
                    // read TopicQuestionItemViewModel.secondComment.get()
                    TopicQuestionItemViewModelSecondCommentGet = TopicQuestionItemViewModelSecondComment.get();
                }


                    // an empty or missing second comment is hidden
                    TopicQuestionItemViewModelSecondCommentLengthViewGONEViewVISIBLE = ((TopicQuestionItemViewModelSecondCommentGet == null ? 0 : (TopicQuestionItemViewModelSecondCommentGet != null ? TopicQuestionItemViewModelSecondCommentGet.length() : 0)) == 0) ? (8) : (0);
                if((dirtyFlags & 0x10140L) != 0) {
                    if(TopicQuestionItemViewModelSecondCommentLengthViewGONEViewVISIBLE == 8) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
            }
            if ((dirtyFlags & 0x10180L) != 0) {


                if (TopicQuestionItemViewModel != null) {
                    // read TopicQuestionItemViewModel.myComment
                    TopicQuestionItemViewModelMyComment = TopicQuestionItemViewModel.myComment;
                }
                updateRegistration(7, TopicQuestionItemViewModelMyComment);


                // The own comment follows the same length rule, so a comment of length 0 hides
                // mboundView9 entirely.
                if (TopicQuestionItemViewModelMyComment != null) {
                    // read TopicQuestionItemViewModel.myComment.get()
                    TopicQuestionItemViewModelMyCommentGet = TopicQuestionItemViewModelMyComment.get();
                }


                    // an empty or missing own comment is hidden
                    TopicQuestionItemViewModelMyCommentLengthViewGONEViewVISIBLE = ((TopicQuestionItemViewModelMyCommentGet == null ? 0 : (TopicQuestionItemViewModelMyCommentGet != null ? TopicQuestionItemViewModelMyCommentGet.length() : 0)) == 0) ? (8) : (0);
                if((dirtyFlags & 0x10180L) != 0) {
                    if(TopicQuestionItemViewModelMyCommentLengthViewGONEViewVISIBLE == 8) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }
            }
        }

        // Each write below uses the same mask as the block that filled its locals, so a view is
        // touched only when its values were computed in this pass.
        if ((dirtyFlags & 0x10100L) != 0) {

            ViewBindingAdapters.clickCommand(this.mboundView0, TopicQuestionItemViewModelOnClickItemCommand);
            ViewBindingAdapters.clickCommand(this.mboundView1, TopicQuestionItemViewModelOnClickIcon);
            ViewBindingAdapters.clickCommand(this.mboundView13, TopicQuestionItemViewModelOnClickComment);
            ViewBindingAdapters.clickCommand(this.mboundView14, TopicQuestionItemViewModelOnClickLike);
            ViewBindingAdapters.clickCommand(this.mboundView4, TopicQuestionItemViewModelOnFollowCommand);
            // The tag adapter and its selection listener are always passed together, from the same
            // view model read.
            TagLayoutAdapters.setTagLayout(this.mboundView7, TopicQuestionItemViewModelAdapter, TopicQuestionItemViewModelListener);
        }
        if ((dirtyFlags & 0x10304L) != 0) {

            // iconUrl is null when there is no item. The same default head resource is passed for
            // both resource arguments.
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.mboundView1, TopicQuestionItemViewModelItemIconUrl, R.mipmap.img_default_head_zl, R.mipmap.img_default_head_zl, 2, 0);
        }
        if ((dirtyFlags & 0x10101L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, TopicQuestionItemViewModelFirstCommentGet);
            // Text and visibility are set together, so an empty comment is both cleared and
            // hidden.
            this.mboundView10.setVisibility(TopicQuestionItemViewModelFirstCommentLengthViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x10140L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, TopicQuestionItemViewModelSecondCommentGet);
            this.mboundView11.setVisibility(TopicQuestionItemViewModelSecondCommentLengthViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x10110L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, TopicQuestionItemViewModelTotalCommentGet);
        }
        if ((dirtyFlags & 0x10120L) != 0) {

            // The visibility here comes from commentNum and not from totalComment, so the two can
            // change independently.
            this.mboundView12.setVisibility(TopicQuestionItemViewModelCommentNumGreaterThan20ViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x14104L) != 0) {

            // Checked state and text of the like checkbox use separate masks. A like-count change
            // (0x8000) rewrites only the text, and an isHasLike change (0x4000) only the checked
            // state.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView14, TopicQuestionItemViewModelItemIsHasLike);
        }
        if ((dirtyFlags & 0x18104L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView14, mTopicQuestionItemViewModelItemLikeString);
        }
        if ((dirtyFlags & 0x10504L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, TopicQuestionItemViewModelItemUserName);
        }
        if ((dirtyFlags & 0x10104L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, TopicQuestionItemViewModelItemTimeText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, TopicQuestionItemViewModelItemItemViewFollowText);
            // contentAndTitle goes through the shared HTML text adapter rather than plain setText.
            TextViewBindingAdapters.onSetHtmlTextCommand(this.mboundView5, TopicQuestionItemViewModelItemContentAndTitle);
        }
        if ((dirtyFlags & 0x10108L) != 0) {

            // Visibility of the follow view comes from isMyFish, while its text and click command
            // come from the item and the view model.
            this.mboundView4.setVisibility(TopicQuestionItemViewModelIsMyFishViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x13904L) != 0) {

            // This runs on any of the image bits 0x800, 0x1000 or 0x2000, as well as on a
            // whole-item change, a new view model or invalidateAll.
            com.evlevia.moyu.binding.adapters.NineGridViewBindingAdapters.setImageUrl(this.mboundView6, TopicQuestionItemViewModelItemImages, TopicQuestionItemViewModelItemWorksAspectRatio, TopicQuestionItemViewModelIwHelper, TopicQuestionItemViewModelItemId);
        }
        if ((dirtyFlags & 0x10102L) != 0) {

            // The whole comment container follows isShowComment, whatever the visibility of the
            // individual comment lines inside it.
            this.mboundView8.setVisibility(TopicQuestionItemViewModelIsShowCommentViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x10180L) != 0) {

            // With no own comment the text is cleared and mboundView9 is hidden.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, TopicQuestionItemViewModelMyCommentGet);
            this.mboundView9.setVisibility(TopicQuestionItemViewModelMyCommentLengthViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
