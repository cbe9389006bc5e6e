/*
 * Copies a SpecialItemViewModel onto a list row: the Fish item's user name, title, type name and
 * picture URL, plus a click command on the root LinearLayout. Changes arrive by three routes:
 * setting the model, invalidateAll, and property callbacks from the registered Fish. Each route
 * only ORs a bit into mDirtyFlags and asks for a rebind. executeBindings later takes and clears
 * the bits and refreshes only the views whose masks intersect them. The bits are 0x1 for field id
 * 0 on the item, 0x2 for the model, 0x4, 0x8 and 0x10 for picUrl, title and userName, and 0x20 for
 * a full invalidation.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.view.fragment.special.SpecialItemViewModel;

public class ItemSpecialViewBindingImpl extends ItemSpecialViewBinding  {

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
    private final android.widget.LinearLayout mboundView0;

    public ItemSpecialViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five views are collected: index 0 is the root, 1 the image, 2 the title, 3 the name and
        // 4 the type, which matches the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemSpecialViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one local field slot; slot 0 watches the model's Fish item through
        // updateRegistration in executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.ivPic.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvName.setTag(null);
        this.tvTitle.setTag(null);
        this.tvType.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value with 0x20, so the first pass sets everything,
        // including the image proportion that only 0x20 triggers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flag is assigned rather than ORed, because 0x20 is in every mask
                // executeBindings tests, so it alone forces a full refresh.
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
        // Only variable id 94 is accepted. Any other id returns false and leaves the model
        // untouched.
        if (94 == variableId) {
            setSpecialItemViewModel((SpecialItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSpecialItemViewModel(@Nullable SpecialItemViewModel SpecialItemViewModel) {
        this.mSpecialItemViewModel = SpecialItemViewModel;
        synchronized(this) {
            // 0x2 is in every mask except the lone 0x20 check, so a new model refreshes all bound
            // values but not the image proportion.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(94);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSpecialItemViewModelItem((com.lanlalin.common.entity.Fish) object, fieldId);
        }
        return false;
    }
    // maps a changed property id of the item to its dirty flag
    private boolean onChangeSpecialItemViewModelItem(com.lanlalin.common.entity.Fish SpecialItemViewModelItem, int fieldId) {
        // Each recognized id sets one bit and returns true; unknown ids return false and cause no
        // work. For example, id 5 sets 0x8, which among the masks only the title mask 0x2b
        // contains, so only the title is re-read and set.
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
        else if (fieldId == 25) {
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
            // Snapshot and reset happen in one locked step, so a bit set by another thread during
            // the pass is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evlevia.moyu.view.fragment.special.SpecialItemViewModel specialItemViewModel = mSpecialItemViewModel;
        com.lanlalin.common.command.ReplyCommand specialItemViewModelOnClickFishCommand = null;
        java.lang.String specialItemViewModelItemUserName = null;
        java.lang.String specialItemViewModelItemTitle = null;
        java.lang.String specialItemViewModelItemPicUrl = null;
        java.lang.String specialItemViewModelItemTypeNameByType = null;
        com.lanlalin.common.entity.Fish specialItemViewModelItem = null;

        // 0x3f covers all six bits. With a null model or item every value stays null, and null is
        // what reaches the text views and the click adapter.
        if ((dirtyFlags & 0x3fL) != 0) {



                if (specialItemViewModel != null) {
                    // read specialItemViewModel.onClickFishCommand
                    specialItemViewModelOnClickFishCommand = specialItemViewModel.onClickFishCommand;
                    // read specialItemViewModel.item
                    specialItemViewModelItem = specialItemViewModel.getItem();
                }
            // Re-registers slot 0 on the current item, which moves the change listener off any
            // earlier Fish.
            updateRegistration(0, specialItemViewModelItem);


            // A property is re-read only when its own bit, 0x1, 0x2 or 0x20 is set. 0x23 has no
            // property bit of its own, so typeNameByType refreshes only on those.
            if ((dirtyFlags & 0x23L) != 0) {

                    if (specialItemViewModelItem != null) {
                        // read specialItemViewModel.item.typeNameByType
                        specialItemViewModelItemTypeNameByType = specialItemViewModelItem.getTypeNameByType();
                    }
            }
            if ((dirtyFlags & 0x2bL) != 0) {

                    if (specialItemViewModelItem != null) {
                        // read specialItemViewModel.item.title
                        specialItemViewModelItemTitle = specialItemViewModelItem.getTitle();
                    }
            }
            if ((dirtyFlags & 0x27L) != 0) {

                    if (specialItemViewModelItem != null) {
                        // read specialItemViewModel.item.picUrl
                        specialItemViewModelItemPicUrl = specialItemViewModelItem.getPicUrl();
                    }
            }
            if ((dirtyFlags & 0x33L) != 0) {

                    if (specialItemViewModelItem != null) {
                        // read specialItemViewModel.item.userName
                        specialItemViewModelItemUserName = specialItemViewModelItem.getUserName();
                    }
            }
        }
        if ((dirtyFlags & 0x20L) != 0) {

            com.lanlalin.common.binding.adapter.ViewBindingAdapters.viewProportion(this.ivPic, 0.14f);
        }
        if ((dirtyFlags & 0x27L) != 0) {

            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.ivPic, specialItemViewModelItemPicUrl, 0, 0, 1, 10);
        }
        // 0x22 leaves out the item bits because the command comes from the model, so item property
        // changes never rebind the click.
        if ((dirtyFlags & 0x22L) != 0) {

            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView0, specialItemViewModelOnClickFishCommand);
        }
        if ((dirtyFlags & 0x33L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, specialItemViewModelItemUserName);
        }
        if ((dirtyFlags & 0x2bL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, specialItemViewModelItemTitle);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvType, specialItemViewModelItemTypeNameByType);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
