/*
 * Connects a DataListViewModel to the SandboxRecyclerView at the root of the child comment list
 * layout. Setting the model, or a change in its observable item list, sets a dirty bit and
 * requests a rebind. executeBindings then reads the list and the item binding from the model and
 * hands both to the RecyclerView adapter binding.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.lanlalin.common.widget.rv.datarv.DataListViewModel;

public class ListLayoutProjectChildCommentBindingImpl extends ListLayoutProjectChildCommentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The only bound view is the root itself, so no id lookup table is needed.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public ListLayoutProjectChildCommentBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There is one binding slot, holding the RecyclerView root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ListLayoutProjectChildCommentBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is a single observable slot, used for the model's item list.
        super(bindingComponent, root, 1
            , (com.lanlalin.common.widget.rv.sbrv.SandboxRecyclerView) bindings[0]
            );
        this.rvData.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit, which the 0x7 mask below covers.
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

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 4 is the same id that setViewModel reports through notifyPropertyChanged; other ids
        // return false.
        if (4 == variableId) {
            setViewModel((com.lanlalin.common.widget.rv.datarv.DataListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable DataListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelItemViewModel((ObservableList) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelItemViewModel(ObservableList ViewModelItemViewModel, int fieldId) {
        // A list notification with fieldId 0 sets 0x1, and the true return schedules a rebind.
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
            // Snapshots and clears the flags under the lock, so changes during the pass set bits
            // for the next one.
            mDirtyFlags = 0;
        }
        com.lanlalin.common.widget.rv.datarv.DataListViewModel viewModel = mViewModel;
        ObservableList viewModelItemViewModel = null;
        me.tatarka.bindingcollectionadapter2.ItemBinding viewModelItemBinding = null;

        // 0x7 spans the list, model and full-refresh bits, so any change re-reads both values.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.itemViewModel
                    viewModelItemViewModel = viewModel.getItemViewModel();
                    // read viewModel.itemBinding
                    viewModelItemBinding = viewModel.itemBinding;
                }
                // Moves the list registration to the current list; with no model the list is null
                // and nothing is observed.
                updateRegistration(0, viewModelItemViewModel);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Uses the same mask as the read block, so the adapter is set again on every pass that
            // re-read the list and item binding.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.rvData, viewModelItemBinding, viewModelItemViewModel, null, null, null);
        }
    }
    /**
     * Starts as all ones, replaced by 0x4 in the constructor's invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
