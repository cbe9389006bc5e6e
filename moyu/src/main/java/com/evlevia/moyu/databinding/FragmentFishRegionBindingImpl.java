/*
 * Keeps the fish region screen in sync with a FishRegionViewModel. The screen has a tab radio
 * group with two indicator views, a ViewPager of page view models, a comment EditText with its
 * hint and submit command, and two views whose visibility follows isShowAddEditText. The setter
 * and five observable callbacks each set one bit in mDirtyFlags and request a rebind;
 * executeBindings takes and clears the bits, rereads only the marked fields and updates only the
 * views that depend on them. Registration slots 0 to 4 are pageItems, isShowAddEditText,
 * tabCheckId, selectPage and commentHintText, and onFieldChange maps them back to bits 0x1 to
 * 0x10. Setters, callbacks and executeBindings touch the flag field only under this object's lock.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.fishregion.FishRegionViewModel;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.binding.adapter.EditTextBindingAdapters;
import com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewPagerBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;

public class FragmentFishRegionBindingImpl extends FragmentFishRegionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps only the two radio buttons by id, to slots 9 and 10; the constructor hands slot 10 to
     * rbHot and slot 9 to rbLast.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rbLast, 9);
        sViewsWithIds.put(R.id.rbHot, 10);
    }

    /**
     * Private views at slots 0 to 6 and 8 of the bindings array; slot 7 is the public etComment.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final RadioGroup mboundView1;
    @NonNull
    private final View mboundView2;
    @NonNull
    private final View mboundView3;
    @NonNull
    private final ViewPager mboundView4;
    @NonNull
    private final View mboundView5;
    @NonNull
    private final RelativeLayout mboundView6;
    @NonNull
    private final LinearLayout mboundView8;

    public FragmentFishRegionBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: indices 0 to 8 hold the views bound from the layout, and 9 and 10 hold the
        // radio buttons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentFishRegionBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five observable slots, one for each field watched in executeBindings.
        super(bindingComponent, root, 5
            , (EditText) bindings[7]
            , (RadioButton) bindings[10]
            , (RadioButton) bindings[9]
            );
        // etComment is assigned by the superclass constructor, so its tag is cleared here rather
        // than next to the private views.
        this.etComment.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RadioGroup) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (ViewPager) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (View) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (RelativeLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        setRootTag(root);
        // invalidateAll comes after every field is assigned, so the first pass it schedules finds
        // all views in place.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning bit 0x40, which every mask in executeBindings includes, makes the next
                // pass rebind everything; during construction this replaces the all-ones starting
                // value.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until executeBindings has consumed every pending bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 331 is accepted and cast to FishRegionViewModel, so a value of another
        // type throws ClassCastException; other ids return false without side effects.
        boolean variableSet = true;
        if (331 == variableId) {
            setFishRegionViewModel((FishRegionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFishRegionViewModel(@Nullable FishRegionViewModel FishRegionViewModel) {
        // Bit 0x20 is in every mask, so a new model, or null, makes the next pass reread all
        // fields and commands; with null, every local keeps its null, zero or false default.
        this.mFishRegionViewModel = FishRegionViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        // Listeners learn of property 331 before the rebind is queued.
        notifyPropertyChanged(331);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case casts object to the type that executeBindings registered in that slot; unknown
        // slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeFishRegionViewModelPageItems((ObservableList<ViewModel>) object, fieldId);
            case 1 :
                return onChangeFishRegionViewModelIsShowAddEditText((ObservableField<Boolean>) object, fieldId);
            case 2 :
                return onChangeFishRegionViewModelTabCheckId((ObservableField<Integer>) object, fieldId);
            case 3 :
                return onChangeFishRegionViewModelSelectPage((ObservableField<Integer>) object, fieldId);
            case 4 :
                return onChangeFishRegionViewModelCommentHintText((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each of these five callbacks reacts only to fieldId 0, setting its own bit and returning
     * true so the base class schedules a rebind; any other fieldId returns false and leaves the
     * flags unchanged.
     */
    private boolean onChangeFishRegionViewModelPageItems(ObservableList<ViewModel> FishRegionViewModelPageItems, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFishRegionViewModelIsShowAddEditText(ObservableField<Boolean> FishRegionViewModelIsShowAddEditText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFishRegionViewModelTabCheckId(ObservableField<Integer> FishRegionViewModelTabCheckId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFishRegionViewModelSelectPage(ObservableField<Integer> FishRegionViewModelSelectPage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFishRegionViewModelCommentHintText(ObservableField<String> FishRegionViewModelCommentHintText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and zeroing under the lock means a change that arrives mid-pass sets new
        // bits and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String commentHintTextGet = null;
        ReplyCommand<Integer> FishRegionViewModelOnPageSelectedCommand = null;
        ObservableList<ViewModel> FishRegionViewModelPageItems = null;
        ObservableField<Boolean> FishRegionViewModelIsShowAddEditText = null;
        ReplyCommand<String> FishRegionViewModelCommitText = null;
        int viewVISIBLEViewGONE = 0;
        int androidxDatabindingViewDataBindingSafeUnboxFishRegionViewMode = 0;
        Integer tabCheckIdGet = null;
        ObservableField<Integer> FishRegionViewModelSelectPage = null;
        ObservableField<String> FishRegionViewModelCommentHintText = null;
        ReplyCommand<RadioGroupBindingAdapters.CheckedDataWrapper> FishRegionViewModelOnTabCheckCommand = null;
        boolean viewVISIBLEViewGONE1 = false;
        int viewVISIBLEViewINVISIBL1 = 0;
        ReplyCommand FishRegionViewModelOnClickBlankCommand = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsShowAddE = false;
        ReplyCommand FishRegionViewModelOnComment = null;
        int viewVISIBLEViewINVISIBL = 0;
        me.tatarka.bindingcollectionadapter2.ItemBinding FishRegionViewModelItemBinding1 = null;
        Boolean isShowAddEditTextGet = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxSelectPage1 = false;
        int androidxDatabindingViewDataBindingSafeUnboxSelectPage = 0;
        ObservableField<Integer> FishRegionViewModelTabCheckId = null;
        Integer selectPageGet = null;
        FishRegionViewModel FishRegionViewModel = mFishRegionViewModel;

        // 0x7f spans all seven tracked bits. Inner masks pair one observable bit with 0x20 (new
        // model) and 0x40 (invalidateAll); for example 0x68 = 0x40 | 0x20 | 0x8 for selectPage,
        // while 0x60 covers the plain command fields that change only with the model.
        if ((dirtyFlags & 0x7fL) != 0) {


            if ((dirtyFlags & 0x64L) != 0) {

                    if (FishRegionViewModel != null) {
                        // read FishRegionViewModel.onTabCheckCommand
                        FishRegionViewModelOnTabCheckCommand = FishRegionViewModel.onTabCheckCommand;
                        // read FishRegionViewModel.tabCheckId
                        FishRegionViewModelTabCheckId = FishRegionViewModel.tabCheckId;
                    }

                    // Registering on every pass ties slot 2 to the tabCheckId of the model now
                    // bound.
                    updateRegistration(2, FishRegionViewModelTabCheckId);


                    if (FishRegionViewModelTabCheckId != null) {
                        // read FishRegionViewModel.tabCheckId.get()
                        tabCheckIdGet = FishRegionViewModelTabCheckId.get();
                    }


                    // read ViewDataBinding.safeUnbox(FishRegionViewModel.tabCheckId.get())
                    androidxDatabindingViewDataBindingSafeUnboxFishRegionViewMode = ViewDataBinding.safeUnbox(tabCheckIdGet);
            }
            // These four commands are plain fields, so they are refreshed only when the model is
            // set or all bindings are invalidated.
            if ((dirtyFlags & 0x60L) != 0) {

                    if (FishRegionViewModel != null) {
                        // read FishRegionViewModel.onClickBlankCommand
                        FishRegionViewModelOnClickBlankCommand = FishRegionViewModel.onClickBlankCommand;
                        // read FishRegionViewModel.commitText
                        FishRegionViewModelCommitText = FishRegionViewModel.commitText;
                        // read FishRegionViewModel.onPageSelectedCommand
                        FishRegionViewModelOnPageSelectedCommand = FishRegionViewModel.onPageSelectedCommand;
                        // read FishRegionViewModel.onComment
                        FishRegionViewModelOnComment = FishRegionViewModel.onComment;
                    }
            }
            if ((dirtyFlags & 0x61L) != 0) {

                    if (FishRegionViewModel != null) {
                        // read FishRegionViewModel.pageItems
                        FishRegionViewModelPageItems = FishRegionViewModel.pageItems;
                        // read FishRegionViewModel.itemBinding
                        FishRegionViewModelItemBinding1 = FishRegionViewModel.itemBinding;
                    }

                    // A notification from this list in slot 0 sets bit 0x1, which makes the next
                    // pass call setAdapter again.
                    updateRegistration(0, FishRegionViewModelPageItems);
            }
            // A null model or null value unboxes to false, which gives GONE, and true gives
            // VISIBLE; the same result is applied to both mboundView5 and mboundView6.
            if ((dirtyFlags & 0x62L) != 0) {

                    if (FishRegionViewModel != null) {
                        // read FishRegionViewModel.isShowAddEditText
                        FishRegionViewModelIsShowAddEditText = FishRegionViewModel.isShowAddEditText;
                    }

                    updateRegistration(1, FishRegionViewModelIsShowAddEditText);


                    if (FishRegionViewModelIsShowAddEditText != null) {
                        // read FishRegionViewModel.isShowAddEditText.get()
                        isShowAddEditTextGet = FishRegionViewModelIsShowAddEditText.get();
                    }


                    // read ViewDataBinding.safeUnbox(FishRegionViewModel.isShowAddEditText.get())
                    androidxDatabindingViewDataBindingSafeUnboxIsShowAddE = ViewDataBinding.safeUnbox(isShowAddEditTextGet);

                if((dirtyFlags & 0x62L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxIsShowAddE) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read ViewDataBinding.safeUnbox(FishRegionViewModel.isShowAddEditText.get()) ? View.VISIBLE : View.GONE
                    viewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxIsShowAddE) ? (View.VISIBLE) : (View.GONE));
            }
            // selectPage drives three outputs from one unboxed index: mboundView2 is VISIBLE only
            // for 0, mboundView3 only for 1, and the pager is moved to that index. Example: a null
            // value unboxes to 0, which shows mboundView2, hides mboundView3 and selects page 0; a
            // value of 3 hides both indicators.
            if ((dirtyFlags & 0x68L) != 0) {

                    if (FishRegionViewModel != null) {
                        // read FishRegionViewModel.selectPage
                        FishRegionViewModelSelectPage = FishRegionViewModel.selectPage;
                    }

                    updateRegistration(3, FishRegionViewModelSelectPage);


                    if (FishRegionViewModelSelectPage != null) {
                        // read FishRegionViewModel.selectPage.get()
                        selectPageGet = FishRegionViewModelSelectPage.get();
                    }


                    // read ViewDataBinding.safeUnbox(FishRegionViewModel.selectPage.get())
                    androidxDatabindingViewDataBindingSafeUnboxSelectPage = ViewDataBinding.safeUnbox(selectPageGet);
                    // read ViewDataBinding.safeUnbox(FishRegionViewModel.selectPage.get()) == 0
                    viewVISIBLEViewGONE1 = (androidxDatabindingViewDataBindingSafeUnboxSelectPage) == (0);
                    // read ViewDataBinding.safeUnbox(FishRegionViewModel.selectPage.get()) == 1
                    androidxDatabindingViewDataBindingSafeUnboxSelectPage1 = (androidxDatabindingViewDataBindingSafeUnboxSelectPage) == (1);

                if((dirtyFlags & 0x68L) != 0) {
                    if(viewVISIBLEViewGONE1) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if((dirtyFlags & 0x68L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxSelectPage1) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read ViewDataBinding.safeUnbox(FishRegionViewModel.selectPage.get()) == 0 ? View.VISIBLE : View.INVISIBLE
                    viewVISIBLEViewINVISIBL = ((viewVISIBLEViewGONE1) ? (View.VISIBLE) : (View.INVISIBLE));
                    // read ViewDataBinding.safeUnbox(FishRegionViewModel.selectPage.get()) == 1 ? View.VISIBLE : View.INVISIBLE
                    viewVISIBLEViewINVISIBL1 = ((androidxDatabindingViewDataBindingSafeUnboxSelectPage1) ? (View.VISIBLE) : (View.INVISIBLE));
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (FishRegionViewModel != null) {
                        // read FishRegionViewModel.commentHintText
                        FishRegionViewModelCommentHintText = FishRegionViewModel.commentHintText;
                    }

                    updateRegistration(4, FishRegionViewModelCommentHintText);


                    // With no model or a null field, commentHintTextGet stays null and setHint
                    // receives null.
                    if (FishRegionViewModelCommentHintText != null) {
                        // read FishRegionViewModel.commentHintText.get()
                        commentHintTextGet = FishRegionViewModelCommentHintText.get();
                    }
            }
        }
        // Only the hint depends on commentHintText, so a hint change touches nothing else.
        if ((dirtyFlags & 0x70L) != 0) {

            this.etComment.setHint(commentHintTextGet);
        }
        // Runs only for bits 0x20 or 0x40, since every argument in this block is a plain command
        // field.
        if ((dirtyFlags & 0x60L) != 0) {

            // Hands commitText to the EditText helper; the two command arguments before it are
            // null.
            EditTextBindingAdapters.editTextCommand(this.etComment, null, null, FishRegionViewModelCommitText);
            ViewPagerBindingAdapters.onScrollChangeCommand(this.mboundView4, null, FishRegionViewModelOnPageSelectedCommand, null);
            // mboundView5, which is shown and hidden with isShowAddEditText, also reports taps to
            // onClickBlankCommand, while mboundView8 reports taps to onComment.
            ViewBindingAdapters.clickCommand(this.mboundView5, FishRegionViewModelOnClickBlankCommand);
            ViewBindingAdapters.clickCommand(this.mboundView8, FishRegionViewModelOnComment);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // The radio group receives its command and the unboxed tabCheckId, which is 0 when the
            // model or its value is null.
            RadioGroupBindingAdapters.onCheckedChangeListener(this.mboundView1, FishRegionViewModelOnTabCheckCommand, androidxDatabindingViewDataBindingSafeUnboxFishRegionViewMode);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            this.mboundView2.setVisibility(viewVISIBLEViewINVISIBL);
            this.mboundView3.setVisibility(viewVISIBLEViewINVISIBL1);
            // Same index as the indicator visibility, so the pager page and the indicators stay
            // matched.
            ViewPagerBindingAdapters.setCurrentItem(this.mboundView4, androidxDatabindingViewDataBindingSafeUnboxSelectPage, false);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // itemBinding and pageItems are both null when no model is bound.
            me.tatarka.bindingcollectionadapter2.BindingCollectionAdapters.setAdapter(this.mboundView4, FishRegionViewModelItemBinding1, FishRegionViewModelPageItems, null, null);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // One visibility value covers both views, so they appear and disappear together.
            this.mboundView5.setVisibility(viewVISIBLEViewGONE);
            this.mboundView6.setVisibility(viewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fishRegionViewModel.pageItems
        flag 1 (0x2L): fishRegionViewModel.isShowAddEditText
        flag 2 (0x4L): fishRegionViewModel.tabCheckId
        flag 3 (0x8L): fishRegionViewModel.selectPage
        flag 4 (0x10L): fishRegionViewModel.commentHintText
        flag 5 (0x20L): fishRegionViewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
