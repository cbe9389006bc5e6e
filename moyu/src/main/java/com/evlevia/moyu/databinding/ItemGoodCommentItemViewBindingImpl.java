/*
 * Fills a comment item from a GoodItemCommentViewModel. The item's icon goes through a
 * circle-image adapter into an ImageView, and three TextViews show the name, the comment and the
 * time text. No fields are observed, so the views change only when a model is set (bit 0x1) or
 * everything is invalidated (bit 0x2). Each of these schedules a rebind, and executeBindings takes
 * and clears those bits before writing all four views together.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class ItemGoodCommentItemViewBindingImpl extends ItemGoodCommentItemViewBinding {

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

    public ItemGoodCommentItemViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the LinearLayout root at 0, the ImageView at 1 and the TextViews at 2 to 4;
        // because sViewsWithIds is null, none of them is located by id alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ItemGoodCommentItemViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable-field slots, so onFieldChange returns false for any id.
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
        if (101 == variableId) {
            setGoodItemCommentViewModel((com.evlevia.moyu.view.fragment.messagegood.GoodItemCommentViewModel) variable);
            return true;
        }
        return false;
    }

    public void setGoodItemCommentViewModel(@Nullable com.evlevia.moyu.view.fragment.messagegood.GoodItemCommentViewModel GoodItemCommentViewModel) {
        this.mGoodItemCommentViewModel = GoodItemCommentViewModel;
        synchronized (this) {
            // Any call, even with the same model, marks 0x1 and redoes all four views, including
            // the image load.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(101);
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
        com.evlevia.moyu.view.fragment.messagegood.GoodItemCommentViewModel vm = mGoodItemCommentViewModel;
        // 0x3 covers both bits; with a null view model the block is skipped and the views keep
        // their content.
        if ((dirtyFlags & 0x3L) != 0 && vm != null) {
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.mboundView1, vm.getItem().getIcon(), 0, 0, 0, 0);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, vm.getItem().getName());
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, vm.getItem().getComment());
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, vm.getItem().getTimeText());
        }
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x2 before any pass
     * runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
