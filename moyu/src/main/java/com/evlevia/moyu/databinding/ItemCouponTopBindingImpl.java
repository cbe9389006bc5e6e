/*
 * Binds the single TextView of item_coupon_top. Its only binding is a click command taken from
 * CouponFirstItemViewModel.onClickItem. No observable fields are watched, so a refresh happens
 * only after the setter (bit 0x1) or invalidateAll (bit 0x2), and each refresh reapplies the click
 * command.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ItemCouponTopBindingImpl extends ItemCouponTopBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.TextView titleView;

    public ItemCouponTopBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout holds 1 bound view, and index 0 is the root itself, which serves as
        // titleView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemCouponTopBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 reserves no observable slots, because nothing in the model is observed.
        super(bindingComponent, root, 0
            );
        this.titleView = (android.widget.TextView) bindings[0];
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is set only here, so the first pass, started from the constructor, still
                // applies the click command while no model is set.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 246 is accepted; any other id returns false and changes nothing.
        if (246 == variableId) {
            setCouponFirstItemViewModel((com.evlevia.moyu.view.fragment.coupon.CouponFirstItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCouponFirstItemViewModel(@Nullable com.evlevia.moyu.view.fragment.coupon.CouponFirstItemViewModel CouponFirstItemViewModel) {
        this.mCouponFirstItemViewModel = CouponFirstItemViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(246);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered slots, there is never a field change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanlalin.common.command.ReplyCommand couponFirstItemViewModelOnClickItem = null;
        com.evlevia.moyu.view.fragment.coupon.CouponFirstItemViewModel couponFirstItemViewModel = mCouponFirstItemViewModel;

        // The 0x3 mask covers both bits. With a null model the command stays null, and that null
        // is passed to clickCommand.
        if ((dirtyFlags & 0x3L) != 0) {


                if (couponFirstItemViewModel != null) {
                    // read couponFirstItemViewModel.onClickItem
                    couponFirstItemViewModelOnClickItem = couponFirstItemViewModel.onClickItem;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.titleView, couponFirstItemViewModelOnClickItem);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): couponFirstItemViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
