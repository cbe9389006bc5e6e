/*
 * Binds one PageRecyclerView, the layout root, to the FansViewModel variable. The setter and
 * invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings takes those bits
 * under the lock and passes the view model's fansListModel to PageRecyclerViewBindingAdapters,
 * with all other adapter arguments fixed. Field changes inside the view model are not tracked.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.view.fragment.fans.FansListModel;
import com.evlevia.moyu.view.fragment.fans.FansViewModel;
import com.lanlalin.common.binding.adapter.PageRecyclerViewBindingAdapters;
import com.lanlalin.common.widget.rv.pagerv.PageRecyclerView;

public class FragmentFansBindingImpl extends FragmentFansBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final PageRecyclerView mboundView0;

    public FragmentFansBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One bound view, stored at index 0, with no included layouts and no id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private FragmentFansBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (PageRecyclerView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Writes 0x2 over the all-ones start value, so the first pass binds even without a view
        // model.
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
        // Other ids return false and leave the binding unchanged. A non-FansViewModel value under
        // this id fails at the cast.
        if (325 == variableId) {
            setFansViewModel((FansViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFansViewModel(@Nullable FansViewModel FansViewModel) {
        this.mFansViewModel = FansViewModel;
        synchronized(this) {
            // OR with 0x1 keeps any pending 0x2, so both are consumed by the same pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(325);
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
            // Taking and clearing in one locked step keeps a concurrent setter's bit for the next
            // pass.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // fansViewModel
        FansViewModel fansViewModel = mFansViewModel;
        // fansViewModel.fansListModel
        FansListModel fansViewModelFansListModel = null;

        // For example, after construction the flags are 0x2, and 0x2 & 0x3 = 2, so the view is
        // bound, with a null list model if none was set.
        if ((dirtyFlags & 0x3L) != 0) {

                if (fansViewModel != null) {
                    // read fansViewModel.fansListModel
                    fansViewModelFansListModel = fansViewModel.fansListModel;
                }

                    // Only the list model varies. Every other argument is a constant repeated on
                    // each rebind.
                    PageRecyclerViewBindingAdapters.setPageRecyclerView(this.mboundView0, null, fansViewModelFansListModel, null, 0, null, false, 0, null, false, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fansViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
