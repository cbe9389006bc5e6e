/*
 * Binds one row of a layout to a view model whose item is a RecommendDesigner: the item supplies
 * an image URL, a name, a follow flag and a follow text, and the view model supplies two click
 * commands. Setters and change callbacks only OR bits into mDirtyFlags and ask for a rebind.
 * executeBindings later takes and clears those bits and writes only the views whose masks
 * intersect them. Slot 0 watches the current item, so property changes on it arrive through
 * onFieldChange.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ItemHomeDesignerItemBindingImpl extends ItemHomeDesignerItemBinding  {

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
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.CheckBox mboundView3;

    public ItemHomeDesignerItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's 4 views into an array by index, and the private
        // constructor reads indices 0 to 3 from it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemHomeDesignerItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves a single observed slot, slot 0, which executeBindings points at whatever
        // item the view model currently holds.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each view's tag is cleared once it has been picked up from the array, and setRootTag
        // links the root view to this binding.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.CheckBox) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // This must come after every view field is assigned, because the rebind it requests writes
        // to those views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is in every mask executeBindings tests (0x22, 0x23, 0x27, 0x2b, 0x33), so
                // it forces every view to be rewritten; plain assignment is enough because nothing
                // narrower matters on a full pass.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true from construction until the first executeBindings clears the flags, and
            // again after any setter or observed field change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 143 is the only variable id this binding accepts; any other id changes nothing and
        // returns false, so the caller knows the variable was not taken.
        if (143 == variableId) {
            setHomeDesignerItemViewModel((com.evlevia.moyu.view.fragment.home.HomeDesignerItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHomeDesignerItemViewModel(@Nullable com.evlevia.moyu.view.fragment.home.HomeDesignerItemViewModel HomeDesignerItemViewModel) {
        this.mHomeDesignerItemViewModel = HomeDesignerItemViewModel;
        synchronized(this) {
            // Bit 0x2 is in every mask, so a new view model refreshes both commands and re-reads
            // every item property on the next pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 only ever holds the item registered in executeBindings, so the cast is to
                // RecommendDesigner; any other slot reports no change.
                return onChangeHomeDesignerItemViewModelItem((com.evlevia.moyu.entity.RecommendDesigner) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHomeDesignerItemViewModelItem(com.evlevia.moyu.entity.RecommendDesigner HomeDesignerItemViewModelItem, int fieldId) {
        // Field id 0 means the whole item changed and sets 0x1, which re-reads every item
        // property; 320, 160 and 24 set only the pic, name and hasFollow bits. An unknown id
        // returns false, so that change causes no rebind.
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
        else if (fieldId == 160) {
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change raised while views are being
            // written sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String homeDesignerItemViewModelItemPic = null;
        boolean homeDesignerItemViewModelItemHasFollow = false;
        com.lanlalin.common.command.ReplyCommand homeDesignerItemViewModelOnClickIcon = null;
        java.lang.String homeDesignerItemViewModelItemName = null;
        com.lanlalin.common.command.ReplyCommand homeDesignerItemViewModelOnClickFollow = null;
        com.evlevia.moyu.view.fragment.home.HomeDesignerItemViewModel HomeDesignerItemViewModel = mHomeDesignerItemViewModel;
        com.evlevia.moyu.entity.RecommendDesigner homeDesignerItemViewModelItem = null;
        java.lang.String homeDesignerItemViewModelItemFollowText = null;

        if ((dirtyFlags & 0x3fL) != 0) {


                // The commands depend only on the view model itself, so they are read only for 0x2
                // or a full pass.
                if ((dirtyFlags & 0x22L) != 0) {

                        if (HomeDesignerItemViewModel != null) {
                            // read HomeDesignerItemViewModel.onClickIcon
                            homeDesignerItemViewModelOnClickIcon = HomeDesignerItemViewModel.onClickIcon;
                            // read HomeDesignerItemViewModel.onClickFollow
                            homeDesignerItemViewModelOnClickFollow = HomeDesignerItemViewModel.onClickFollow;
                        }
                }
                // read HomeDesignerItemViewModel.item
                homeDesignerItemViewModelItem = HomeDesignerItemViewModel != null ? HomeDesignerItemViewModel.getItem() : null;
            // The item is read for any dirty bit, even a single-property change, so that slot 0
            // keeps observing the item the view model holds now.
            updateRegistration(0, homeDesignerItemViewModelItem);


            // Example: a hasFollow change sets 0x10. 0x33 & 0x10 is non-zero, but 0x23, 0x2b and
            // 0x27 all mask it out, so only the check box's checked state is re-read and written.
            if ((dirtyFlags & 0x33L) != 0) {
                        if (homeDesignerItemViewModelItem != null) {
                            // read HomeDesignerItemViewModel.item.hasFollow
                            homeDesignerItemViewModelItemHasFollow = homeDesignerItemViewModelItem.isHasFollow();
                        }
            }
            // The follow text has no bit of its own, so only a whole-item change (0x1), a new view
            // model (0x2) or a full pass re-reads it.
            if ((dirtyFlags & 0x23L) != 0) {

                        if (homeDesignerItemViewModelItem != null) {
                            // read HomeDesignerItemViewModel.item.followText
                            homeDesignerItemViewModelItemFollowText = homeDesignerItemViewModelItem.getFollowText();
                        }
            }
            if ((dirtyFlags & 0x2bL) != 0) {

                        if (homeDesignerItemViewModelItem != null) {
                            // read HomeDesignerItemViewModel.item.name
                            homeDesignerItemViewModelItemName = homeDesignerItemViewModelItem.getName();
                        }
            }
            if ((dirtyFlags & 0x27L) != 0) {

                        if (homeDesignerItemViewModelItem != null) {
                            // read HomeDesignerItemViewModel.item.pic
                            homeDesignerItemViewModelItemPic = homeDesignerItemViewModelItem.getPic();
                        }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x22L) != 0) {

            // With a null view model both commands stay null and are passed on as null.
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView1, homeDesignerItemViewModelOnClickIcon);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView3, homeDesignerItemViewModelOnClickFollow);
        }
        if ((dirtyFlags & 0x27L) != 0) {

            // The pic is null when the view model or item is null; the mipmap resource and the
            // three constants are passed unchanged on every call.
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.mboundView1, homeDesignerItemViewModelItemPic, com.evlevia.moyu.R.mipmap.img_default_head_zl, 0, 2, 0);
        }
        if ((dirtyFlags & 0x2bL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, homeDesignerItemViewModelItemName);
        }
        if ((dirtyFlags & 0x33L) != 0) {

            // When both masks match, the check box is written twice in one pass: its checked state
            // here and its text below.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView3, homeDesignerItemViewModelItemHasFollow);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, homeDesignerItemViewModelItemFollowText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): HomeDesignerItemViewModel.item._all
        flag 1 (0x2L): HomeDesignerItemViewModel
        flag 2 (0x4L): HomeDesignerItemViewModel.item.pic
        flag 3 (0x8L): HomeDesignerItemViewModel.item.name
        flag 4 (0x10L): HomeDesignerItemViewModel.item.hasFollow
        flag 5 (0x20L): null
    flag mapping end*/
}
