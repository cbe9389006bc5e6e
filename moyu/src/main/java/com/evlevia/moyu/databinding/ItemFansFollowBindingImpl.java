/*
 * Fills an item from a FansItemViewModel. The item's picture goes into an ImageView through a
 * circle-image adapter, and three TextViews show the user name, the description and the follow
 * text. The image and the follow text also receive command objects from the model. No fields are
 * observed, so all of this is redone only when a model is set (bit 0x1) or everything is
 * invalidated (bit 0x2). executeBindings takes and clears those bits and writes every view in one
 * block.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class ItemFansFollowBindingImpl extends ItemFansFollowBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;

    public ItemFansFollowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the LinearLayout root at 0, the ImageView at 1 and the three TextViews at 2
        // to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ItemFansFollowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable-field slots, so onFieldChange returns false for every id.
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (55 == variableId) {
            setFansItemViewModel((com.evlevia.moyu.view.fragment.fans.FansItemViewModel) variable);
            return true;
        }
        return false;
    }

    public void setFansItemViewModel(@Nullable com.evlevia.moyu.view.fragment.fans.FansItemViewModel FansItemViewModel) {
        this.mFansItemViewModel = FansItemViewModel;
        synchronized (this) {
            // Each call, even with the same model, marks 0x1 and rebinds all five views, including
            // a new image load.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evlevia.moyu.view.fragment.fans.FansItemViewModel vm = mFansItemViewModel;
        // Both bits fall within 0x3; a null view model skips the block, so the image, the texts
        // and the commands stay as they were.
        if ((dirtyFlags & 0x3L) != 0 && vm != null) {
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.mboundView1, vm.getItem().getPic(), 0, 0, 0, 0);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView1, vm.onClickIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, vm.getItem().getUserName());
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, vm.getItem().getDesc());
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, vm.getItem().getFollowText());
            // mboundView4 receives both the follow text and the onClickFollow command.
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView4, vm.onClickFollow);
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
