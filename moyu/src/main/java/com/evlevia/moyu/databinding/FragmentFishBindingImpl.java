/*
 * Binds a FishViewModel to the fish fragment layout, keeping eight views and a set of dirty bits
 * that decides what a rebind refreshes. Setting the view model, invalidating everything, or a
 * change in the view model's isShowRedPoint field sets a bit and requests a rebind.
 * executeBindings takes and clears the bits under the lock. It refreshes the red-point visibility
 * on any bit, but rebinds the search click and the radio-group check handler only when the view
 * model changes or everything is invalidated.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.fish.FishViewModel;

public class FragmentFishBindingImpl extends FragmentFishBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with these ids are found by id into slots 4 to 7; slots 0 to 3 come from tags in
        // the layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvBar, 4);
        sViewsWithIds.put(R.id.rbFind, 5);
        sViewsWithIds.put(R.id.rbFollow, 6);
        sViewsWithIds.put(R.id.flFish, 7);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final RelativeLayout mboundView2;
    @NonNull
    private final ImageButton mboundView3;

    public FragmentFishBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots in all; the private constructor casts each one to a fixed type, so their
        // order must match the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentFishBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, which tracks isShowRedPoint; binding slot 1, the radio group,
        // becomes rgHome in the superclass.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioGroup) bindings[1]
            , (android.support.v7.widget.Toolbar) bindings[4]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ImageButton) bindings[3];
        this.mboundView3.setTag(null);
        this.rgHome.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 0x4 so the first pass binds
        // everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id is ignored and reported as not set.
        if (231 == variableId) {
            setFishViewModel((FishViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFishViewModel(@Nullable FishViewModel FishViewModel) {
        this.mFishViewModel = FishViewModel;
        synchronized(this) {
            // Bit 0x2 lies inside both masks 0x7 and 0x6, so a new view model rebinds the commands
            // and the red point.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(231);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFishViewModelIsShowRedPoint((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFishViewModelIsShowRedPoint(ObservableField<Boolean> FishViewModelIsShowRedPoint, int fieldId) {
        // Only fieldId 0 marks the red point dirty; other ids return false and request no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits together lets a change during binding set new bits for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evlevia.moyu.view.fragment.fish.FishViewModel fishViewModel = mFishViewModel;
        com.lanlalin.common.command.ReplyCommand fishViewModelOnSearchCommand = null;
        boolean fishViewModelIsShowRedPointGet = false;
        com.lanlalin.common.command.ReplyCommand<com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters.CheckedDataWrapper> fishViewModelOnCheckCommand = null;
        android.databinding.ObservableField<java.lang.Boolean> fishViewModelIsShowRedPoint = null;
        int fishViewModelIsShowRedPointViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x7L) != 0) {


                // Example: a red-point change alone gives 0x1; 0x1 & 0x6 is 0, so the two commands
                // keep their current binding.
                if((dirtyFlags & 0x6L) != 0) {

                        if (fishViewModel != null) {
                            // read fishViewModel.onSearchCommand
                            fishViewModelOnSearchCommand = fishViewModel.onSearchCommand;
                            // read fishViewModel.onCheckCommand
                            fishViewModelOnCheckCommand = fishViewModel.onCheckCommand;
                        }
                }


                // Read on every pass, since each bit in 0x7 can change which field or value
                // applies.
                if (fishViewModel != null) {
                    // read fishViewModel.isShowRedPoint
                    fishViewModelIsShowRedPoint = fishViewModel.isShowRedPoint;
                }
                // Points slot 0 at the current field so its changes reach onFieldChange as
                // localFieldId 0.
                updateRegistration(0, fishViewModelIsShowRedPoint);


                // A null view model or field leaves the flag false, and safeUnbox maps a null
                // value to false, so either way the layout in slot 2 is GONE.
                if (fishViewModelIsShowRedPoint != null) {
                    // read fishViewModel.isShowRedPoint.get()
                    fishViewModelIsShowRedPointGet = ViewDataBinding.safeUnbox(fishViewModelIsShowRedPoint.get());
                }
            if((dirtyFlags & 0x7L) != 0) {
                if(fishViewModelIsShowRedPointGet) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read fishViewModel.isShowRedPoint.get() ? View.VISIBLE : View.GONE
                fishViewModelIsShowRedPointViewVISIBLEViewGONE = ((fishViewModelIsShowRedPointGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.mboundView2.setVisibility(fishViewModelIsShowRedPointViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Clicks on the image button go to onSearchCommand and check changes in rgHome to
            // onCheckCommand; a null view model passes null commands to both adapters.
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView3, fishViewModelOnSearchCommand);
            com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters.onCheckedChangeListener(this.rgHome, fishViewModelOnCheckCommand, 0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fishViewModel.isShowRedPoint
        flag 1 (0x2L): fishViewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): android.view.View.GONE
        flag 4 (0x10L): android.view.View.VISIBLE
    flag mapping end*/
}
