/*
 * Shows the sTimeTitle text of a HistoryFishTimeItemViewModel's item in one TextView. Setting the
 * model sets bit 0x1 and requests a rebind, and executeBindings then copies item.getsTimeTitle()
 * into mboundView1. No observable field is registered (slot count 0, and onFieldChange always
 * returns false). Changes made inside the model or its item therefore appear only after the model
 * is set again or invalidateAll runs.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.view.fragment.history.HistoryFishTimeItemViewModel;

public class ItemHistoryFishTimeTitleBindingImpl extends ItemHistoryFishTimeTitleBinding  {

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

    public ItemHistoryFishTimeTitleBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root ConstraintLayout and the title TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemHistoryFishTimeTitleBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, which is why onFieldChange below never has a case to handle.
        super(bindingComponent, root, 0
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
                // 0x2 is the full-invalidation bit; it falls inside the 0x3 mask, so the next pass
                // always rewrites the text.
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
        // Only variable id 269 is accepted; any other id returns false and changes nothing.
        if (269 == variableId) {
            setHistoryFishTimeItemViewModel((HistoryFishTimeItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHistoryFishTimeItemViewModel(@Nullable HistoryFishTimeItemViewModel HistoryFishTimeItemViewModel) {
        // A null model is allowed; the next pass then writes null into the title view.
        this.mHistoryFishTimeItemViewModel = HistoryFishTimeItemViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(269);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a model set during the pass sets
            // fresh bits and gets another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evlevia.moyu.view.fragment.history.HistoryFishTimeItemViewModel historyFishTimeItemViewModel = mHistoryFishTimeItemViewModel;
        com.evlevia.moyu.entity.HistoryEntity historyFishTimeItemViewModelItem = null;
        java.lang.String historyFishTimeItemViewModelItemSTimeTitle = null;

        // 0x3 matches either bit, so every pass reads the model. A null model or a null item
        // leaves the title null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (historyFishTimeItemViewModel != null) {
                    // read historyFishTimeItemViewModel.item
                    historyFishTimeItemViewModelItem = historyFishTimeItemViewModel.getItem();
                }


                if (historyFishTimeItemViewModelItem != null) {
                    // read historyFishTimeItemViewModel.item.sTimeTitle
                    historyFishTimeItemViewModelItemSTimeTitle = historyFishTimeItemViewModelItem.getsTimeTitle();
                }
        }
        // Uses the same mask as the read block. Example: after the setter, dirtyFlags is 0x1, 0x1
        // & 0x3 is non-zero, and the text is written.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, historyFishTimeItemViewModelItemSTimeTitle);
        }
    }

    /* Flag for invalidateAll()/dirty bit tracking. */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): historyFishTimeItemViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
