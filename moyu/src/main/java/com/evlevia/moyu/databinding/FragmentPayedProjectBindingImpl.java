/*
 * Feeds a PayedProjectViewModel's project list model into the single PageRecyclerView that is this
 * layout's root. Setting the view model sets bit 0x1 and invalidateAll sets 0x2, and both request
 * a rebind. executeBindings then takes and clears the bits, reads payedProjectListModel and hands
 * it to PageRecyclerViewBindingAdapters. Nothing inside the view model is observed, so replacing
 * its list model shows only when the setter or invalidateAll runs again.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.view.fragment.payedproject.PayedProjectViewModel;
import com.lanlalin.common.binding.adapter.PageRecyclerViewBindingAdapters;

public class FragmentPayedProjectBindingImpl extends FragmentPayedProjectBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.lanlalin.common.widget.rv.pagerv.PageRecyclerView mboundView0;

    /**
     * Every bit is set at first, so work counts as pending until the constructor's invalidateAll
     * sets the value to 0x2.
     */
    private long mDirtyFlags = -1L;

    public FragmentPayedProjectBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns a single view, the root PageRecyclerView, at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private FragmentPayedProjectBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable slots, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (com.lanlalin.common.widget.rv.pagerv.PageRecyclerView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        // 116 is the only variable id handled; any other id returns false and changes nothing.
        if (116 == variableId) {
            setPayedProjectViewModel((PayedProjectViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPayedProjectViewModel(@Nullable com.evlevia.moyu.view.fragment.payedproject.PayedProjectViewModel PayedProjectViewModel) {
        this.mPayedProjectViewModel = PayedProjectViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(116);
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
            // Reading and clearing the bits together under the lock keeps a setter call made
            // during this pass for the next one.
            mDirtyFlags = 0;
        }
        com.evlevia.moyu.view.fragment.payedproject.PayedProjectViewModel payedProjectViewModel = mPayedProjectViewModel;
        com.evlevia.moyu.view.fragment.payedproject.PayedProjectListModel payedProjectViewModelPayedProjectListModel = null;

        // Mask 0x3 covers both bits, so a new view model or a full refresh reads the list model; a
        // null view model leaves it null, and that null is passed on.
        if ((dirtyFlags & 0x3L) != 0) {

                if (payedProjectViewModel != null) {
                    // read payedProjectViewModel.payedProjectListModel
                    payedProjectViewModelPayedProjectListModel = payedProjectViewModel.payedProjectListModel;
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Only the list model comes from the view model; the remaining adapter arguments are
            // fixed nulls, zeros and falses on every pass.
            PageRecyclerViewBindingAdapters.setPageRecyclerView(this.mboundView0, null, payedProjectViewModelPayedProjectListModel, null, 0, null, false, 0, null, false, false);
        }
    }
    /* flag mapping
        flag 0 (0x1L): payedProjectViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
