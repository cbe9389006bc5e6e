/*
 * Binds a HomeFundingItemViewModel and its Fish item onto a LinearLayout row holding an image and
 * a title. The setter and the Fish listener in slot 0 only set bits and request a rebind.
 * executeBindings then clears the bits, re-reads what they cover and applies it. Bits are 0x1
 * (whole item), 0x2 (model), 0x4 and 0x8 (single item fields) and 0x10 (full invalidation); only
 * 0x10 also applies a fixed proportion and a placeholder image.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.home.HomeFundingItemViewModel;
import com.lanlalin.common.entity.Fish;

public class ItemHomeFundingViewBindingImpl extends ItemHomeFundingViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // One bit per observed source; a set bit marks the bindings that depend on it for re-evaluation
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView2;

    public ItemHomeFundingViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views: the root at index 0, the image at 1 and the title at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemHomeFundingViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, used for the Fish in updateRegistration(0, ...).
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // The first pass carries 0x10, so it is the one that runs the constant proportion and
        // placeholder block.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x10 sits in every mask (0x12, 0x17, 0x1b) and is the whole of the constant
                // block's mask, so only this call re-applies that block.
                mDirtyFlags = 16L;
        }
        requestRebind();
    }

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
        // Any other id yields false; a wrong type under this id fails the cast.
        if (327 == variableId) {
            setHomeFundingItemViewModel((HomeFundingItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHomeFundingItemViewModel(@Nullable HomeFundingItemViewModel homeFundingItemViewModel) {
        this.mHomeFundingItemViewModel = homeFundingItemViewModel;
        synchronized(this) {
            // 0x2 reaches the click command (0x12), the image (0x17) and the title (0x1b), but not
            // the constant 0x10 block.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(327);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHomeFundingItemViewModelItem((Fish) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHomeFundingItemViewModelItem(Fish HomeFundingItemViewModelItem, int fieldId) {
        // Id 0 sets 0x1, which refreshes both the image and the title but not the click command.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swapping the flags under the lock keeps any change that arrives mid-pass for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evlevia.moyu.view.fragment.home.HomeFundingItemViewModel homeFundingItemViewModel = mHomeFundingItemViewModel;
        java.lang.String homeFundingItemViewModelItemPicUrl = null;
        com.lanlalin.common.entity.Fish homeFundingItemViewModelItem = null;
        java.lang.String homeFundingItemViewModelItemTitle = null;
        com.lanlalin.common.command.ReplyCommand homeFundingItemViewModelOnClickItemCommand = null;

        if ((dirtyFlags & 0x1fL) != 0) {



                // The item is read on any dirty bit, since both item bindings and the slot-0
                // registration need it; the command is read only under 0x12.
                if (homeFundingItemViewModel != null) {
                    // read homeFundingItemViewModel.item
                    homeFundingItemViewModelItem = homeFundingItemViewModel.getItem();
                    if ((dirtyFlags & 0x12L) != 0) {
                        // read homeFundingItemViewModel.onClickItemCommand
                        homeFundingItemViewModelOnClickItemCommand = homeFundingItemViewModel.onClickItemCommand;
                    }
                }
                // Moves the listener to the current item, or removes it when the model or its item
                // is null.
                updateRegistration(0, homeFundingItemViewModelItem);


                if ((dirtyFlags & 0x1bL) != 0) {
                    if (homeFundingItemViewModelItem != null) {
                        // read homeFundingItemViewModel.item.title
                        homeFundingItemViewModelItemTitle = homeFundingItemViewModelItem.getTitle();
                    }
                }


                if ((dirtyFlags & 0x17L) != 0) {
                    if (homeFundingItemViewModelItem != null) {
                        // read homeFundingItemViewModel.item.picUrl
                        homeFundingItemViewModelItemPicUrl = homeFundingItemViewModelItem.getPicUrl();
                    }
                }
        }
        if ((dirtyFlags & 0x12L) != 0) {

            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView0, homeFundingItemViewModelOnClickItemCommand);
        }
        // Runs only on full invalidation, including the first pass; a new model or item never
        // repeats it.
        if ((dirtyFlags & 0x10L) != 0) {

            com.lanlalin.common.binding.adapter.ViewBindingAdapters.viewProportion(this.mboundView0, 0.2f);
            // On a full pass this placeholder load on mboundView1 comes first, and because 0x17
            // also contains 0x10 the picUrl load below follows it in the same pass.
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadImage(this.mboundView1, (java.lang.String) null, R.mipmap.ic_pic_dafult, 0, 0.0f);
        }
        if ((dirtyFlags & 0x17L) != 0) {

            // Reached by bits 0x1, 0x2, 0x4 or 0x10; a change with field id 10 triggers only this
            // call and no title update.
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.mboundView1, homeFundingItemViewModelItemPicUrl, 0, 0, 1, 10);
        }
        if ((dirtyFlags & 0x1bL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, homeFundingItemViewModelItemTitle);
        }
    }
}
