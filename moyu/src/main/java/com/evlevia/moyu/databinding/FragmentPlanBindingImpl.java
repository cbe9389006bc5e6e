/*
 * Feeds a PlanViewModel's plan list model into the DataRecyclerView inside this layout's root
 * LinearLayout. Setting the view model sets bit 0x1 and invalidateAll sets 0x2, and each requests
 * a rebind. executeBindings takes and clears the bits, reads planListModel and passes it to
 * DataRecyclerViewBindingAdapters. No field of the view model is observed, so a changed list model
 * shows only after the setter or invalidateAll runs again.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.view.fragment.plan.PlanViewModel;
import com.lanlalin.common.binding.adapter.DataRecyclerViewBindingAdapters;

public class FragmentPlanBindingImpl extends FragmentPlanBinding {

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
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.lanlalin.common.widget.rv.datarv.DataRecyclerView mboundView1;

    /**
     * All bits are set at first, so work counts as pending until the constructor's invalidateAll
     * sets the value to 0x2.
     */
    private long mDirtyFlags = -1L;

    public FragmentPlanBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns two views: the root LinearLayout at slot 0 and the DataRecyclerView
        // at slot 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentPlanBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable slots, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.lanlalin.common.widget.rv.datarv.DataRecyclerView) bindings[1];
        this.mboundView1.setTag(null);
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
        // 200 is the only variable id handled; any other id returns false and changes nothing.
        if (200 == variableId) {
            setPlanViewModel((PlanViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPlanViewModel(@Nullable com.evlevia.moyu.view.fragment.plan.PlanViewModel PlanViewModel) {
        this.mPlanViewModel = PlanViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(200);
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
            // Reading and clearing the bits under one lock keeps a setter call made during this
            // pass for the next one.
            mDirtyFlags = 0;
        }
        com.evlevia.moyu.view.fragment.plan.PlanViewModel planViewModel = mPlanViewModel;
        com.evlevia.moyu.view.fragment.plan.PlanListModel planViewModelPlanListModel = null;

        // Mask 0x3 matches either bit; a null view model leaves the list model null, and that null
        // still reaches the adapter.
        if ((dirtyFlags & 0x3L) != 0) {

                if (planViewModel != null) {
                    // read planViewModel.planListModel
                    planViewModelPlanListModel = planViewModel.planListModel;
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Only the list model varies; the list layout and the other adapter arguments are
            // fixed at null and 0.
            DataRecyclerViewBindingAdapters.setDataRecyclerView(this.mboundView1, null, planViewModelPlanListModel, null, 0);
        }
    }
    /* flag mapping
        flag 0 (0x1L): planViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
