/*
 * Binds a FishItemViewModel to a ConstraintLayout row holding an ImageView and a TextView. The
 * image loads from the item's picUrl through ImageViewBindingAdapters.loadCirCleImage, the text
 * shows its title, and clicks on the row go to the view model's command. The row stays visible,
 * clickable and focusable only while the item's id is non-empty. Changes to the observed Fish item
 * set separate bits in mDirtyFlags, so executeBindings redoes only the affected views. Bits: 0x1
 * whole item, 0x2 view model replaced, 0x4/0x8/0x10 single item fields, 0x20 full invalidation.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.view.fragment.fish.FishItemViewModel;

public class ItemNewFishViewBindingImpl extends ItemNewFishViewBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ItemNewFishViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns the three bound views at indexes 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemNewFishViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: the Fish item, in slot 0.
        super(bindingComponent, root, 1);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 lies in every mask in executeBindings (0x3f, 0x22, 0x2b, 0x33, 0x27), so
                // this alone refreshes the whole row.
                mDirtyFlags = 0x20L;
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
        // 191 is the variable id of fishItemViewModel
        if (191 == variableId) {
            setFishItemViewModel((FishItemViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setFishItemViewModel(@Nullable FishItemViewModel FishItemViewModel) {
        this.mFishItemViewModel = FishItemViewModel;
        synchronized(this) {
            // 0x2 is also in every mask, so a new view model re-reads the item and rebinds the
            // click command, image, title and visibility.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(191);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFishItemViewModelItem((com.lanlalin.common.entity.Fish) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFishItemViewModelItem(com.lanlalin.common.entity.Fish FishItemViewModelItem, int fieldId) {
        // fieldId 0 (whole item) sets 0x1, and 16, 10 and 5 set 0x4, 0x8 and 0x10. Traced through
        // the masks, 0x4 reaches only the id block (0x27), 0x8 only the image (0x2b) and 0x10 only
        // the title (0x33), while 0x1 reaches all three. Unknown ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock; bits set during this pass trigger another one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemPicUrl = null;
        com.lanlalin.common.command.ReplyCommand fishItemViewModelOnClickItemCommand = null;
        int fishItemViewModelItemIdEmptyViewModelItemIdEmptyViewVISIBLEViewINVISIBLE = 0;
        java.lang.String itemTitle = null;
        java.lang.String itemId = null;
        com.lanlalin.common.entity.Fish fishItemViewModelItem = null;
        boolean fishItemViewModelItemIdEmptyViewModelItemIdEmpty = false;
        boolean fishItemViewModelItemIdEmpty = false;

        FishItemViewModel fishItemViewModel = mFishItemViewModel;

        // Any bit re-reads the item and re-registers slot 0, so the listener follows whichever
        // Fish the view model now holds. Example: a title-only change leaves 0x10, which passes
        // 0x3f and 0x33 but fails 0x27 and 0x2b, so only the title is reset.
        if ((dirtyFlags & 0x3fL) != 0) {


                if (fishItemViewModel != null) {
                    // read fishItemViewModel.item
                    fishItemViewModelItem = fishItemViewModel.getItem();
                }
                updateRegistration(0, fishItemViewModelItem);
        }
        if ((dirtyFlags & 0x22L) != 0) {



                if (fishItemViewModel != null) {
                    // read fishItemViewModel.onClickItemCommand
                    fishItemViewModelOnClickItemCommand = fishItemViewModel.onClickItemCommand;
                }
        }
        if ((dirtyFlags & 0x2bL) != 0) {


                if (fishItemViewModelItem != null) {
                    // read fishItemViewModel.item.picUrl
                    itemPicUrl = fishItemViewModelItem.getPicUrl();
                }
        }
        if ((dirtyFlags & 0x33L) != 0) {


                if (fishItemViewModelItem != null) {
                    // read fishItemViewModel.item.title
                    itemTitle = fishItemViewModelItem.getTitle();
                }
        }
        if ((dirtyFlags & 0x27L) != 0) {


                if (fishItemViewModelItem != null) {
                    // read fishItemViewModel.item.id
                    itemId = fishItemViewModelItem.getId();
                }


                // read android.text.TextUtils.isEmpty(fishItemViewModel.item.id)
                fishItemViewModelItemIdEmpty = android.text.TextUtils.isEmpty(itemId);
            // TextUtils.isEmpty is true for a null item, a null id or "", so any of these hides
            // the row.
            if((dirtyFlags & 0x27L) != 0) {
                if(fishItemViewModelItemIdEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read android.text.TextUtils.isEmpty(fishItemViewModel.item.id) ? false : true
                fishItemViewModelItemIdEmptyViewModelItemIdEmpty = !fishItemViewModelItemIdEmpty;
                // read android.text.TextUtils.isEmpty(fishItemViewModel.item.id) ? View.INVISIBLE : View.VISIBLE
                fishItemViewModelItemIdEmptyViewModelItemIdEmptyViewVISIBLEViewINVISIBLE = ((fishItemViewModelItemIdEmpty) ? (View.INVISIBLE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x27L) != 0) {

            // INVISIBLE rather than GONE keeps the row's space in the parent layout.
            this.mboundView0.setVisibility(fishItemViewModelItemIdEmptyViewModelItemIdEmptyViewVISIBLEViewINVISIBLE);
            // Clickable and focusable are the negation of the hiding test, so a hidden row also
            // ignores taps and focus.
            this.mboundView0.setClickable(fishItemViewModelItemIdEmptyViewModelItemIdEmpty);
            this.mboundView0.setFocusable(fishItemViewModelItemIdEmptyViewModelItemIdEmpty);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView0, fishItemViewModelOnClickItemCommand);
        }
        if ((dirtyFlags & 0x2bL) != 0) {

            // With no item, picUrl stays null and is passed through as is.
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.mboundView1, itemPicUrl, 0, 0, 1, 5);
        }
        if ((dirtyFlags & 0x33L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
