/*
 * Binds the recommend banner item, a FrameLayout root holding a Banner view, to a
 * RecommendBannerViewModel. Setting the model or invalidating marks mDirtyFlags and requests a
 * rebind. executeBindings takes and clears the flags under the lock and hands the model's
 * bannerEntities to BannerBindAdapters for the Banner.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class ItemRecommendBannerBindingImpl extends ItemRecommendBannerBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final com.youth.banner.Banner mboundView1;

    public ItemRecommendBannerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two views are mapped by tag: the root at index 0 and the Banner at index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ItemRecommendBannerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Tags are cleared once mapping has found each view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.youth.banner.Banner) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets exactly 0x2, replacing the all-ones start value, so the first rebind counts as
            // a full refresh.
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
        // Only id 322 maps to the model setter; anything else returns false.
        if (322 == variableId) {
            setRecommendBannerViewModel((com.evlevia.moyu.view.fragment.recommend.RecommendBannerViewModel) variable);
            return true;
        }
        return false;
    }

    public void setRecommendBannerViewModel(@Nullable com.evlevia.moyu.view.fragment.recommend.RecommendBannerViewModel RecommendBannerViewModel) {
        this.mRecommendBannerViewModel = RecommendBannerViewModel;
        synchronized (this) {
            // 0x1 flags the new model without clearing a pending 0x2.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(322);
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
        com.evlevia.moyu.view.fragment.recommend.RecommendBannerViewModel vm = mRecommendBannerViewModel;
        // Runs only when a bit in 0x3 is set and a model exists; with a null model the adapter is
        // not called, so the Banner keeps its previous entities.
        if ((dirtyFlags & 0x3L) != 0 && vm != null) {
            com.evlevia.moyu.binding.adapters.BannerBindAdapters.bannerEntities(this.mboundView1, vm.bannerEntities);
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
