/*
 * Binds a single DataRecyclerView, the layout's root, to the list model held by a
 * HomeActivityViewModel. The setter and invalidateAll set bits in mDirtyFlags and request a
 * rebind. executeBindings then takes and clears the bits under the lock, reads
 * homeActivityListModel and passes it to the recycler adapter. There are no observable slots, so a
 * change inside the model is not seen here; only a new model or a full refresh updates the view.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

@SuppressWarnings("unchecked")
public class FragmentHomeActivityBindingImpl extends FragmentHomeActivityBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No views are looked up by id, so mapBindings finds the one view by its tag alone.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.lanlalin.common.widget.rv.datarv.DataRecyclerView mboundView0;

    public FragmentHomeActivityBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private FragmentHomeActivityBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, which is why onFieldChange has no cases and always returns false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (com.lanlalin.common.widget.rv.datarv.DataRecyclerView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit. Together with the model bit 0x1 it forms the 0x3
                // mask that executeBindings checks.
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
        // Only variable id 310 is accepted, the same id the setter announces. Any other id returns
        // false.
        if (310 == variableId) {
            setHomeActivityViewModel((com.evlevia.moyu.view.fragment.homeactivity.HomeActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHomeActivityViewModel(@Nullable com.evlevia.moyu.view.fragment.homeactivity.HomeActivityViewModel homeActivityViewModel) {
        this.mHomeActivityViewModel = homeActivityViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(310);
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The bits are copied and cleared under the lock, so a setter call during this pass
            // sets new bits and leads to another pass.
            mDirtyFlags = 0;
        }
        com.evlevia.moyu.view.fragment.homeactivity.HomeActivityListModel homeActivityViewModelHomeActivityListModel = null;
        com.evlevia.moyu.view.fragment.homeactivity.HomeActivityViewModel homeActivityViewModel = mHomeActivityViewModel;

        // Either bit, model or full refresh, takes this path. A null model leaves the list model
        // null, and null is then passed on to the adapter.
        if ((dirtyFlags & 0x3L) != 0) {



                if (homeActivityViewModel != null) {
                    // read homeActivityViewModel.homeActivityListModel
                    homeActivityViewModelHomeActivityListModel = homeActivityViewModel.homeActivityListModel;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Only the list model varies between passes; the other arguments are fixed at null or
            // 0.
            com.lanlalin.common.binding.adapter.DataRecyclerViewBindingAdapters.setDataRecyclerView(this.mboundView0, null, homeActivityViewModelHomeActivityListModel, null, 0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): homeActivityViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
