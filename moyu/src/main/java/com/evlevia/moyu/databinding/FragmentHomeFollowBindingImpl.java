/*
 * Keeps the root PageRecyclerView of the home-follow layout in step with a HomeFollowViewModel.
 * Setting the view model through setHomeFollowViewModel or setVariable raises a dirty bit and
 * requests a rebind. executeBindings later takes and clears the bits under the instance lock,
 * reads the view model's model field and hands it to
 * PageRecyclerViewBindingAdapters.setPageRecyclerView. The setters and the binding pass share only
 * mDirtyFlags, which is always accessed inside synchronized(this).
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.view.fragment.homefollow.HomeFollowListModel;
import com.evlevia.moyu.view.fragment.homefollow.HomeFollowViewModel;

public class FragmentHomeFollowBindingImpl extends FragmentHomeFollowBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final com.lanlalin.common.widget.rv.pagerv.PageRecyclerView mboundView0;

    public FragmentHomeFollowBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects one view, the root at index 0, because there are neither includes
        // nor id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private FragmentHomeFollowBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (com.lanlalin.common.widget.rv.pagerv.PageRecyclerView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This replaces the all-ones initial value of mDirtyFlags with 0x2, so the first binding
        // pass pushes the model even if no view model is ever set; null is then passed to the
        // adapter.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is assigned rather than ORed in: 0x2 is the full-rebind bit, and a
                // pending 0x1 adds nothing because executeBindings tests both bits together with
                // mask 0x3.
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
        // Any other id returns false, telling the caller the variable is not part of this layout;
        // a matching id with an object of another type throws ClassCastException at the cast.
        if (166 == variableId) {
            setHomeFollowViewModel((HomeFollowViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHomeFollowViewModel(@Nullable HomeFollowViewModel HomeFollowViewModel) {
        this.mHomeFollowViewModel = HomeFollowViewModel;
        synchronized(this) {
            // Example: after construction the flags are 0x2; this OR makes them 0x3, and 0x3 & 0x3
            // is nonzero, so the next pass binds once.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(166);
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
            mDirtyFlags = 0;
        }
        HomeFollowViewModel homeFollowViewModel = mHomeFollowViewModel;
        HomeFollowListModel homeFollowViewModelModel = null;

        if ((dirtyFlags & 0x3L) != 0) {

                if (homeFollowViewModel != null) {
                    // read homeFollowViewModel.model
                    homeFollowViewModelModel = homeFollowViewModel.model;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Only the model argument carries data; every other adapter parameter is fixed at
            // null, 0 or false.
            com.lanlalin.common.binding.adapter.PageRecyclerViewBindingAdapters.setPageRecyclerView(this.mboundView0, null, homeFollowViewModelModel, null, 0, null, false, 0, null, false, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): homeFollowViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
