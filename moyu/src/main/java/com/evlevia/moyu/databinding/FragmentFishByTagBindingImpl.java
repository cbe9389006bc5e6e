/*
 * Binds a FishByTagViewModel to a linear root, a radio group, two indicator views and a ViewPager,
 * and keeps them in step as the model's observables change. The setter and each observable
 * callback set one bit in mDirtyFlags and ask for a rebind. executeBindings later takes and clears
 * those bits, then updates only the views whose inputs are marked. Observables are watched through
 * three registration slots (0 pageItems, 1 selectPage, 2 tabCheckId), and onFieldChange maps each
 * slot back to its bit. Setters, callbacks and executeBindings touch mDirtyFlags only under this
 * object's lock.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.fishbytag.FishByTagPageViewModel;
import com.evlevia.moyu.view.fragment.fishbytag.FishByTagViewModel;
import com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewPagerBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;

public class FragmentFishByTagBindingImpl extends FragmentFishByTagBinding {

    /**
     * No layouts are included, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of the two radio buttons to slots 5 and 6 of the bindings array, which the
     * constructor passes on as the two RadioButton arguments of the superclass.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rbMY, 5);
        sViewsWithIds.put(R.id.rbSA, 6);
    }

    /**
     * Views at slots 0 to 4 of the bindings array; after construction only executeBindings touches
     * them.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final RadioGroup mboundView1;
    @NonNull
    private final View mboundView2;
    @NonNull
    private final View mboundView3;
    @NonNull
    private final ViewPager mboundView4;

    public FragmentFishByTagBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 7 slots: indices 0 to 4 are the bound views, and 5 and 6 are the radio
        // buttons found through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentFishByTagBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable registration slots, matching the slot ids 0 to 2 used
        // by updateRegistration and onFieldChange.
        super(bindingComponent, root, 3
            , (RadioButton) bindings[5]
            , (RadioButton) bindings[6]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RadioGroup) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (ViewPager) bindings[4];
        this.mboundView4.setTag(null);
        // invalidateAll comes after every view field is assigned, so the first full pass it
        // schedules finds all views in place.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing leaves only bit 0x10, which every mask in
                // executeBindings includes, so one pass refreshes every view; during construction
                // this also replaces the all-ones starting value of mDirtyFlags.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports true while any bit set by a setter, an observable or invalidateAll has not yet
        // been consumed by executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 57 is accepted: a value of another type throws ClassCastException, and
        // null passes through and clears the model. Any other id changes nothing and returns
        // false.
        boolean variableSet = true;
        if (57 == variableId) {
            setFishByTagViewModel((FishByTagViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFishByTagViewModel(@Nullable FishByTagViewModel FishByTagViewModel) {
        // Bit 0x8 is in every mask, so the next pass rereads all fields from the new model; with
        // null, every local stays null or zero and each updateRegistration call receives null.
        this.mFishByTagViewModel = FishByTagViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Listeners of this binding learn that property 57 changed before the rebind is queued.
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, so each case casts object to the
        // type registered in that slot; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeFishByTagViewModelPageItems((ObservableList<FishByTagPageViewModel>) object, fieldId);
            case 1 :
                return onChangeFishByTagViewModelSelectPage((ObservableField<Integer>) object, fieldId);
            case 2 :
                return onChangeFishByTagViewModelTabCheckId((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a change with fieldId 0 sets the bit and returns true, which lets the base class
     * schedule a rebind; any other fieldId is ignored. The next two callbacks follow the same
     * pattern for bits 0x2 and 0x4.
     */
    private boolean onChangeFishByTagViewModelPageItems(ObservableList<FishByTagPageViewModel> FishByTagViewModelPageItems, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFishByTagViewModelSelectPage(ObservableField<Integer> FishByTagViewModelSelectPage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFishByTagViewModelTabCheckId(ObservableField<Integer> FishByTagViewModelTabCheckId, int fieldId) {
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
        long dirtyFlags = 0;
        // Taking and clearing the bits in one locked step means a change that arrives during this
        // pass sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int androidxDatabindingViewDataBindingSafeUnboxSelectPage = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxFishByTagViewModelSel = false;
        ObservableList<FishByTagPageViewModel> FishByTagViewModelPageItems = null;
        ReplyCommand<RadioGroupBindingAdapters.CheckedDataWrapper> FishByTagViewModelOnTabCheckCommand = null;
        me.tatarka.bindingcollectionadapter2.ItemBinding FishByTagViewModelItemBinding = null;
        Integer FishByTagViewModelSelectPageGet = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxSelectPage1 = false;
        int viewVISIBLEViewINVISIBL = 0;
        ObservableField<Integer> FishByTagViewModelSelectPage = null;
        int androidxDatabindingViewDataBindingSafeUnboxFishByTagViewModelTab = 0;
        Integer FishByTagViewModelTabCheckIdGet = null;
        ObservableField<Integer> FishByTagViewModelTabCheckId = null;
        ReplyCommand FishByTagViewModelOnPageSelectedCommand = null;
        FishByTagViewModel FishByTagViewModel = mFishByTagViewModel;
        int viewVISIBLEViewINVISIBL1 = 0;

        // 0x1f covers all five bits. Each inner mask combines one observable's bit with 0x8 (model
        // replaced) and 0x10 (invalidateAll); for example 0x1c = 0x10 | 0x8 | 0x4 for tabCheckId.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x1cL) != 0) {

                    if (FishByTagViewModel != null) {
                        // read FishByTagViewModel.onTabCheckCommand
                        FishByTagViewModelOnTabCheckCommand = FishByTagViewModel.onTabCheckCommand;
                        // read FishByTagViewModel.tabCheckId
                        FishByTagViewModelTabCheckId = FishByTagViewModel.tabCheckId;
                    }

                    // Registering on every pass ties slot 2 to the tabCheckId of the model now
                    // bound, so a later set() on it reaches onChangeFishByTagViewModelTabCheckId.
                    updateRegistration(2, FishByTagViewModelTabCheckId);


                    if (FishByTagViewModelTabCheckId != null) {
                        // read FishByTagViewModel.tabCheckId.get()
                        FishByTagViewModelTabCheckIdGet = FishByTagViewModelTabCheckId.get();
                    }


                    // read ViewDataBinding.safeUnbox(FishByTagViewModel.tabCheckId.get())
                    androidxDatabindingViewDataBindingSafeUnboxFishByTagViewModelTab = ViewDataBinding.safeUnbox(FishByTagViewModelTabCheckIdGet);
            }
            // Slot 0 watches the page list itself, so a change to pageItems sets bit 0x1 and makes
            // the next pass attach the adapter again with the current itemBinding.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (FishByTagViewModel != null) {
                        // read FishByTagViewModel.itemBinding
                        FishByTagViewModelItemBinding = FishByTagViewModel.itemBinding;
                        // read FishByTagViewModel.pageItems
                        FishByTagViewModelPageItems = FishByTagViewModel.pageItems;
                    }

                    updateRegistration(0, FishByTagViewModelPageItems);
            }
            // Commands are plain fields, not observables, so they are reread only when the model
            // is replaced or all bindings are invalidated.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (FishByTagViewModel != null) {
                        // read FishByTagViewModel.onPageSelectedCommand
                        FishByTagViewModelOnPageSelectedCommand = FishByTagViewModel.onPageSelectedCommand;
                    }
            }
            // A null model or null selectPage value unboxes to 0, which shows mboundView2 and
            // hides mboundView3. Example: selectPage 1 gives mboundView2 INVISIBLE and mboundView3
            // VISIBLE, and selectPage 2 makes both INVISIBLE.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (FishByTagViewModel != null) {
                        // read FishByTagViewModel.selectPage
                        FishByTagViewModelSelectPage = FishByTagViewModel.selectPage;
                    }

                    updateRegistration(1, FishByTagViewModelSelectPage);


                    if (FishByTagViewModelSelectPage != null) {
                        // read FishByTagViewModel.selectPage.get()
                        FishByTagViewModelSelectPageGet = FishByTagViewModelSelectPage.get();
                    }


                    // read ViewDataBinding.safeUnbox(FishByTagViewModel.selectPage.get())
                    androidxDatabindingViewDataBindingSafeUnboxSelectPage = ViewDataBinding.safeUnbox(FishByTagViewModelSelectPageGet);
                    // read ViewDataBinding.safeUnbox(FishByTagViewModel.selectPage.get()) == 0
                    androidxDatabindingViewDataBindingSafeUnboxFishByTagViewModelSel = (androidxDatabindingViewDataBindingSafeUnboxSelectPage) == (0);
                    // read ViewDataBinding.safeUnbox(FishByTagViewModel.selectPage.get()) == 1
                    androidxDatabindingViewDataBindingSafeUnboxSelectPage1 = (androidxDatabindingViewDataBindingSafeUnboxSelectPage) == (1);

                if((dirtyFlags & 0x1aL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxFishByTagViewModelSel) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                if((dirtyFlags & 0x1aL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxSelectPage1) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read ViewDataBinding.safeUnbox(FishByTagViewModel.selectPage.get()) == 0 ? View.VISIBLE : View.INVISIBLE
                    viewVISIBLEViewINVISIBL = ((androidxDatabindingViewDataBindingSafeUnboxSelectPage) == (0)) ? (View.VISIBLE) : (View.INVISIBLE);
                    // read ViewDataBinding.safeUnbox(FishByTagViewModel.selectPage.get()) == 1 ? View.VISIBLE : View.INVISIBLE
                    viewVISIBLEViewINVISIBL1 = ((androidxDatabindingViewDataBindingSafeUnboxSelectPage) == (1)) ? (View.VISIBLE) : (View.INVISIBLE);
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // The radio group gets both the check command and the unboxed tabCheckId, which is 0
            // when the model or its value is null.
            RadioGroupBindingAdapters.onCheckedChangeListener(this.mboundView1, FishByTagViewModelOnTabCheckCommand, androidxDatabindingViewDataBindingSafeUnboxFishByTagViewModelTab);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.mboundView2.setVisibility(viewVISIBLEViewINVISIBL);
            this.mboundView3.setVisibility(viewVISIBLEViewINVISIBL1);
            // The pager receives the same index that chose the indicator visibility, so page and
            // indicators stay matched.
            ViewPagerBindingAdapters.setCurrentItem(this.mboundView4, androidxDatabindingViewDataBindingSafeUnboxSelectPage, false);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Supplies itemBinding and pageItems to the pager; both are null when no model is set.
            me.tatarka.bindingcollectionadapter2.BindingCollectionAdapters.setAdapter(this.mboundView4, FishByTagViewModelItemBinding, FishByTagViewModelPageItems, null, null);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // Only the page-selected command is passed; the other two handler arguments are null.
            ViewPagerBindingAdapters.onScrollChangeCommand(this.mboundView4, null, FishByTagViewModelOnPageSelectedCommand, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fishByTagViewModel.pageItems
        flag 1 (0x2L): fishByTagViewModel.selectPage
        flag 2 (0x4L): fishByTagViewModel.tabCheckId
        flag 3 (0x8L): fishByTagViewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
