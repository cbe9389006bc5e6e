/*
 * Binds a FollowViewModel to the fragment_follow layout. That layout has a RelativeLayout root and
 * one PageRecyclerView child, and only the child receives data. The setter sets bit 0x1 in
 * mDirtyFlags and invalidateAll sets 0x2; each then requests a rebind. executeBindings clears the
 * flags under the lock and, if either bit was set, passes the view model's followListModel field
 * to PageRecyclerViewBindingAdapters.setPageRecyclerView on the child. The constructor ends with
 * invalidateAll, so one pass runs even when no view model is ever set.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.view.fragment.follow.FollowListModel;
import com.evlevia.moyu.view.fragment.follow.FollowViewModel;
import com.lanlalin.common.widget.rv.pagerv.PageRecyclerView;

public class FragmentFollowBindingImpl extends FragmentFollowBinding {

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
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final PageRecyclerView mboundView1;

    public FragmentFollowBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 2 views with no includes and no id map: index 0 is the root and
        // index 1 is the list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentFollowBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only this view is updated in executeBindings; the root keeps whatever the layout gave
        // it.
        this.mboundView1 = (PageRecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 over the all-ones start value, and 0x2 still passes the 0x3 mask.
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
        // 374 is the binding variable id of followViewModel
        if (374 == variableId) {
            setFollowViewModel((FollowViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFollowViewModel(@Nullable FollowViewModel FollowViewModel) {
        this.mFollowViewModel = FollowViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(374);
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
            // Snapshotting and zeroing the flags inside the lock means a setter call after this
            // point leaves its bit for the next pass.
            mDirtyFlags = 0;
        }
        FollowViewModel followViewModel = mFollowViewModel;
        FollowListModel followViewModelFollowListModel = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With no view model, followViewModelFollowListModel stays null and is still
                // passed to the adapter.
                if (followViewModel != null) {
                    // read followViewModel.followListModel
                    followViewModelFollowListModel = followViewModel.followListModel;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The list model is the only argument that changes; the rest are fixed constants.
            // Example: after construction dirtyFlags is 0x2, and 0x2 & 0x3 = 0x2, so this runs
            // once with a null model unless a view model was set first.
            com.lanlalin.common.binding.adapter.PageRecyclerViewBindingAdapters.setPageRecyclerView(this.mboundView1, null, followViewModelFollowListModel, null, 0, null, false, 0, null, false, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): followViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
