/*
 * Shows the sTimeTitle text of a HistoryFundingTimeItemViewModel's item, a Project, in one
 * TextView. Setting the model sets bit 0x2 and requests a rebind. executeBindings reads the
 * model's item, registers that item as observable slot 0, and copies getsTimeTitle() into
 * mboundView1. When the item later reports a change with field id 0, onFieldChange sets bit 0x1,
 * and the next pass re-reads the text without the model being set again.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.view.fragment.history.HistoryFundingTimeItemViewModel;

public class ItemHistoryTimeTitleBindingImpl extends ItemHistoryTimeTitleBinding  {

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
    private final android.support.constraint.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public ItemHistoryTimeTitleBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root ConstraintLayout and the title TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemHistoryTimeTitleBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, filled with the item by updateRegistration(0, ...) in
        // executeBindings.
        super(bindingComponent, root, 1
        );
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidation bit; the 0x7 mask includes it, so the text is
                // always rewritten on the next pass.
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
        // Only variable id 88 is accepted; any other id returns false and changes nothing.
        if (88 == variableId) {
            setHistoryFundingTimeItemViewModel((HistoryFundingTimeItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHistoryFundingTimeItemViewModel(@Nullable HistoryFundingTimeItemViewModel HistoryFundingTimeItemViewModel) {
        // A null model is allowed; the next pass then unregisters slot 0 and writes null into the
        // title view.
        this.mHistoryFundingTimeItemViewModel = HistoryFundingTimeItemViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 always holds the item registered in executeBindings, so the object can be
                // cast to Project.
                return onChangeHistoryFundingTimeItemViewModelItem((com.evlevia.moyu.entity.Project) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHistoryFundingTimeItemViewModelItem(com.evlevia.moyu.entity.Project HistoryFundingTimeItemViewModelItem, int fieldId) {
        // Only field id 0 sets bit 0x1 and returns true to trigger a rebind. A change reported
        // under any other field id is ignored.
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
            // The flags are copied and cleared under the lock, so changes made during the pass set
            // fresh bits and get another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evlevia.moyu.view.fragment.history.HistoryFundingTimeItemViewModel historyFundingTimeItemViewModel = mHistoryFundingTimeItemViewModel;
        java.lang.String historyFundingTimeItemViewModelItemSTimeTitle = null;
        com.evlevia.moyu.entity.Project historyFundingTimeItemViewModelItem = null;

        // 0x7 matches every bit, so any pass re-reads the model and its item.
        if ((dirtyFlags & 0x7L) != 0) {



                if (historyFundingTimeItemViewModel != null) {
                    // read historyFundingTimeItemViewModel.item
                    historyFundingTimeItemViewModelItem = historyFundingTimeItemViewModel.getItem();
                }
                // Moves the slot-0 listener to the current item. When the item is null, or is
                // replaced, the old item stops triggering rebinds.
                updateRegistration(0, historyFundingTimeItemViewModelItem);


                if (historyFundingTimeItemViewModelItem != null) {
                    // read historyFundingTimeItemViewModel.item.sTimeTitle
                    historyFundingTimeItemViewModelItemSTimeTitle = historyFundingTimeItemViewModelItem.getsTimeTitle();
                }
        }
        // The text is written on every pass. Example: an item change gives dirtyFlags 0x1, and 0x1
        // & 0x7 is non-zero.
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, historyFundingTimeItemViewModelItemSTimeTitle);
        }
    }

    /* Flag for invalidateAll()/dirty bit tracking. */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): historyFundingTimeItemViewModel.item
        flag 1 (0x2L): historyFundingTimeItemViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
