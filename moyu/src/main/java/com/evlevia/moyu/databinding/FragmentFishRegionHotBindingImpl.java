/*
 * Binds a FishRegionHotViewModel to the single PageRecyclerView that is the root of
 * fragment_fish_region_hot. Setting the view model sets bit 0x1 in mDirtyFlags, and invalidating
 * everything sets 0x2; both then request a rebind. executeBindings later takes the bits and clears
 * them under the lock. If either bit is set, it reads the view model's model field and hands it to
 * PageRecyclerViewBindingAdapters.setPageRecyclerView. The constructor runs invalidateAll so that
 * the first pass applies even if no view model is ever set.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.view.fragment.fishregionlast.FishRegionHotViewModel;
import com.evlevia.moyu.view.fragment.fishregionlast.FishRegionLastListModel;
import com.lanlalin.common.widget.rv.pagerv.PageRecyclerView;

public class FragmentFishRegionHotBindingImpl extends FragmentFishRegionHotBinding {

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
    private final PageRecyclerView mboundView0;

    public FragmentFishRegionHotBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 1 view; there are no includes and no id map, so index 0 is the root
        // view itself.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private FragmentFishRegionHotBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (PageRecyclerView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so the all-ones start value becomes just 0x2,
                // which still passes the 0x3 test in executeBindings.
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
        // 102 is the binding variable id of fishRegionHotViewModel
        if (102 == variableId) {
            setFishRegionHotViewModel((FishRegionHotViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFishRegionHotViewModel(@Nullable FishRegionHotViewModel FishRegionHotViewModel) {
        this.mFishRegionHotViewModel = FishRegionHotViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(102);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Because the flags are cleared under the lock, a setter call made after this snapshot
            // leaves its bit set for the next pass.
            mDirtyFlags = 0;
        }
        FishRegionHotViewModel fishRegionHotViewModel = mFishRegionHotViewModel;
        FishRegionLastListModel fishRegionHotViewModelModel = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null view model leaves the model null, and the adapter is still called, with
                // null.
                if (fishRegionHotViewModel != null) {
                    // read fishRegionHotViewModel.model
                    fishRegionHotViewModelModel = fishRegionHotViewModel.model;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Only the model argument varies; every other argument is a fixed constant. Example:
            // right after construction dirtyFlags is 0x2, and 0x2 & 0x3 = 0x2, so this call runs
            // once even with no view model set.
            com.lanlalin.common.binding.adapter.PageRecyclerViewBindingAdapters.setPageRecyclerView(this.mboundView0, null, fishRegionHotViewModelModel, null, 0, null, false, 0, null, false, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fishRegionHotViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
