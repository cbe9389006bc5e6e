/*
 * Binds the recommend button item, whose one mapped view is a root LinearLayout, to a
 * RecommendButtonViewModel. The setter and invalidateAll set bits in mDirtyFlags and request a
 * rebind. executeBindings swaps the flags for zero under the lock, so hasPendingBindings turns
 * false.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class ItemRecommendButtonBindingImpl extends ItemRecommendButtonBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemRecommendButtonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One view is found by its tag; sViewsWithIds is null, so no id table is consulted.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }

    private ItemRecommendButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 replaces the all-ones value from the field initializer, since the constructor
            // runs this after it.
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
        // Accepts only variable id 313; for any other id it returns false.
        if (313 == variableId) {
            setRecommendButtonViewModel((com.evlevia.moyu.view.fragment.recommend.RecommendButtonViewModel) variable);
            return true;
        }
        return false;
    }

    public void setRecommendButtonViewModel(@Nullable com.evlevia.moyu.view.fragment.recommend.RecommendButtonViewModel RecommendButtonViewModel) {
        this.mRecommendButtonViewModel = RecommendButtonViewModel;
        synchronized (this) {
            // OR keeps a pending 0x2 while adding the model-changed bit 0x1, so the flags go from
            // 0x2 to 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(313);
        super.requestRebind();
    }

    /**
     * With zero observed fields passed to the superclass, no field change is ever handled here.
     */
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
        com.evlevia.moyu.view.fragment.recommend.RecommendButtonViewModel vm = mRecommendButtonViewModel;
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
