/*
 * Shows an express item's accept station and accept time in two TextViews under a LinearLayout
 * root. Nothing is observed, so the text changes only when a view model is set (bit 0x1) or
 * everything is invalidated (bit 0x2). Each of these schedules a rebind, and executeBindings reads
 * both values from vm.getItem() once, at that moment.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class ItemExpressOrderBindingImpl extends ItemExpressOrderBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ItemExpressOrderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0 and the two text views at 1 and 2; sViewsWithIds is null, so
        // no view is placed by id alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ItemExpressOrderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (211 == variableId) {
            setExpressItemViewModel((com.evlevia.moyu.view.fragment.express.ExpressItemViewModel) variable);
            return true;
        }
        return false;
    }

    public void setExpressItemViewModel(@Nullable com.evlevia.moyu.view.fragment.express.ExpressItemViewModel ExpressItemViewModel) {
        this.mExpressItemViewModel = ExpressItemViewModel;
        synchronized (this) {
            // Because no field is observed, later edits to the item stay off screen until this
            // setter or invalidateAll runs again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(211);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable-field slots, so no change notification applies here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evlevia.moyu.view.fragment.express.ExpressItemViewModel vm = mExpressItemViewModel;
        // Mask 0x3 covers both bits; with a null view model the block is skipped and the views
        // keep their current text.
        if ((dirtyFlags & 0x3L) != 0 && vm != null) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, vm.getItem().getAcceptStation());
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, vm.getItem().getAcceptTime());
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
