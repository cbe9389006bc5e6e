/*
 * Binds a HomeSpecialItemViewModel to the item_home_special views: the special's picture and click
 * command go to ivPic, and its title goes to a text view. Setting the view model sets dirty bit
 * 0x1, and invalidateAll sets 0x2. executeBindings takes and clears the bits under the lock and
 * rewrites all three values when either bit is set. Nothing inside the view model is observed, so
 * a changed item shows only after the view model is set again or invalidateAll runs.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevia.moyu.entity.Special;
import com.evlevia.moyu.view.fragment.homespecial.HomeSpecialItemViewModel;
import com.lanlalin.common.binding.adapter.ImageViewBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;

public class ItemHomeSpecialBindingImpl extends ItemHomeSpecialBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No id lookup is needed; the three bound views fill slots 0 to 2 of the bindings array,
        // with ivPic in slot 1.
        sViewsWithIds = null;
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final TextView mboundView2;

    public ItemHomeSpecialBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemHomeSpecialBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, matching the empty switch in onFieldChange.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            );
        // ivPic is also a bound view, so its binding tag is cleared like the others.
        this.ivPic.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2, replacing their all-ones start, so the first pass binds even
        // before a view model is set; with no view model the views receive null values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // 46 is the id this layout accepts; any other id returns false.
        if (46 == variableId) {
            setHomeSpecialItemViewModel((HomeSpecialItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHomeSpecialItemViewModel(@Nullable HomeSpecialItemViewModel HomeSpecialItemViewModel) {
        this.mHomeSpecialItemViewModel = HomeSpecialItemViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that the view model property changed, then schedules
        // executeBindings.
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so updates arriving mid-pass set new bits and
        // schedule another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // Special_specialTitle
        String HomeSpecialItemViewModelItemSpecialTitle = null;
        // homeSpecialItemViewModel
        HomeSpecialItemViewModel homeSpecialItemViewModel = mHomeSpecialItemViewModel;
        // Special_specialPic
        String HomeSpecialItemViewModelItemSpecialPic = null;
        // homeSpecialItemViewModel.item
        Special homeSpecialItemViewModelItem = null;
        // homeSpecialItemViewModel.onClickSpecial
        ReplyCommand homeSpecialItemViewModelOnClickSpecialCom_lanlalin_common_command_ReplyCommand = null;

        if ((dirtyFlags & 0x3L) != 0) {


            if (homeSpecialItemViewModel != null) {
                // read homeSpecialItemViewModel.item
                homeSpecialItemViewModelItem = homeSpecialItemViewModel.getItem();
                // read homeSpecialItemViewModel.onClickSpecial
                homeSpecialItemViewModelOnClickSpecialCom_lanlalin_common_command_ReplyCommand = homeSpecialItemViewModel.onClickSpecial;
            }


            // A null view model or a null item leaves the picture path and title null, which the
            // writes below push to the views.
            if (homeSpecialItemViewModelItem != null) {
                // read Special.item.specialPic
                HomeSpecialItemViewModelItemSpecialPic = homeSpecialItemViewModelItem.getSpecialPic();
                // read Special.item.specialTitle
                HomeSpecialItemViewModelItemSpecialTitle = homeSpecialItemViewModelItem.getSpecialTitle();
            }
        }
        // Both bits share one mask, so any change rewrites the click command, the image and the
        // title together.
        if ((dirtyFlags & 0x3L) != 0) {

            ViewBindingAdapters.clickCommand(this.ivPic, homeSpecialItemViewModelOnClickSpecialCom_lanlalin_common_command_ReplyCommand);
            ImageViewBindingAdapters.loadCirCleImage(this.ivPic, HomeSpecialItemViewModelItemSpecialPic, 0, 0, 1, 5);
            TextViewBindingAdapter.setText(this.mboundView2, HomeSpecialItemViewModelItemSpecialTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): homeSpecialItemViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
