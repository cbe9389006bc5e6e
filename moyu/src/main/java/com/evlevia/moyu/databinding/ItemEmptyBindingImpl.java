/*
 * Binds a layout whose only view is a FrameLayout root to a FishItemViewModel. No observable
 * fields are watched, so the mask has only two bits: 0x1 for a newly set model and 0x2 for a full
 * refresh. executeBindings takes and clears them without writing to any view.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class ItemEmptyBindingImpl extends ItemEmptyBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null, so no view is looked up by id alone; the single slot in the bindings array holds
        // the root.
        sViewsWithIds = null;
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ItemEmptyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }

    private ItemEmptyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable-field slots, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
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
        if (191 == variableId) {
            setFishItemViewModel((com.evlevia.moyu.view.fragment.fish.FishItemViewModel) variable);
            return true;
        }
        return false;
    }

    public void setFishItemViewModel(@Nullable com.evlevia.moyu.view.fragment.fish.FishItemViewModel FishItemViewModel) {
        this.mFishItemViewModel = FishItemViewModel;
        synchronized (this) {
            // Every call, even with null or with the same model, marks 0x1 and schedules a pass,
            // after which hasPendingBindings is false again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(191);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evlevia.moyu.view.fragment.fish.FishItemViewModel vm = mFishItemViewModel;
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
