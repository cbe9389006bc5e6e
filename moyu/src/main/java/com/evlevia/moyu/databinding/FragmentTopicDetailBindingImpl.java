/*
 * Binds a TopicDetailViewModel to the topic detail screen: title, description and image from its
 * TopicDetail, an interaction count, a comment box whose hint and visibility follow observable
 * fields, a ViewPager of question pages and a radio group. Setting the view model, or a change in
 * any registered observable, ORs a bit into mDirtyFlags and asks for a rebind. executeBindings
 * later takes and clears those bits under the object lock, re-reads only the view-model members
 * whose mask matches, re-registers listeners on what it read, and then pushes values into the
 * views. Every value mask includes 0x80 and 0x100, so replacing the view model or calling
 * invalidateAll re-reads everything.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.TopicDetail;
import com.evlevia.moyu.entity.TopicListInfo;
import com.evlevia.moyu.view.fragment.topicdetail.TopicDetailViewModel;
import com.evlevia.moyu.view.fragment.topicqustion.TopicQuestionPageViewModel;
import com.lanlalin.common.binding.adapter.EditTextBindingAdapters;
import com.lanlalin.common.binding.adapter.ImageViewBindingAdapters;
import com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewPagerBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;

public class FragmentTopicDetailBindingImpl extends FragmentTopicDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry an id but no binding expression are placed in the mapBindings array by
        // this table, at indices 13 to 16 after the bound views 0 to 12, so the base class can
        // still receive them as fields.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view1, 13);
        sViewsWithIds.put(R.id.textView12, 14);
        sViewsWithIds.put(R.id.rb_hot, 15);
        sViewsWithIds.put(R.id.rb_new, 16);
    }
    // one bit per observable and per variable; 0x100 requests a full rebind
    private long mDirtyFlags = -1L;
    /**
     * Bound views that the base class does not expose as public fields; they are kept here only so
     * executeBindings can reach them.
     */
    @NonNull
    private final com.evlevia.moyu.view.widget.CustomRelativeLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView10;
    @NonNull
    private final android.widget.LinearLayout mboundView12;
    @NonNull
    private final android.support.v4.view.ViewPager mboundView7;
    @NonNull
    private final android.widget.ImageView mboundView8;
    @NonNull
    private final android.view.View mboundView9;

    /**
     * mapBindings walks the inflated tree once and collects 17 views into an array indexed by
     * their binding position; the private constructor then casts each slot to its expected view
     * type.
     */
    public FragmentTopicDetailBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentTopicDetailBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the number of observable slots (0 to 6) that updateRegistration and
        // onFieldChange use; the views follow the base class constructor's order, not index order.
        super(bindingComponent, root, 7
            , (android.widget.EditText) bindings[11]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RadioButton) bindings[15]
            , (android.widget.RadioButton) bindings[16]
            , (android.widget.RadioGroup) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[13]
            );
        // Clearing each tag frees the view tag that mapBindings used to locate the view.
        this.etComment.setTag(null);
        this.imageView3.setTag(null);
        this.mboundView0 = (com.evlevia.moyu.view.widget.CustomRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.RelativeLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (android.widget.LinearLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView7 = (android.support.v4.view.ViewPager) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.view.View) bindings[9];
        this.mboundView9.setTag(null);
        this.rgTop.setTag(null);
        this.textView10.setTag(null);
        this.textView11.setTag(null);
        this.textView7.setTag(null);
        this.textView9.setTag(null);
        setRootTag(root);
        // mDirtyFlags starts at -1, so hasPendingBindings is already true; invalidateAll narrows
        // it to the full-rebind bit and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than ORing is enough, because 0x100 is part of every mask that
                // executeBindings tests.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one left by a listener that fired after the last
            // executeBindings, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 388 is the same id that setTopicDetailViewModel passes to notifyPropertyChanged; any
        // other id leaves the binding unchanged and returns false so the caller knows the variable
        // was not taken.
        if (388 == variableId) {
            setTopicDetailViewModel((com.evlevia.moyu.view.fragment.topicdetail.TopicDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTopicDetailViewModel(@Nullable com.evlevia.moyu.view.fragment.topicdetail.TopicDetailViewModel topicDetailViewModel) {
        // The field is written before the bit is set, so a rebind that sees 0x80 always reads the
        // new model; a null model makes every bound value fall back to null, 0 or GONE.
        this.mTopicDetailViewModel = topicDetailViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(388);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the first argument of the updateRegistration calls in
        // executeBindings; each handler sets bit 1 shifted left by its slot, e.g. slot 4
        // (pageItems) sets 0x10.
        switch (localFieldId) {
            case 0 :
                return onChangeTopicDetailViewModelIsShowAddEditText((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeTopicDetailViewModelTopicDetailGet((com.evlevia.moyu.entity.TopicDetail) object, fieldId);
            case 2 :
                return onChangeTopicDetailViewModelCheckId((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeTopicDetailViewModelTopicDetail((android.databinding.ObservableField<com.evlevia.moyu.entity.TopicDetail>) object, fieldId);
            case 4 :
                return onChangeTopicDetailViewModelPageItems((android.databinding.ObservableList<com.evlevia.moyu.view.fragment.topicqustion.TopicQuestionPageViewModel>) object, fieldId);
            case 5 :
                return onChangeTopicDetailViewModelCommentHintText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeTopicDetailViewModelSelectPage((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTopicDetailViewModelPageItems(android.databinding.ObservableList<com.evlevia.moyu.view.fragment.topicqustion.TopicQuestionPageViewModel> TopicDetailViewModelPageItems, int fieldId) {
        // Only fieldId 0 marks the binding dirty; a notification for any other property id on this
        // observable returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopicDetailViewModelTopicDetail(android.databinding.ObservableField<com.evlevia.moyu.entity.TopicDetail> TopicDetailViewModelTopicDetail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 watches the TopicDetail object held inside the topicDetail field, so a property
     * change on the current detail also refreshes title, description and image.
     */
    private boolean onChangeTopicDetailViewModelTopicDetailGet(com.evlevia.moyu.entity.TopicDetail TopicDetailViewModelTopicDetailGet, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopicDetailViewModelIsShowAddEditText(android.databinding.ObservableField<java.lang.Boolean> TopicDetailViewModelIsShowAddEditText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopicDetailViewModelCommentHintText(android.databinding.ObservableField<java.lang.String> TopicDetailViewModelCommentHintText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopicDetailViewModelSelectPage(android.databinding.ObservableField<java.lang.Integer> TopicDetailViewModelSelectPage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopicDetailViewModelCheckId(android.databinding.ObservableField<java.lang.Integer> TopicDetailViewModelCheckId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside the lock so that a change arriving while views
        // are being updated sets a fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TopicDetailViewModel topicDetailViewModel = mTopicDetailViewModel;
        // View.VISIBLE or View.GONE, depending on isShowAddEditText
        int isShowAddEditTextVisibility = 0;
        ReplyCommand<Integer> onPageSelectedCommand = null;
        ReplyCommand<String> commitText = null;
        ReplyCommand publishFish = null;
        ReplyCommand onFeedClickCommand = null;
        ReplyCommand onClickBlankCommand = null;
        ReplyCommand<RadioGroupBindingAdapters.CheckedDataWrapper> onCheckCommand = null;
        String topicDetailDesc = null;
        String topicDetailTitle = null;
        String topicDetailContentImg = null;
        String commentHintText = null;
        String interactionCount = null;
        int selectPage = 0;
        int checkId = 0;
        ObservableList<TopicQuestionPageViewModel> pageItems = null;
        // Defaults below are what the views receive when the view model, or one of its fields, is
        // null.
        me.tatarka.bindingcollectionadapter2.ItemBinding itemBinding = null;

        if ((dirtyFlags & 0x1ffL) != 0) {
            // Worked case: if only isShowAddEditText fired, dirtyFlags is 0x1; 0x1 & 0x181 is
            // nonzero so this block runs, while 0x1 & 0x184, 0x18a, 0x190, 0x1a0 and 0x1c0 are all
            // zero and those blocks are skipped.
            if ((dirtyFlags & 0x181L) != 0) {
                ObservableField<Boolean> isShowAddEditTextField = null;
                if (topicDetailViewModel != null) {
                    // read topicDetailViewModel.isShowAddEditText
                    isShowAddEditTextField = topicDetailViewModel.isShowAddEditText;
                }
                // Registering the field found now moves slot 0's listener to it; passing null when
                // there is no view model drops any listener left on an earlier model's field.
                updateRegistration(0, isShowAddEditTextField);
                // safeUnbox turns a null Boolean into false, so a missing or unset flag hides the
                // comment area.
                boolean isShowAddEditText = ViewDataBinding.safeUnbox(isShowAddEditTextField != null ? isShowAddEditTextField.get() : null);
                if ((dirtyFlags & 0x181L) != 0) {
                    dirtyFlags |= isShowAddEditText ? 0x400L : 0x200L;
                }
                isShowAddEditTextVisibility = isShowAddEditText ? View.VISIBLE : View.GONE;
            }
            // The radio command is read together with checkId so that both reach the adapter in
            // one call at the end.
            if ((dirtyFlags & 0x184L) != 0) {
                ObservableField<Integer> checkIdField = null;
                if (topicDetailViewModel != null) {
                    // read topicDetailViewModel.checkId
                    checkIdField = topicDetailViewModel.checkId;
                    // read topicDetailViewModel.onCheckCommand
                    onCheckCommand = topicDetailViewModel.onCheckCommand;
                }
                updateRegistration(2, checkIdField);
                checkId = ViewDataBinding.safeUnbox(checkIdField != null ? checkIdField.get() : null);
            }
            // These members are plain fields with no listener, so they are re-read only when the
            // view model is replaced or invalidateAll runs; assigning new commands or
            // topicListInfo later does not update the views by itself.
            if ((dirtyFlags & 0x180L) != 0) {
                TopicListInfo topicListInfo = null;
                if (topicDetailViewModel != null) {
                    onPageSelectedCommand = topicDetailViewModel.onPageSelectedCommand;
                    topicListInfo = topicDetailViewModel.topicListInfo;
                    commitText = topicDetailViewModel.commitText;
                    publishFish = topicDetailViewModel.publishFish;
                    onFeedClickCommand = topicDetailViewModel.onFeedClickCommand;
                    onClickBlankCommand = topicDetailViewModel.onClickBlankCommand;
                }
                // With no topicListInfo the interaction count stays null and textView9 is cleared.
                if (topicListInfo != null) {
                    // read topicDetailViewModel.topicListInfo.getsInteractionCount()
                    interactionCount = topicListInfo.getsInteractionCount();
                }
            }
            // Both the topicDetail field (slot 3) and the TopicDetail it currently holds (slot 1)
            // are registered, so either swapping the detail or changing the current one re-runs
            // this block.
            if ((dirtyFlags & 0x18aL) != 0) {
                ObservableField<TopicDetail> topicDetailField = null;
                if (topicDetailViewModel != null) {
                    // read topicDetailViewModel.topicDetail
                    topicDetailField = topicDetailViewModel.topicDetail;
                }
                updateRegistration(3, topicDetailField);
                TopicDetail topicDetail = null;
                if (topicDetailField != null) {
                    // read topicDetailViewModel.topicDetail.get()
                    topicDetail = topicDetailField.get();
                }
                // Re-registering slot 1 on each pass moves the listener to the newly held
                // TopicDetail, or removes it when the field holds null.
                updateRegistration(1, topicDetail);
                if (topicDetail != null) {
                    topicDetailDesc = topicDetail.getDesc();
                    topicDetailTitle = topicDetail.getTitle();
                    topicDetailContentImg = topicDetail.getContentImg();
                }
            }
            // itemBinding has no listener of its own and is re-read only alongside pageItems; a
            // change to the list (slot 4) re-runs setAdapter with both.
            if ((dirtyFlags & 0x190L) != 0) {
                if (topicDetailViewModel != null) {
                    // read topicDetailViewModel.pageItems
                    pageItems = topicDetailViewModel.pageItems;
                    // read topicDetailViewModel.itemBinding
                    itemBinding = topicDetailViewModel.itemBinding;
                }
                updateRegistration(4, pageItems);
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                ObservableField<String> commentHintTextField = null;
                if (topicDetailViewModel != null) {
                    // read topicDetailViewModel.commentHintText
                    commentHintTextField = topicDetailViewModel.commentHintText;
                }
                updateRegistration(5, commentHintTextField);
                if (commentHintTextField != null) {
                    // read topicDetailViewModel.commentHintText.get()
                    commentHintText = commentHintTextField.get();
                }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {
                ObservableField<Integer> selectPageField = null;
                if (topicDetailViewModel != null) {
                    // read topicDetailViewModel.selectPage
                    selectPageField = topicDetailViewModel.selectPage;
                }
                updateRegistration(6, selectPageField);
                // A null page index unboxes to 0, selecting the first page.
                selectPage = ViewDataBinding.safeUnbox(selectPageField != null ? selectPageField.get() : null);
            }
        }
        // The view updates run after all reads, each guarded by the same mask as the read that
        // produced its value, so a view is only touched when its source may have changed.
        if ((dirtyFlags & 0x1a0L) != 0) {
            this.etComment.setHint(commentHintText);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            // The comment box's commit command goes to editTextCommand; the two null arguments
            // leave its other command hooks unset.
            EditTextBindingAdapters.editTextCommand(this.etComment, null, null, commitText);
            ViewBindingAdapters.clickCommand(this.mboundView12, onFeedClickCommand);
            // Only the page-selected hook is wired; the scroll and scroll-state hooks are passed
            // null.
            ViewPagerBindingAdapters.onScrollChangeCommand(this.mboundView7, null, onPageSelectedCommand, null);
            // publishFish is attached to two views, mboundView8 and textView11, so both trigger
            // the same command.
            ViewBindingAdapters.clickCommand(this.mboundView8, publishFish);
            ViewBindingAdapters.clickCommand(this.mboundView9, onClickBlankCommand);
            ViewBindingAdapters.clickCommand(this.textView11, publishFish);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView9, interactionCount);
        }
        if ((dirtyFlags & 0x18aL) != 0) {
            // The image path comes from the current TopicDetail; when it is null the adapter
            // receives null.
            ImageViewBindingAdapters.loadImage(this.imageView3, topicDetailContentImg, 0, 0, 0f);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView10, topicDetailDesc);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView7, topicDetailTitle);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            // The overlay view mboundView9, which also carries onClickBlankCommand, is shown and
            // hidden together with mboundView10.
            this.mboundView10.setVisibility(isShowAddEditTextVisibility);
            this.mboundView9.setVisibility(isShowAddEditTextVisibility);
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // Tested against 0x100 alone, so the page limit is set on the first bind and on
            // invalidateAll, not when the view model is swapped.
            ViewPagerBindingAdapters.setOffscreenPageLimit(this.mboundView7, 2);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            // Null itemBinding and list are passed when there is no view model; the two trailing
            // nulls leave the adapter's optional hooks unset.
            me.tatarka.bindingcollectionadapter2.BindingCollectionAdapters.setAdapter(this.mboundView7, itemBinding, pageItems, null, null);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            // This runs after setAdapter in the same pass, so the index is applied to the page
            // list just set; false skips the smooth scroll animation.
            ViewPagerBindingAdapters.setCurrentItem(this.mboundView7, selectPage, false);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            // The listener and the checked id are passed in one call, so replacing the view model
            // updates both together.
            RadioGroupBindingAdapters.onCheckedChangeListener(this.rgTop, onCheckCommand, checkId);
        }
    }

}
