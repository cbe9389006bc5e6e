/*
 * Keeps a row's image, text and check box in step with a HomeFollowDesignerItemViewModel and the
 * Designer it exposes. The setter and the listener on the Designer only set bits in mDirtyFlags
 * and request a rebind. executeBindings later takes and zeroes those bits, reads just the values
 * they cover and pushes them into the views. Bits: 0x1 whole Designer, 0x2 model, 0x4/0x8/0x10
 * single Designer fields, 0x20 full invalidation.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.Designer;
import com.evlevia.moyu.view.fragment.homefollow.HomeFollowDesignerItemViewModel;

public class ItemHomeFollowDesignerViewBindingImpl extends ItemHomeFollowDesignerViewBinding  {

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
    @NonNull
    private final CheckBox mboundView3;

    public ItemHomeFollowDesignerViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four views are mapped: the root LinearLayout at index 0 and the three bound children at
        // 1 to 3, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemHomeFollowDesignerViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved; executeBindings registers the Designer in slot 0.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // mapBindings located each view by its tag; once the view is held in a field the tag is
        // cleared.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (CheckBox) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Queues the first pass; with no model set yet, the text is bound as null and the box as
        // unchecked.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of ORing is enough because 0x20 is part of every mask in
                // executeBindings (0x22, 0x23, 0x27, 0x2b, 0x33).
                mDirtyFlags = 32L;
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
        // Any other id returns false so the caller can offer it elsewhere; a value under this id
        // that is not a HomeFollowDesignerItemViewModel fails the cast.
        if (206 == variableId) {
            setHomeFollowDesignerItemViewModel((HomeFollowDesignerItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHomeFollowDesignerItemViewModel(@Nullable HomeFollowDesignerItemViewModel homeFollowDesignerItemViewModel) {
        // Stored before the flag is set, so the pass requested below reads the new model.
        this.mHomeFollowDesignerItemViewModel = homeFollowDesignerItemViewModel;
        synchronized(this) {
            // 0x2 appears in all five masks, so a new model refreshes the click commands and every
            // Designer value.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(206);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the only registered slot; a change in any other slot reports nothing.
            case 0 :
                return onChangeHomeFollowDesignerItemViewModelItem((Designer) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHomeFollowDesignerItemViewModelItem(Designer HomeFollowDesignerItemViewModelItem, int fieldId) {
        // Field id 0 means the whole Designer changed: 0x1 is in 0x23, 0x27, 0x2b and 0x33 but not
        // 0x22, so every Designer value is re-read while the click commands stay.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 320) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // Unknown field ids return false and leave the flags alone, so no rebind is requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step lets a change that arrives during this
        // pass set fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String pic = null;
        java.lang.String followText = null;
        java.lang.String userName = null;
        com.lanlalin.common.command.ReplyCommand onClickFollow = null;
        com.evlevia.moyu.entity.Designer homeFollowDesignerItemViewModelItem = null;
        boolean homeFollowDesignerItemViewModelItemHasFollow = false;
        com.lanlalin.common.command.ReplyCommand onClickIcon = null;
        com.evlevia.moyu.view.fragment.homefollow.HomeFollowDesignerItemViewModel homeFollowDesignerItemViewModel = mHomeFollowDesignerItemViewModel;

        if ((dirtyFlags & 0x3fL) != 0) {



                // With a null model every local stays null or false, so the views are cleared and
                // the Designer listener is dropped below.
                if (homeFollowDesignerItemViewModel != null) {
                    if ((dirtyFlags & 0x22L) != 0) {
                        // read homeFollowDesignerItemViewModel.onClickFollow
                        onClickFollow = homeFollowDesignerItemViewModel.onClickFollow;
                        // read homeFollowDesignerItemViewModel.onClickIcon
                        onClickIcon = homeFollowDesignerItemViewModel.onClickIcon;
                    }
                    // read homeFollowDesignerItemViewModel.item
                    homeFollowDesignerItemViewModelItem = homeFollowDesignerItemViewModel.getItem();
                }
                // Runs on any dirty bit, so slot 0 tracks the model's current item; passing null
                // unregisters the previous one.
                updateRegistration(0, homeFollowDesignerItemViewModelItem);


                // followText has no field-specific bit: only 0x1, 0x2 or 0x20 reach it, so it is
                // re-read only when the whole Designer, the model or everything is invalidated.
                if ((dirtyFlags & 0x23L) != 0) {
                    if (homeFollowDesignerItemViewModelItem != null) {
                        // read homeFollowDesignerItemViewModel.item.followText
                        followText = homeFollowDesignerItemViewModelItem.getFollowText();
                    }
                }


                if ((dirtyFlags & 0x27L) != 0) {
                    if (homeFollowDesignerItemViewModelItem != null) {
                        // read homeFollowDesignerItemViewModel.item.pic
                        pic = homeFollowDesignerItemViewModelItem.getPic();
                    }
                }


                if ((dirtyFlags & 0x2bL) != 0) {
                    if (homeFollowDesignerItemViewModelItem != null) {
                        // read homeFollowDesignerItemViewModel.item.userName
                        userName = homeFollowDesignerItemViewModelItem.getUserName();
                    }
                }


                if ((dirtyFlags & 0x33L) != 0) {
                    if (homeFollowDesignerItemViewModelItem != null) {
                        // read homeFollowDesignerItemViewModel.item.hasFollow
                        homeFollowDesignerItemViewModelItemHasFollow = homeFollowDesignerItemViewModelItem.isHasFollow();
                    }
                }
        }
        if ((dirtyFlags & 0x22L) != 0) {

            // The commands come from the model, not the Designer, so only a new model or full
            // invalidation rebinds them.
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView1, onClickIcon);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView3, onClickFollow);
        }
        if ((dirtyFlags & 0x27L) != 0) {

            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.mboundView1, pic, R.mipmap.img_default_head_zl, 0, 2, 0);
        }
        if ((dirtyFlags & 0x2bL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, userName);
        }
        if ((dirtyFlags & 0x33L) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView3, homeFollowDesignerItemViewModelItemHasFollow);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            // The check box also gets followText as its label, refreshed separately from its
            // checked state; a change with id 24 updates the checked state only.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, followText);
        }
    }
}
