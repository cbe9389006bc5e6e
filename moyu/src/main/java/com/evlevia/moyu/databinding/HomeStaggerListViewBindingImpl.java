/*
 * Binds a PageListViewModel's item list to the rvData RecyclerView inside a RelativeLayout, with
 * no loading or refresh views. Three dirty bits exist: 0x1 for a change in the observed list, 0x2
 * for a new view model and 0x4 for invalidateAll. executeBindings tests them all with the single
 * mask 0x7, so any bit rereads itemBinding and the list, renews the one listener and resets the
 * adapter.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanlalin.common.widget.rv.pagerv.PageListViewModel;

public class HomeStaggerListViewBindingImpl extends HomeStaggerListViewBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Starts at -1, every bit set, until the constructor's invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;

    public HomeStaggerListViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two tagged views: slot 0 the root, slot 1 rvData; the casts below rely on that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private HomeStaggerListViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, 0, used for the item list.
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvData.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        if (4 == variableId) {
            // Only id 4 is accepted; other ids return false and leave the binding unchanged.
            setViewModel((PageListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.lanlalin.common.widget.rv.pagerv.PageListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 falls under 0x7, so the next pass resets the adapter with the new view model's
            // data, or with nulls if it is null.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists; any other id returns false and requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelItemViewModel((android.databinding.ObservableList) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelItemViewModel(android.databinding.ObservableList ViewModelItemViewModel, int fieldId) {
        // fieldId 0, the whole list changing, sets 0x1; other field ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock lets changes during this pass set bits for the next one.
            mDirtyFlags = 0;
        }
            me.tatarka.bindingcollectionadapter2.ItemBinding viewModelItemBinding = null;
            android.databinding.ObservableList viewModelItemViewModel = null;
            com.lanlalin.common.widget.rv.pagerv.PageListViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.itemBinding
                    viewModelItemBinding = viewModel.itemBinding;
                    // read viewModel.getItemViewModel()
                    viewModelItemViewModel = viewModel.getItemViewModel();
                }
                // Moves the list listener to the current list, or drops it when the view model or
                // its list is null.
                updateRegistration(0, viewModelItemViewModel);
        }
        if ((dirtyFlags & 0x7L) != 0) {

                // With a null view model both itemBinding and the list are null here.
                me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.rvData, viewModelItemBinding, viewModelItemViewModel, null, null, null);
        }
    }
}
