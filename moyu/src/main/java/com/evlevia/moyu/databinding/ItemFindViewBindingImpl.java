/*
 * Binds a FindItemViewModel to a list item of fifteen views: LinearLayouts, an ImageView,
 * TextViews, a NineGridView, a TagLayout and a CheckBox. Setting the view model, or a change in
 * one of eight observed sources, ORs a bit into mDirtyFlags and asks for a rebind. executeBindings
 * then takes and clears those bits under the object lock. It reads only the view-model values
 * whose bits are set, re-registers the observed sources, and pushes the results to the views
 * through binding adapters. Bits 0x1 to 0x80 belong to the observed slots, 0x100 to a new view
 * model, 0x200 to 0x8000 to single item fields, and 0x10000 to a full refresh.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.evlevia.moyu.R;
import com.evlevia.moyu.adapter.TagAdapter;
import com.evlevia.moyu.binding.adapters.NineGridViewBindingAdapters;
import com.evlevia.moyu.binding.adapters.TagLayoutAdapters;
import com.evlevia.moyu.view.fragment.find.FindItemViewModel;
import com.evlevia.moyu.view.widget.NineGridView;
import com.evlevia.moyu.view.widget.TagLayout;
import com.lanlalin.common.binding.adapter.ImageViewBindingAdapters;
import com.lanlalin.common.binding.adapter.TextViewBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.entity.Fish;

import java.util.List;

public class ItemFindViewBindingImpl extends ItemFindViewBinding {

    /**
     * Both statics are null, so mapBindings looks for no included layouts and no id-only views.
     * Every slot of the bindings array is one of the bound views below.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Root view; executeBindings attaches onClickItemCommand to it.
     */
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Shows the image from the item's icon URL as a circle and runs onClickIcon on click.
     */
    @NonNull
    private final ImageView mboundView1;
    /**
     * mboundView10 and mboundView11 show firstComment and secondComment, each hidden (GONE) while
     * its text is null or empty.
     */
    @NonNull
    private final TextView mboundView10;
    @NonNull
    private final TextView mboundView11;
    /**
     * Text comes from totalComment, but visibility comes from commentNum, so the two refresh under
     * different bits.
     */
    @NonNull
    private final TextView mboundView12;
    @NonNull
    private final TextView mboundView13;
    /**
     * Checked state comes from item.isHasLike(), text from item.getLike(), and clicks run
     * onClickLike; each part has its own mask.
     */
    @NonNull
    private final CheckBox mboundView14;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    /**
     * Follow text from the item, onFollowCommand on click, and visibility from isMyFish.
     */
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    /**
     * Receives the item's images, aspect ratio and id together with the view model's iwHelper in a
     * single adapter call.
     */
    @NonNull
    private final NineGridView mboundView6;
    @NonNull
    private final TagLayout mboundView7;
    /**
     * Visible only while isShowComment holds true.
     */
    @NonNull
    private final LinearLayout mboundView8;
    @NonNull
    private final TextView mboundView9;

    /**
     * Starts with every bit set, so hasPendingBindings is true even before the constructor's
     * invalidateAll narrows the flags to 0x10000.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ItemFindViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a fifteen-slot array indexed by each view's binding index. The private
        // constructor casts slot N to the type expected for mboundViewN.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private ItemFindViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the number of local observable slots. It must match slots 0 to 7 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 8
        );
        // Each view's tag is cleared once the view has been located in the array.
        this.mboundView0 = ((LinearLayout) bindings[0]);
        this.mboundView0.setTag(null);
        this.mboundView1 = ((ImageView) bindings[1]);
        this.mboundView1.setTag(null);
        this.mboundView10 = ((TextView) bindings[10]);
        this.mboundView10.setTag(null);
        this.mboundView11 = ((TextView) bindings[11]);
        this.mboundView11.setTag(null);
        this.mboundView12 = ((TextView) bindings[12]);
        this.mboundView12.setTag(null);
        this.mboundView13 = ((TextView) bindings[13]);
        this.mboundView13.setTag(null);
        this.mboundView14 = ((CheckBox) bindings[14]);
        this.mboundView14.setTag(null);
        this.mboundView2 = ((TextView) bindings[2]);
        this.mboundView2.setTag(null);
        this.mboundView3 = ((TextView) bindings[3]);
        this.mboundView3.setTag(null);
        this.mboundView4 = ((TextView) bindings[4]);
        this.mboundView4.setTag(null);
        this.mboundView5 = ((TextView) bindings[5]);
        this.mboundView5.setTag(null);
        this.mboundView6 = ((NineGridView) bindings[6]);
        this.mboundView6.setTag(null);
        this.mboundView7 = ((TagLayout) bindings[7]);
        this.mboundView7.setTag(null);
        this.mboundView8 = ((LinearLayout) bindings[8]);
        this.mboundView8.setTag(null);
        this.mboundView9 = ((TextView) bindings[9]);
        this.mboundView9.setTag(null);
        // setRootTag marks the root with this binding. invalidateAll must come after every view
        // field is set, because the pass it schedules writes to all of them.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x10000 appears in every mask in executeBindings,
                // so this one bit forces every read, every re-registration and every view write.
                mDirtyFlags = 0x10000L;
        }
        requestRebind();
    }

    /**
     * True from construction until the first executeBindings clears the flags, and again after any
     * setter call or observed change until the next pass.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 108 is accepted, and it routes to setFindItemViewModel. Any other id leaves
     * the binding untouched and returns false. Under id 108, a non-null object of another type
     * throws ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (108 == variableId) {
            setFindItemViewModel((FindItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x100 is in every mask, so a new view model refreshes every view and moves all eight
     * registrations. With null, no reads happen: the comment texts become GONE, mboundView8
     * becomes GONE, mboundView12 becomes INVISIBLE (count 0), and mboundView4 stays VISIBLE.
     */
    public void setFindItemViewModel(@Nullable FindItemViewModel FindItemViewModel) {
        this.mFindItemViewModel = FindItemViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateRegistration: 0 totalComment, 1 item, 2
     * isShowComment, 3 firstComment, 4 myComment, 5 secondComment, 6 commentNum, 7 isMyFish. The
     * casts match what each slot registers. A true return reports that a dirty bit was set.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFindItemViewModelTotalComment((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeFindItemViewModelItem((Fish) object, fieldId);
            case 2 :
                return onChangeFindItemViewModelIsShowComment((ObservableField<Boolean>) object, fieldId);
            case 3 :
                return onChangeFindItemViewModelFirstComment((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeFindItemViewModelMyComment((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeFindItemViewModelSecondComment((ObservableField<String>) object, fieldId);
            case 6 :
                return onChangeFindItemViewModelCommentNum((ObservableField<Long>) object, fieldId);
            case 7 :
                return onChangeFindItemViewModelIsMyFish((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * An ObservableField reports a change of its own value with field id 0. Only that id sets bit
     * 0x1, which the mboundView12 text block tests.
     */
    private boolean onChangeFindItemViewModelTotalComment(ObservableField<String> FindItemViewModelTotalComment, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    // field id 0 marks a change of the whole item; the other ids are single item properties
    private boolean onChangeFindItemViewModelItem(Fish FindItemViewModelItem, int fieldId) {
        // Bit 0x2 is in every item-derived mask, so a whole-item change rereads icon URL, name,
        // time, follow text, content, images, like state and like count.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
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
        // Any other item field id is ignored. contentAndTitle, time text and follow text have no
        // bit of their own and refresh only on a whole-item change, a new view model or
        // invalidateAll.
        return false;
    }
    private boolean onChangeFindItemViewModelIsShowComment(ObservableField<Boolean> FindItemViewModelIsShowComment, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFindItemViewModelFirstComment(ObservableField<String> FindItemViewModelFirstComment, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFindItemViewModelMyComment(ObservableField<String> FindItemViewModelMyComment, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFindItemViewModelSecondComment(ObservableField<String> FindItemViewModelSecondComment, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 drives only mboundView12's visibility; its text waits for bit 0x1.
     */
    private boolean onChangeFindItemViewModelCommentNum(ObservableField<Long> FindItemViewModelCommentNum, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFindItemViewModelIsMyFish(ObservableField<Boolean> FindItemViewModelIsMyFish, int fieldId) {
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
        // The flags are copied and cleared under the lock. A change that arrives while views are
        // being written then sets fresh bits for a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each value is computed under the same mask that later guards its view write. A default
        // null, false or 0 reaches a view only when the view model, item or observable it comes
        // from is null.
        String findItemViewModelTotalCommentGet = null;
        Long findItemViewModelCommentNumGet = null;
        ObservableField<Boolean> findItemViewModelIsShowComment = null;
        ObservableField<String> findItemViewModelFirstComment = null;
        Boolean findItemViewModelIsShowCommentGet = null;
        TagLayout.OnTagItemSelectedListener findItemViewModelListener = null;
        boolean findItemViewModelItemHasLike = false;
        String findItemViewModelFirstCommentGet = null;
        TagAdapter findItemViewModelAdapter = null;
        ReplyCommand findItemViewModelOnClickIcon = null;
        ObservableField<String> findItemViewModelTotalComment = null;
        List<String> findItemViewModelItemImages = null;
        String findItemViewModelItemUserName = null;
        String findItemViewModelItemTimeText = null;
        String findItemViewModelItemItemViewFollowText = null;
        ReplyCommand findItemViewModelOnClickComment = null;
        ObservableField<String> findItemViewModelMyComment = null;
        String findItemViewModelItemContent = null;
        ObservableField<Boolean> findItemViewModelIsMyFish = null;
        Boolean findItemViewModelIsMyFishGet = null;
        boolean findItemViewModelIsMyFishBoolean = false;
        ObservableField<Long> findItemViewModelCommentNum = null;
        int findItemViewModelIsMyFishViewGONEViewVISIBLE = 0;
        boolean findItemViewModelIsShowCommentBoolean = false;
        int findItemViewModelFirstCommentEmptyViewGONEViewVISIBLE = 0;
        ReplyCommand findItemViewModelOnClickItem = null;
        ReplyCommand findItemViewModelOnFollowCommand = null;
        Double findItemViewModelItemWorksAspectRatio = null;
        String findItemViewModelMyCommentGet = null;
        int findItemViewModelMyCommentEmptyViewGONEViewVISIBLE = 0;
        ImageWatcherHelper findItemViewModelIwHelper = null;
        int findItemViewModelSecondCommentEmptyViewGONEViewVISIBLE = 0;
        String findItemViewModelSecondCommentGet = null;
        ObservableField<String> findItemViewModelSecondComment = null;
        String findItemViewModelItemIconUrl = null;
        int findItemViewModelIsShowCommentViewVISIBLEViewGONE = 0;
        String findItemViewModelItemId = null;
        ReplyCommand findItemViewModelOnClickLike = null;
        long findItemViewModelCommentNumGetLong = 0;
        boolean findItemViewModelCommentNumGetLongDefault2CheckLongFalseTrue = false;
        int findItemViewModelCommentNumViewVISIBLEViewINVISIBLE = 0;
        String findItemViewModelLike = null;
        Object findItemViewModelItemLike = null;
        Fish findItemViewModelItem = null;
        int findItemViewModelFirstCommentGetLength = 0;
        boolean findItemViewModelFirstCommentGetLengthEqualTrFal = false;
        int findItemViewModelMyCommentGetLength = 0;
        boolean findItemViewModelMyCommentGetLengthEqualTrFal = false;
        int findItemViewModelSecondCommentGetLength = 0;
        boolean findItemViewModelSecondCommentGetLengthEqualTrFal = false;
        // Read once, so the whole pass works on a single view-model reference.
        FindItemViewModel findItemViewModel = mFindItemViewModel;

        // 0x1ffff covers bits 0 to 16, every bit a setter or listener can raise.
        if ((dirtyFlags & 0x1ffffL) != 0) {


            // Commands, adapter and listener are read as plain fields, not observed. A change to
            // them shows only after a new view model or a full refresh.
            if ((dirtyFlags & 0x10100L) != 0) {

                    if (findItemViewModel != null) {
                        // read the adapter, listener and commands of FindItemViewModel
                        findItemViewModelAdapter = findItemViewModel.adapter;
                        findItemViewModelOnClickIcon = findItemViewModel.onClickIcon;
                        findItemViewModelOnClickComment = findItemViewModel.onClickComment;
                        findItemViewModelOnClickItem = findItemViewModel.onClickItemCommand;
                        findItemViewModelOnClickLike = findItemViewModel.onClickLike;
                        findItemViewModelListener = findItemViewModel.listener;
                        findItemViewModelOnFollowCommand = findItemViewModel.onFollowCommand;
                    }
            }
            if ((dirtyFlags & 0x10101L) != 0) {

                    if (findItemViewModel != null) {
                        // read FindItemViewModel.totalComment
                        findItemViewModelTotalComment = findItemViewModel.totalComment;
                    }
                    // This also runs when the source is null, which drops the slot 0 listener.
                    // With a new model, the listener moves to the new ObservableField. Each
                    // observable block repeats this pattern for its slot.
                    updateRegistration(0, findItemViewModelTotalComment);


                    if (findItemViewModelTotalComment != null) {
                        // read FindItemViewModel.totalComment.get()
                        findItemViewModelTotalCommentGet = findItemViewModelTotalComment.get();
                    }
            }
            // 0x1ff02 is the union of all six item-derived masks, so the item is fetched and slot
            // 1 re-registered once whenever any of them applies.
            if ((dirtyFlags & 0x1ff02L) != 0) {

                    if (findItemViewModel != null) {
                        // read FindItemViewModel.item
                        findItemViewModelItem = findItemViewModel.getItem();
                    }
                    updateRegistration(1, findItemViewModelItem);



                if ((dirtyFlags & 0x14102L) != 0) {

                        if (findItemViewModelItem != null) {
                            // read FindItemViewModel.item.isHasLike()
                            findItemViewModelItemHasLike = findItemViewModelItem.isHasLike();
                        }
                }
                // If the item or its like value is null, String.valueOf returns the text "null",
                // and that is what mboundView14 shows.
                if ((dirtyFlags & 0x18102L) != 0) {

                        if (findItemViewModelItem != null) {
                            // read FindItemViewModel.item.like
                            findItemViewModelItemLike = findItemViewModelItem.getLike();
                        }


                        // read String.valueOf(FindItemViewModel.item.like)
                        findItemViewModelLike = String.valueOf(findItemViewModelItemLike);
                }
                if ((dirtyFlags & 0x10302L) != 0) {

                        if (findItemViewModelItem != null) {
                            // read FindItemViewModel.item.IconUrl
                            findItemViewModelItemIconUrl = findItemViewModelItem.getIconUrl();
                        }
                }
                // These three reads share mask 0x10102, which no single item field id sets.
                if ((dirtyFlags & 0x10102L) != 0) {

                        if (findItemViewModelItem != null) {
                            // read FindItemViewModel.item.contentAndTitle()
                            findItemViewModelItemContent = findItemViewModelItem.contentAndTitle();
                            // read FindItemViewModel.item.TimeText
                            findItemViewModelItemTimeText = findItemViewModelItem.getTimeText();
                            // read FindItemViewModel.item.itemViewFollowText
                            findItemViewModelItemItemViewFollowText = findItemViewModelItem.getItemViewFollowText();
                        }
                }
                // Images, aspect ratio and id are read together because one adapter call takes all
                // three.
                if ((dirtyFlags & 0x13902L) != 0) {

                        if (findItemViewModelItem != null) {
                            // read FindItemViewModel.item.Images
                            findItemViewModelItemImages = findItemViewModelItem.getImages();
                            // read FindItemViewModel.item.WorksAspectRatio
                            findItemViewModelItemWorksAspectRatio = findItemViewModelItem.getWorksAspectRatio();
                            // read FindItemViewModel.item.id
                            findItemViewModelItemId = findItemViewModelItem.getId();
                        }
                }
                if ((dirtyFlags & 0x10502L) != 0) {

                        if (findItemViewModelItem != null) {
                            // read FindItemViewModel.item.UserName
                            findItemViewModelItemUserName = findItemViewModelItem.getUserName();
                        }
                }

            }
            if ((dirtyFlags & 0x10104L) != 0) {

                    if (findItemViewModel != null) {
                        // read FindItemViewModel.isShowComment
                        findItemViewModelIsShowComment = findItemViewModel.isShowComment;
                    }
                    updateRegistration(2, findItemViewModelIsShowComment);


                    if (findItemViewModelIsShowComment != null) {
                        // read FindItemViewModel.isShowComment.get()
                        findItemViewModelIsShowCommentGet = findItemViewModelIsShowComment.get();
                    }
                    // safeUnbox turns a null Boolean into false, so a missing value gives GONE for
                    // mboundView8.
                    findItemViewModelIsShowCommentBoolean = ViewDataBinding.safeUnbox(findItemViewModelIsShowCommentGet);
                if((dirtyFlags & 0x10104L) != 0) {
                    if(findItemViewModelIsShowCommentBoolean) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }


                    // read FindItemViewModel.isShowComment.get() ? View.VISIBLE : View.GONE
                    findItemViewModelIsShowCommentViewVISIBLEViewGONE = ((findItemViewModelIsShowCommentBoolean) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x10108L) != 0) {

                    if (findItemViewModel != null) {
                        // read FindItemViewModel.firstComment
                        findItemViewModelFirstComment = findItemViewModel.firstComment;
                    }
                    updateRegistration(3, findItemViewModelFirstComment);


                    if (findItemViewModelFirstComment != null) {
                        // read FindItemViewModel.firstComment.get()
                        findItemViewModelFirstCommentGet = findItemViewModelFirstComment.get();
                    }


                    // A null comment keeps length 0, so null and "" both give GONE, while "hi" has
                    // length 2 and gives VISIBLE.
                    if (findItemViewModelFirstCommentGet != null) {
                        // read FindItemViewModel.firstComment.get().length()
                        findItemViewModelFirstCommentGetLength = findItemViewModelFirstCommentGet.length();
                    }


                    // read FindItemViewModel.firstComment.get().length() == 0
                    findItemViewModelFirstCommentGetLengthEqualTrFal = (findItemViewModelFirstCommentGetLength) == (0);
                if((dirtyFlags & 0x10108L) != 0) {
                    if(findItemViewModelFirstCommentGetLengthEqualTrFal) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }


                    // read FindItemViewModel.firstComment.get().length() == 0 ? View.GONE : View.VISIBLE
                    findItemViewModelFirstCommentEmptyViewGONEViewVISIBLE = ((findItemViewModelFirstCommentGetLengthEqualTrFal) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0x10110L) != 0) {

                    if (findItemViewModel != null) {
                        // read FindItemViewModel.myComment
                        findItemViewModelMyComment = findItemViewModel.myComment;
                    }
                    updateRegistration(4, findItemViewModelMyComment);


                    if (findItemViewModelMyComment != null) {
                        // read FindItemViewModel.myComment.get()
                        findItemViewModelMyCommentGet = findItemViewModelMyComment.get();
                    }


                    // Same rule for myComment and mboundView9: an empty or null text hides the
                    // view.
                    if (findItemViewModelMyCommentGet != null) {
                        // read FindItemViewModel.myComment.get().length()
                        findItemViewModelMyCommentGetLength = findItemViewModelMyCommentGet.length();
                    }


                    // read FindItemViewModel.myComment.get().length() == 0
                    findItemViewModelMyCommentGetLengthEqualTrFal = (findItemViewModelMyCommentGetLength) == (0);
                if((dirtyFlags & 0x10110L) != 0) {
                    if(findItemViewModelMyCommentGetLengthEqualTrFal) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }


                    // read FindItemViewModel.myComment.get().length() == 0 ? View.GONE : View.VISIBLE
                    findItemViewModelMyCommentEmptyViewGONEViewVISIBLE = ((findItemViewModelMyCommentGetLengthEqualTrFal) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0x10120L) != 0) {

                    if (findItemViewModel != null) {
                        // read FindItemViewModel.secondComment
                        findItemViewModelSecondComment = findItemViewModel.secondComment;
                    }
                    updateRegistration(5, findItemViewModelSecondComment);


                    if (findItemViewModelSecondComment != null) {
                        // read FindItemViewModel.secondComment.get()
                        findItemViewModelSecondCommentGet = findItemViewModelSecondComment.get();
                    }


                    // Same rule for secondComment and mboundView11.
                    if (findItemViewModelSecondCommentGet != null) {
                        // read FindItemViewModel.secondComment.get().length()
                        findItemViewModelSecondCommentGetLength = findItemViewModelSecondCommentGet.length();
                    }


                    // read FindItemViewModel.secondComment.get().length() == 0
                    findItemViewModelSecondCommentGetLengthEqualTrFal = (findItemViewModelSecondCommentGetLength) == (0);
                if((dirtyFlags & 0x10120L) != 0) {
                    if(findItemViewModelSecondCommentGetLengthEqualTrFal) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }


                    // read FindItemViewModel.secondComment.get().length() == 0 ? View.GONE : View.VISIBLE
                    findItemViewModelSecondCommentEmptyViewGONEViewVISIBLE = ((findItemViewModelSecondCommentGetLengthEqualTrFal) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0x10140L) != 0) {

                    if (findItemViewModel != null) {
                        // read FindItemViewModel.commentNum
                        findItemViewModelCommentNum = findItemViewModel.commentNum;
                    }
                    updateRegistration(6, findItemViewModelCommentNum);


                    if (findItemViewModelCommentNum != null) {
                        // read FindItemViewModel.commentNum.get()
                        findItemViewModelCommentNumGet = findItemViewModelCommentNum.get();
                    }


                    // A null count unboxes to 0. For example, 3 > 2 gives VISIBLE for
                    // mboundView12, while 0, 1 or 2 give INVISIBLE, which keeps the view's space
                    // unlike GONE.
                    findItemViewModelCommentNumGetLong = ViewDataBinding.safeUnbox(findItemViewModelCommentNumGet);
                    // read FindItemViewModel.commentNum.get() > 2
                    findItemViewModelCommentNumGetLongDefault2CheckLongFalseTrue = (findItemViewModelCommentNumGetLong) > (2L);
                if((dirtyFlags & 0x10140L) != 0) {
                    if(findItemViewModelCommentNumGetLongDefault2CheckLongFalseTrue) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }


                    // read FindItemViewModel.commentNum.get() > 2 ? View.VISIBLE : View.INVISIBLE
                    findItemViewModelCommentNumViewVISIBLEViewINVISIBLE = ((findItemViewModelCommentNumGetLongDefault2CheckLongFalseTrue) ? (View.VISIBLE) : (View.INVISIBLE));
            }
            // iwHelper has no observed slot. It is reread under the grid mask so it goes into the
            // same adapter call as the images.
            if ((dirtyFlags & 0x13902L) != 0) {

                    if (findItemViewModel != null) {
                        // read FindItemViewModel.iwHelper
                        findItemViewModelIwHelper = findItemViewModel.iwHelper;
                    }
            }
            if ((dirtyFlags & 0x10180L) != 0) {

                    if (findItemViewModel != null) {
                        // read FindItemViewModel.isMyFish
                        findItemViewModelIsMyFish = findItemViewModel.isMyFish;
                    }
                    updateRegistration(7, findItemViewModelIsMyFish);


                    if (findItemViewModelIsMyFish != null) {
                        // read FindItemViewModel.isMyFish.get()
                        findItemViewModelIsMyFishGet = findItemViewModelIsMyFish.get();
                    }
                    // A null value unboxes to false and leaves mboundView4 VISIBLE. True hides it
                    // with GONE.
                    findItemViewModelIsMyFishBoolean = ViewDataBinding.safeUnbox(findItemViewModelIsMyFishGet);
                if((dirtyFlags & 0x10180L) != 0) {
                    if(findItemViewModelIsMyFishBoolean) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }


                    // read FindItemViewModel.isMyFish.get() ? View.GONE : View.VISIBLE
                    findItemViewModelIsMyFishViewGONEViewVISIBLE = ((findItemViewModelIsMyFishBoolean) ? (View.GONE) : (View.VISIBLE));
            }
        }
        // Five click commands and the TagLayout adapter and listener pair are applied together,
        // since they all come from the non-observed reads above.
        if ((dirtyFlags & 0x10100L) != 0) {

            ViewBindingAdapters.clickCommand(this.mboundView0, findItemViewModelOnClickItem);
            ViewBindingAdapters.clickCommand(this.mboundView1, findItemViewModelOnClickIcon);
            ViewBindingAdapters.clickCommand(this.mboundView13, findItemViewModelOnClickComment);
            ViewBindingAdapters.clickCommand(this.mboundView14, findItemViewModelOnClickLike);
            ViewBindingAdapters.clickCommand(this.mboundView4, findItemViewModelOnFollowCommand);
            TagLayoutAdapters.setTagLayout(this.mboundView7, findItemViewModelAdapter, findItemViewModelListener);
        }
        if ((dirtyFlags & 0x10302L) != 0) {

            // The same mipmap resource is passed for both drawable arguments; 2 and 0 are passed
            // through to ImageViewBindingAdapters unchanged.
            ImageViewBindingAdapters.loadCirCleImage(this.mboundView1, findItemViewModelItemIconUrl, R.mipmap.img_default_head_zl, R.mipmap.img_default_head_zl, 2, 0);
        }
        if ((dirtyFlags & 0x10108L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, findItemViewModelFirstCommentGet);
            this.mboundView10.setVisibility(findItemViewModelFirstCommentEmptyViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x10120L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, findItemViewModelSecondCommentGet);
            this.mboundView11.setVisibility(findItemViewModelSecondCommentEmptyViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x10101L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, findItemViewModelTotalCommentGet);
        }
        // Runs apart from the text write above, so a count change alone does not reset the text.
        if ((dirtyFlags & 0x10140L) != 0) {

            this.mboundView12.setVisibility(findItemViewModelCommentNumViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x14102L) != 0) {

            // Checked state and the label set below refresh separately: bit 0x4000 changes only
            // this, bit 0x8000 only the label.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView14, findItemViewModelItemHasLike);
        }
        if ((dirtyFlags & 0x18102L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView14, findItemViewModelLike);
        }
        if ((dirtyFlags & 0x10502L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, findItemViewModelItemUserName);
        }
        if ((dirtyFlags & 0x10102L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, findItemViewModelItemTimeText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, findItemViewModelItemItemViewFollowText);
            // Content is set through onSetHtmlTextCommand, unlike the plain setText used for time
            // and follow text.
            TextViewBindingAdapters.onSetHtmlTextCommand(this.mboundView5, findItemViewModelItemContent);
        }
        if ((dirtyFlags & 0x13902L) != 0) {

            NineGridViewBindingAdapters.setImageUrl(this.mboundView6, findItemViewModelItemImages, findItemViewModelItemWorksAspectRatio, findItemViewModelIwHelper, findItemViewModelItemId);
        }
        if ((dirtyFlags & 0x10180L) != 0) {

            // Only visibility changes here; mboundView4's text and click command are set in other
            // blocks.
            this.mboundView4.setVisibility(findItemViewModelIsMyFishViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x10104L) != 0) {

            this.mboundView8.setVisibility(findItemViewModelIsShowCommentViewVISIBLEViewGONE);
        }
        // Text and visibility of mboundView9 change together from one myComment read.
        if ((dirtyFlags & 0x10110L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, findItemViewModelMyCommentGet);
            this.mboundView9.setVisibility(findItemViewModelMyCommentEmptyViewGONEViewVISIBLE);
        }
    }
}
