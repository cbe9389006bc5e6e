/*
 * Binds a single ImageView, the layout's root, to a ProjectDetailPicViewModel by loading the
 * model's item into it. Setting the model or calling invalidateAll marks mDirtyFlags and requests
 * a rebind. executeBindings then reads and clears the flags under the lock and reloads the image
 * when either bit is set.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class ItemProjectDetailDetailPicViewBindingImpl extends ItemProjectDetailDetailPicViewBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }

    @NonNull
    private final android.widget.ImageView mboundView0;

    public ItemProjectDetailDetailPicViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One view is mapped, found by its tag; no id lookup table is used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }

    private ItemProjectDetailDetailPicViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Index 0 is the root ImageView, which is also the only view this binding writes to.
        this.mboundView0 = (android.widget.ImageView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // When the constructor calls this, it replaces the all-ones initial flags with just
            // 0x2.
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
        if (330 == variableId) {
            setProjectDetailPicViewModel((com.evlevia.moyu.view.activity.project.ProjectDetailPicViewModel) variable);
            return true;
        }
        return false;
    }

    public void setProjectDetailPicViewModel(@Nullable com.evlevia.moyu.view.activity.project.ProjectDetailPicViewModel ProjectDetailPicViewModel) {
        this.mProjectDetailPicViewModel = ProjectDetailPicViewModel;
        synchronized (this) {
            // Bit 0x1 marks the model as changed; OR keeps any pending 0x2.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(330);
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
        com.evlevia.moyu.view.activity.project.ProjectDetailPicViewModel vm = mProjectDetailPicViewModel;
        // 0x3 covers both bits, so a new model and a full invalidation each reload the image. For
        // example, flags of 0x2 after construction pass, and so do 0x3 after a setter call.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null model still reaches loadImage, with a null item.
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadImage(this.mboundView0, vm != null ? vm.getItem() : null, 0, 0, 0);
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
