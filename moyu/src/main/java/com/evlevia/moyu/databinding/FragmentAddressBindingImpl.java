/*
 * Fills a single DataRecyclerView inside a LinearLayout root from an AddressViewModel's
 * addressListModel. Setting the view model sets bit 0x1 and invalidateAll sets bit 0x2; either one
 * makes executeBindings read addressListModel and hand it to setDataRecyclerView. Nothing
 * observable is registered, so later changes inside the view model reach the list only when the
 * view model is set again or the binding is invalidated.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class FragmentAddressBindingImpl extends FragmentAddressBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.lanlalin.common.widget.rv.datarv.DataRecyclerView mboundView1;

    public FragmentAddressBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two tagged views are collected: index 0 is the root layout, index 1 the recycler view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentAddressBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local field slots, which is why onFieldChange has nothing to handle.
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
                // Bit 0x2 marks a full refresh and passes the 0x3 mask in executeBindings, so the
                // list is set on the first pass even with no view model.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 68 is the only id accepted; others return false without changing anything.
        if (68 == variableId) {
            setAddressViewModel((com.evlevia.moyu.view.fragment.address.AddressViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAddressViewModel(@Nullable com.evlevia.moyu.view.fragment.address.AddressViewModel AddressViewModel) {
        this.mAddressViewModel = AddressViewModel;
        synchronized(this) {
            // Bit 0x1 alone passes the 0x3 mask, so replacing the view model always re-sends
            // addressListModel.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable fields are registered with this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock so a change made during the update
            // triggers a further pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evlevia.moyu.view.fragment.address.AddressViewModel addressViewModel = mAddressViewModel;
        com.evlevia.moyu.view.fragment.address.AddressListModel addressViewModelAddressListModel = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null view model leaves the list model null, and that null is still passed to
                // the recycler view.
                if (addressViewModel != null) {
                    // read addressViewModel.addressListModel
                    addressViewModelAddressListModel = addressViewModel.addressListModel;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Only the list model is bound; the other adapter arguments are fixed at null and 0 on
            // every pass.
            com.lanlalin.common.binding.adapter.DataRecyclerViewBindingAdapters.setDataRecyclerView(this.mboundView1, null, addressViewModelAddressListModel, null, 0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): addressViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
