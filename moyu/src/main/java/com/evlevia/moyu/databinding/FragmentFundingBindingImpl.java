/*
 * Binds a FundingViewModel to a layout with a radio-button tab group, four indicator views, a
 * publish image and a ViewPager. Setting the model, or a change in one of its three observables
 * (tabCheckId, selectPage, pageItems), sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the lock and pushes only the affected
 * values into the views. selectPage drives both which indicator is visible and the pager's current
 * item, while tabCheckId and the commands go to the tab group and the pager's listeners. Bit 0x10
 * marks a full refresh and is the only path that sets the pager's offscreen page limit.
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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.funding.FundingPageViewModel;
import com.evlevia.moyu.view.fragment.funding.FundingViewModel;
import com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewPagerBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;

public class FragmentFundingBindingImpl extends FragmentFundingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression; the values 8 to 11 are their slots in
        // the bindings array and feed the RadioButton casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rbTJ, 8);
        sViewsWithIds.put(R.id.rbDM, 9);
        sViewsWithIds.put(R.id.rbDY, 10);
        sViewsWithIds.put(R.id.rbYX, 11);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final RadioGroup mboundView1;
    @NonNull
    private final View mboundView2;
    @NonNull
    private final View mboundView3;
    @NonNull
    private final View mboundView4;
    @NonNull
    private final View mboundView5;
    @NonNull
    private final ImageView mboundView7;

    public FragmentFundingBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills an array of 12 slots, one per tracked view, which
        // the private constructor then unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentFundingBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots this binding listens to, matching local field
        // ids 0 to 2 in onFieldChange; slots 8 to 11 come from the id map and slot 6 is the
        // ViewPager.
        super(bindingComponent, root, 3
            , (RadioButton) bindings[9]
            , (RadioButton) bindings[10]
            , (RadioButton) bindings[8]
            , (RadioButton) bindings[11]
            , (ViewPager) bindings[6]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clearing each bound view's tag removes the marker mapBindings used to find it.
        this.mboundView0.setTag(null);
        this.mboundView1 = (RadioGroup) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (View) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (View) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.vpFish.setTag(null);
        setRootTag(root);
        // Starts with a full refresh so the first executeBindings applies every value, the
        // offscreen page limit included.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: only bit 0x10 is set, and every mask tested in
                // executeBindings contains 0x10, so a full refresh re-runs every binding block.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including bits set by field callbacks whose pass has not run
            // yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 233 is accepted; any other id leaves the binding untouched and returns
        // false so the caller knows nothing was set.
        if (233 == variableId) {
            setFundingViewModel((FundingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFundingViewModel(@Nullable FundingViewModel FundingViewModel) {
        this.mFundingViewModel = FundingViewModel;
        synchronized(this) {
            // Bit 0x8 is part of masks 0x18, 0x19, 0x1a and 0x1c, so a new model re-reads every
            // field and command and re-registers all three observables.
            mDirtyFlags |= 0x8L;
        }
        // Observers of this binding are told of the new model; the view update itself waits for
        // the rebind requested next.
        notifyPropertyChanged(233);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 for
        // tabCheckId, 1 for selectPage, 2 for pageItems; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeFundingViewModelTabCheckId((ObservableField<Integer>) object, fieldId);
            case 1 :
                return onChangeFundingViewModelSelectPage((ObservableField<Integer>) object, fieldId);
            case 2 :
                return onChangeFundingViewModelPageItems((ObservableList<FundingPageViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFundingViewModelTabCheckId(ObservableField<Integer> FundingViewModelTabCheckId, int fieldId) {
        // Only a notification with fieldId 0 marks bit 0x1; any other field id returns false, so
        // no rebind is requested for it.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFundingViewModelSelectPage(ObservableField<Integer> FundingViewModelSelectPage, int fieldId) {
        // Same rule for selectPage with bit 0x2, which reaches the indicator visibilities and the
        // pager's current item.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFundingViewModelPageItems(ObservableList<FundingPageViewModel> FundingViewModelPageItems, int fieldId) {
        // Same rule for pageItems with bit 0x4, which re-runs only the adapter binding.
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
        synchronized(this) {
            // Taking and zeroing the flags inside the lock means a change arriving while views are
            // being updated sets a fresh bit and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once into a local so the whole pass works on one instance even if
        // setFundingViewModel runs meanwhile.
        FundingViewModel fundingViewModel = mFundingViewModel;
        ReplyCommand<RadioGroupBindingAdapters.CheckedDataWrapper> fundingViewModelOnTabCheckCommand = null;
        ReplyCommand<Integer> fundingViewModelOnPageSelectedCommand = null;
        ReplyCommand fundingViewModelOnPublishCommand = null;
        ObservableField<Integer> fundingViewModelTabCheckId = null;
        Integer fundingViewModelTabCheckIdGetValue = null;
        int fundingViewModelTabCheckIdSafeUnbox = 0;
        ObservableField<Integer> fundingViewModelSelectPage = null;
        Integer fundingViewModelSelectPageGetValue = null;
        int fundingViewModelSelectPageSafeUnbox = 0;
        boolean selectPageIsZero = false;
        boolean selectPageIsOne = false;
        boolean selectPageIsTwo = false;
        boolean selectPageIsThree = false;
        int selectPageZeroVisibility = 0;
        int selectPageOneVisibility = 0;
        int selectPageTwoVisibility = 0;
        int selectPageThreeVisibility = 0;
        me.tatarka.bindingcollectionadapter2.ItemBinding fundingViewModelItemBinding = null;
        ObservableList<FundingPageViewModel> fundingViewModelPageItems = null;

        // Values are first read from the model here and applied to views further down; each
        // block's mask is its own field bit plus 0x8 for a new model and 0x10 for a full refresh.
        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x18L) != 0) {
                // With a null model both commands stay null and are still passed on to the
                // adapters below.
                if (fundingViewModel != null) {
                    // read FundingViewModel.onPageSelectedCommand
                    fundingViewModelOnPageSelectedCommand = fundingViewModel.onPageSelectedCommand;
                    // read FundingViewModel.onPublishCommand
                    fundingViewModelOnPublishCommand = fundingViewModel.onPublishCommand;
                }
            }
            if ((dirtyFlags & 0x19L) != 0) {

                    if (fundingViewModel != null) {
                        // read FundingViewModel.tabCheckId
                        fundingViewModelTabCheckId = fundingViewModel.tabCheckId;
                        // read FundingViewModel.onTabCheckCommand
                        fundingViewModelOnTabCheckCommand = fundingViewModel.onTabCheckCommand;
                    }
                    // Re-registering slot 0 moves the listener to the current tabCheckId, or drops
                    // it when the model or field is null.
                    updateRegistration(0, fundingViewModelTabCheckId);


                    // A null field and a null value both end up as 0 after safeUnbox, so the radio
                    // group is then given 0 as its checked id.
                    if (fundingViewModelTabCheckId != null) {
                        // read FundingViewModel.tabCheckId.get()
                        fundingViewModelTabCheckIdGetValue = fundingViewModelTabCheckId.get();
                    }


                    // read ViewDataBinding.safeUnbox(FundingViewModel.tabCheckId.get())
                    fundingViewModelTabCheckIdSafeUnbox = ViewDataBinding.safeUnbox(fundingViewModelTabCheckIdGetValue);
            }
            if ((dirtyFlags & 0x1aL) != 0) {


                if (fundingViewModel != null) {
                    // read FundingViewModel.selectPage
                    fundingViewModelSelectPage = fundingViewModel.selectPage;
                }
                // Slot 1 follows the current selectPage the same way, so later set calls on it
                // reach onChangeFundingViewModelSelectPage.
                updateRegistration(1, fundingViewModelSelectPage);


                // Example: selectPage holding 2 unboxes to 2, so only mboundView4 becomes VISIBLE,
                // the other three INVISIBLE, and vpFish is moved to item 2; a null value becomes 0
                // and shows mboundView2 instead.
                if (fundingViewModelSelectPage != null) {
                    // read FundingViewModel.selectPage.get()
                    fundingViewModelSelectPageGetValue = fundingViewModelSelectPage.get();
                }


                // read ViewDataBinding.safeUnbox(FundingViewModel.selectPage.get())
                fundingViewModelSelectPageSafeUnbox = ViewDataBinding.safeUnbox(fundingViewModelSelectPageGetValue);


                // read ViewDataBinding.safeUnbox(FundingViewModel.selectPage.get()) == 0
                selectPageIsZero = (fundingViewModelSelectPageSafeUnbox) == (0);
                if ((dirtyFlags & 0x1aL) != 0) {
                        if (selectPageIsZero) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                }
                // read ViewDataBinding.safeUnbox(FundingViewModel.selectPage.get()) == 0 ? View.VISIBLE : View.INVISIBLE
                selectPageZeroVisibility = ((selectPageIsZero) ? (View.VISIBLE) : (View.INVISIBLE));


                // read ViewDataBinding.safeUnbox(FundingViewModel.selectPage.get()) == 2
                selectPageIsTwo = (fundingViewModelSelectPageSafeUnbox) == (2);
                if ((dirtyFlags & 0x1aL) != 0) {
                        if (selectPageIsTwo) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                }
                // read ViewDataBinding.safeUnbox(FundingViewModel.selectPage.get()) == 2 ? View.VISIBLE : View.INVISIBLE
                selectPageTwoVisibility = ((selectPageIsTwo) ? (View.VISIBLE) : (View.INVISIBLE));


                // read ViewDataBinding.safeUnbox(FundingViewModel.selectPage.get()) == 1
                selectPageIsOne = (fundingViewModelSelectPageSafeUnbox) == (1);
                if ((dirtyFlags & 0x1aL) != 0) {
                        if (selectPageIsOne) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                }
                // read ViewDataBinding.safeUnbox(FundingViewModel.selectPage.get()) == 1 ? View.VISIBLE : View.INVISIBLE
                selectPageOneVisibility = ((selectPageIsOne) ? (View.VISIBLE) : (View.INVISIBLE));


                // read ViewDataBinding.safeUnbox(FundingViewModel.selectPage.get()) == 3
                selectPageIsThree = (fundingViewModelSelectPageSafeUnbox) == (3);
                if ((dirtyFlags & 0x1aL) != 0) {
                        if (selectPageIsThree) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                }
                // read ViewDataBinding.safeUnbox(FundingViewModel.selectPage.get()) == 3 ? View.VISIBLE : View.INVISIBLE
                selectPageThreeVisibility = ((selectPageIsThree) ? (View.VISIBLE) : (View.INVISIBLE));
            }
            if ((dirtyFlags & 0x1cL) != 0) {


                    // pageItems and itemBinding are read together because the adapter call below
                    // needs both; with a null model both stay null.
                    if (fundingViewModel != null) {
                        // read FundingViewModel.pageItems
                        fundingViewModelPageItems = fundingViewModel.pageItems;
                        // read FundingViewModel.itemBinding
                        fundingViewModelItemBinding = fundingViewModel.itemBinding;
                    }
                    // Slot 2 watches the list object itself, so a list notification sets bit 0x4
                    // and re-sets the adapter.
                    updateRegistration(2, fundingViewModelPageItems);
            }
        }
        // batch finished

        if ((dirtyFlags & 0x19L) != 0) {
            // The checked id and the tab command are applied together whenever the id, the model
            // or a full refresh marks them.
            RadioGroupBindingAdapters.onCheckedChangeListener(this.mboundView1, fundingViewModelOnTabCheckCommand, fundingViewModelTabCheckIdSafeUnbox);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // Exactly one indicator is VISIBLE when selectPage is 0 to 3; any other value leaves
            // all four INVISIBLE while vpFish still receives that value as its current item.
            this.mboundView2.setVisibility(selectPageZeroVisibility);
            this.mboundView3.setVisibility(selectPageOneVisibility);
            this.mboundView4.setVisibility(selectPageTwoVisibility);
            this.mboundView5.setVisibility(selectPageThreeVisibility);
            ViewPagerBindingAdapters.setCurrentItem(this.vpFish, fundingViewModelSelectPageSafeUnbox, false);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // The publish click and the page-selected listener depend only on the model, so they
            // are re-applied on bit 0x8 or 0x10 but not on field changes.
            ViewBindingAdapters.clickCommand(this.mboundView7, fundingViewModelOnPublishCommand);
            ViewPagerBindingAdapters.onScrollChangeCommand(this.vpFish, null, fundingViewModelOnPageSelectedCommand, null);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Runs only on a full refresh, since the limit is the constant 4 and neither a model
            // set nor a field change carries bit 0x10.
            ViewPagerBindingAdapters.setOffscreenPageLimit(this.vpFish, 4);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // Re-sets the pager's adapter from itemBinding and pageItems on a new model, a list
            // notification or a full refresh.
            me.tatarka.bindingcollectionadapter2.BindingCollectionAdapters.setAdapter(this.vpFish, fundingViewModelItemBinding, fundingViewModelPageItems, null, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fundingViewModel.tabCheckId
        flag 1 (0x2L): fundingViewModel.selectPage
        flag 2 (0x4L): fundingViewModel.pageItems
        flag 3 (0x8L): fundingViewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): fundingViewModel.selectPage == 3 ? View.VISIBLE : View.INVISIBLE
        flag 6 (0x40L): fundingViewModel.selectPage == 3 ? View.VISIBLE : View.INVISIBLE
        flag 7 (0x80L): fundingViewModel.selectPage == 1 ? View.VISIBLE : View.INVISIBLE
        flag 8 (0x100L): fundingViewModel.selectPage == 1 ? View.VISIBLE : View.INVISIBLE
        flag 9 (0x200L): fundingViewModel.selectPage == 2 ? View.VISIBLE : View.INVISIBLE
        flag 10 (0x400L): fundingViewModel.selectPage == 2 ? View.VISIBLE : View.INVISIBLE
        flag 11 (0x800L): fundingViewModel.selectPage == 0 ? View.VISIBLE : View.INVISIBLE
        flag 12 (0x1000L): fundingViewModel.selectPage == 0 ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
