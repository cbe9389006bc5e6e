/*
 * Binds an OrderViewModel to a layout whose single mapped view is a PageRecyclerView at the root.
 * setOrderViewModel sets bit 0x1 of mDirtyFlags and invalidateAll sets bit 0x2, and each then
 * requests a rebind. executeBindings takes and clears the flags under the lock and reads the view
 * model's orderListModel. It passes that value to
 * PageRecyclerViewBindingAdapters.setPageRecyclerView with all other arguments fixed at null, 0 or
 * false.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class FragmentOrderBindingImpl extends FragmentOrderBinding  {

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
    private final com.lanlalin.common.widget.rv.pagerv.PageRecyclerView mboundView0;

    public FragmentOrderBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings is asked for 1 slot, with no included layouts and no id-only views; slot 0
        // holds the root list view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private FragmentOrderBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable slots are registered here, so changes inside the view model never trigger
        // a rebind by themselves; only a new setOrderViewModel call or invalidateAll does.
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (com.lanlalin.common.widget.rv.pagerv.PageRecyclerView) bindings[0];
        // Resets the view's tag once mapBindings has located it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Makes sure the adapter call runs at least once, even if no view model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The whole mask is replaced with 0x2, which the 0x3 checks in executeBindings
                // treat the same as a new view model.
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
        // 256 is the only variable id accepted here. Other ids return false and leave
        // mOrderViewModel unchanged.
        if (256 == variableId) {
            setOrderViewModel((com.evlevia.moyu.view.fragment.order.OrderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOrderViewModel(@Nullable com.evlevia.moyu.view.fragment.order.OrderViewModel OrderViewModel) {
        this.mOrderViewModel = OrderViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners are told before the rebind is queued, so they observe the value just stored.
        notifyPropertyChanged(256);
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
            // Reading and clearing in one locked step keeps any bit set during the bind for the
            // next pass.
            mDirtyFlags = 0;
        }
        com.evlevia.moyu.view.fragment.order.OrderViewModel orderViewModel = mOrderViewModel;
        com.evlevia.moyu.view.fragment.order.OrderListModel orderViewModelOrderListModel = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null view model, orderListModel stays null and the adapter receives null.
                if (orderViewModel != null) {
                    // read orderViewModel.orderListModel
                    orderViewModelOrderListModel = orderViewModel.orderListModel;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // For example, a setOrderViewModel call leaves flags at 0x1, and 0x1 & 0x3 is nonzero,
            // so the list is rebound with the new orderListModel.
            com.lanlalin.common.binding.adapter.PageRecyclerViewBindingAdapters.setPageRecyclerView(this.mboundView0, null, orderViewModelOrderListModel, null, 0, null, false, 0, null, false, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): orderViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
