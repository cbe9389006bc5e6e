/*
 * Shows the sTimeTitle of the Fish returned by CollectionFishTimeItemViewModel.getItem in a single
 * TextView inside a ConstraintLayout. The Fish is registered as observable local field 0. A change
 * event from it with field id 0 sets bit 0x1 and schedules a rebind, without the model having to
 * be set again. Setting the model sets bit 0x2 and invalidateAll sets bit 0x4. executeBindings
 * re-reads the item and refreshes the text when any bit in 0x7 is set.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.view.fragment.collection.CollectionFishTimeItemViewModel;

public class ItemCollectionFishTimeTitleBindingImpl extends ItemCollectionFishTimeTitleBinding  {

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
    private final android.support.constraint.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public ItemCollectionFishTimeTitleBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemCollectionFishTimeTitleBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves slot 0, which executeBindings fills with the model's
        // Fish item.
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
                // Bit 0x4 is the "rebind everything" bit, and it replaces the all-ones start
                // value.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            // Only variable id 202 is handled here. Other ids return false.
            if (202 == variableId) {
                setCollectionFishTimeItemViewModel((CollectionFishTimeItemViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setCollectionFishTimeItemViewModel(@Nullable CollectionFishTimeItemViewModel CollectionFishTimeItemViewModel) {
        this.mCollectionFishTimeItemViewModel = CollectionFishTimeItemViewModel;
        synchronized(this) {
            // Bit 0x2 marks a new model. executeBindings then fetches the item again, even if the
            // new model returns the same Fish.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(202);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered observable, so the object arriving here is the
                // Fish stored by updateRegistration.
                return onChangeCollectionFishTimeItemViewModelItem((com.lanlalin.common.entity.Fish) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCollectionFishTimeItemViewModelItem(com.lanlalin.common.entity.Fish CollectionFishTimeItemViewModelItem, int fieldId) {
        // Only field id 0 marks the item dirty. Any other field id of the Fish returns false and
        // triggers no rebind.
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
            mDirtyFlags = 0;
        }
        java.lang.String collectionFishTimeItemViewModelItemSTimeTitle = null;
        com.evlevia.moyu.view.fragment.collection.CollectionFishTimeItemViewModel collectionFishTimeItemViewModel = mCollectionFishTimeItemViewModel;
        com.lanlalin.common.entity.Fish collectionFishTimeItemViewModelItem = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (collectionFishTimeItemViewModel != null) {
                    // read CollectionFishTimeItemViewModel.Item
                    collectionFishTimeItemViewModelItem = collectionFishTimeItemViewModel.getItem();
                }
                // This moves the slot 0 listener to the item just read, or drops it when the item
                // is null. Later changes to the new item therefore reach onFieldChange, and an
                // item that was replaced no longer triggers rebinds.
                updateRegistration(0, collectionFishTimeItemViewModelItem);


                // With a null model or item, the title stays null and the TextView is cleared.
                if (collectionFishTimeItemViewModelItem != null) {
                    // read CollectionFishTimeItemViewModel.Item.sTimeTitle
                    collectionFishTimeItemViewModelItemSTimeTitle = collectionFishTimeItemViewModelItem.getsTimeTitle();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The text is written on every pass that has any of the three bits set. There is no
            // separate mask per bit here, because the layout has only one bound value.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, collectionFishTimeItemViewModelItemSTimeTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): collectionFishTimeItemViewModel.item
        flag 1 (0x2L): collectionFishTimeItemViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
