/*
 * Binds the fragment_special layout, whose only bound view is a PageRecyclerView, to the
 * listLayout and specialListModel of a SpecialViewModel. No observable fields are registered, so
 * the view is reconfigured only when setSpecialViewModel replaces the model or invalidateAll runs.
 * Either one sets a dirty bit and requests a rebind, and executeBindings then consumes the bits
 * and makes a single adapter call.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.view.fragment.special.SpecialViewModel;
import com.lanlalin.common.widget.rv.pagerv.PageRecyclerView;

public class FragmentSpecialBindingImpl extends FragmentSpecialBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final PageRecyclerView mboundView0;

    public FragmentSpecialBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One bound view, so the bindings array has only index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private FragmentSpecialBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable slots, which is why onFieldChange returns false for every input.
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
                // 0x2 is the invalidate-all bit; with 0x1 it forms the 0x3 mask, so either bit
                // leads to the adapter call.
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
            // 272 is the id of the specialViewModel variable; any other id is rejected with false.
            if (272 == variableId) {
                setSpecialViewModel((SpecialViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setSpecialViewModel(@Nullable SpecialViewModel SpecialViewModel) {
        this.mSpecialViewModel = SpecialViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(272);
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
        com.evlevia.moyu.view.fragment.special.SpecialViewModel specialViewModel = mSpecialViewModel;
        com.evlevia.moyu.view.fragment.special.SpecialListModel specialViewModelSpecialListModelGet = null;
        com.evlevia.moyu.view.fragment.home.HomePageListLayout specialViewModelListLayoutGet = null;

        // With a null model both values stay null, and the adapter is still called with those
        // nulls.
        if ((dirtyFlags & 0x3L) != 0) {



                if (specialViewModel != null) {
                    // read specialViewModel.specialListModel
                    specialViewModelSpecialListModelGet = specialViewModel.specialListModel;
                    // read specialViewModel.listLayout
                    specialViewModelListLayoutGet = specialViewModel.listLayout;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Only the list layout and list model come from the model, and every other argument is
            // a fixed constant. Both are read as plain fields, so reassigning them on the same
            // model does not reach this call until the model is set again.
            com.lanlalin.common.binding.adapter.PageRecyclerViewBindingAdapters.setPageRecyclerView(this.mboundView0, specialViewModelListLayoutGet, specialViewModelSpecialListModelGet, null, 2, null, true, 0, null, false, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): specialViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
