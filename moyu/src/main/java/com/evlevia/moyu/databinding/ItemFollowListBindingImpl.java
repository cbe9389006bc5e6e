/*
 * Binds a follow-list row (a RelativeLayout holding a round head image, a CheckBox and a TextView)
 * to a FollowListItemViewModel. The setter sets bit 0x2, the view model's isCheck ObservableField
 * sets 0x1 through local slot 0, and invalidateAll sets 0x4. executeBindings copies and clears
 * those bits and writes only the views whose mask matches. isCheck is re-registered on every pass,
 * so swapping the model moves the listener to the new field.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ItemFollowListBindingImpl extends ItemFollowListBinding  {

    /**
     * Both are null: no included layouts, and mapBindings locates the four views by their tags.
     */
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
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.CheckBox mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public ItemFollowListBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 tagged views, indexed 0 to 3; index 1 is handed to the base constructor as ivHead.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemFollowListBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable slot, used for isCheck.
        super(bindingComponent, root, 1
            , (com.evlevia.moyu.view.widget.RoundImageView) bindings[1]
            );
        this.ivHead.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.CheckBox) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is in both masks 0x6 and 0x7, so a full refresh rebinds every view.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 315 is the one variable id accepted, and the setter notifies with the same id; any other
        // id returns false.
        if (315 == variableId) {
            setFollowListItemViewModel((com.evlevia.moyu.view.activity.follow.FollowListItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFollowListItemViewModel(@Nullable com.evlevia.moyu.view.activity.follow.FollowListItemViewModel FollowListItemViewModel) {
        this.mFollowListItemViewModel = FollowListItemViewModel;
        synchronized(this) {
            // 0x2 is in both masks, so a new model refreshes the image, click command, text and
            // checked state.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(315);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFollowListItemViewModelIsCheck((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFollowListItemViewModelIsCheck(android.databinding.ObservableField<java.lang.Boolean> FollowListItemViewModelIsCheck, int fieldId) {
        // Any change on isCheck sets 0x1, which only mask 0x7 contains. Example: isCheck.set(true)
        // reruns just setChecked, now with true.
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
            // Clearing under the lock lets a change arriving during this pass set bits for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evlevia.moyu.view.activity.follow.FollowListItemViewModel followListItemViewModel = mFollowListItemViewModel;
        com.evlevia.moyu.entity.FollowListEntity followListItemViewModelItem = null;
        boolean followListItemViewModelIsCheck = false;
        java.lang.Boolean followListItemViewModelIsCheckGet = null;
        java.lang.String followListItemViewModelItemSecond = null;
        com.lanlalin.common.command.ReplyCommand followListItemViewModelOnClickCommand = null;
        android.databinding.ObservableField<java.lang.Boolean> followListItemViewModelIsCheck1 = null;
        java.lang.String followListItemViewModelItemFirst = null;

        if ((dirtyFlags & 0x7L) != 0) {


            // The command and the item are plain reads, so they refresh only on 0x2 or 0x4, never
            // on an isCheck change.
            if ((dirtyFlags & 0x6L) != 0) {

                    if (followListItemViewModel != null) {
                        // read followListItemViewModel.onClickCommand
                        followListItemViewModelOnClickCommand = followListItemViewModel.onClickCommand;
                    }
                    if (followListItemViewModel != null) {
                        // read followListItemViewModel.item
                        followListItemViewModelItem = followListItemViewModel.getItem();
                    }


                    if (followListItemViewModelItem != null) {
                        // read followListItemViewModel.item.first
                        followListItemViewModelItemFirst = followListItemViewModelItem.getFirst();
                        // read followListItemViewModel.item.second
                        followListItemViewModelItemSecond = followListItemViewModelItem.getSecond();
                    }
            }
                // isCheck is read on every pass, so the checked state follows the current field
                // whichever bit woke the pass.
                if (followListItemViewModel != null) {
                    // read followListItemViewModel.isCheck
                    followListItemViewModelIsCheck1 = followListItemViewModel.isCheck;
                }
                // Moves slot 0's listener to the current model's isCheck and drops the previous
                // one.
                updateRegistration(0, followListItemViewModelIsCheck1);


                if (followListItemViewModelIsCheck1 != null) {
                    // read followListItemViewModel.isCheck.get()
                    followListItemViewModelIsCheckGet = followListItemViewModelIsCheck1.get();
                }


                // read safeUnbox(followListItemViewModel.isCheck.get())
                followListItemViewModelIsCheck = android.databinding.ViewDataBinding.safeUnbox(followListItemViewModelIsCheckGet);
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {
            // The item's second value is passed to loadImage for the head view, and its first
            // value becomes the row text.
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadImage(this.ivHead, followListItemViewModelItemSecond, 0, 0, 0.0F);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView0, followListItemViewModelOnClickCommand);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, followListItemViewModelItemFirst);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A null isCheck value was unboxed to false above, so the box is unchecked until the
            // field holds true.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView2, followListItemViewModelIsCheck);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): followListItemViewModel.isCheck
        flag 1 (0x2L): followListItemViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
