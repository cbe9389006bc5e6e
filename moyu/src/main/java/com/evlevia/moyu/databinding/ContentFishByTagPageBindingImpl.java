/*
 * Binds the fish-by-tag layout, whose only bound view is a PageRecyclerView at its root. Setting
 * the view model sets bit 1 in mDirtyFlags and requests a rebind, and invalidateAll sets bit 2.
 * executeBindings then reads and clears the flags under the lock, and when either bit is set it
 * hands the view model's list model to PageRecyclerViewBindingAdapters. Setters and the rebind
 * pass share the flags, so every access to them is synchronized on this binding.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.view.fragment.fishbytag.FishByTagPageViewModel;
import com.lanlalin.common.binding.adapter.PageRecyclerViewBindingAdapters;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;
import com.lanlalin.common.widget.rv.pagerv.PageRecyclerView;

public class ContentFishByTagPageBindingImpl extends ContentFishByTagPageBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 1 means the view model changed and bit 2 means a full refresh was asked for. Zero means
     * nothing is pending.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final PageRecyclerView mboundView0;

    public ContentFishByTagPageBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers one view into the array, with the root at index 0. There are no
        // included layouts and no views looked up by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ContentFishByTagPageBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing inside the view model is observed. A new list model
        // reaches the view only when the view model is set again or the binding is invalidated.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        this.mboundView0 = (PageRecyclerView) bindings[0];
        this.mboundView0.setTag((Object) null);
        // Stores this binding on the root view so it can be found from that view later.
        this.setRootTag(root);
        // Makes the first pass push a list model, or null if no view model has been set yet.
        this.invalidateAll();
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Reading and clearing under one lock means a flag set after this point is kept for
            // the next pass instead of being lost.
            this.mDirtyFlags = 0L;
        }

        FishByTagPageViewModel fishByTagPageViewModel = this.mFishByTagPageViewModel;
        PageListModel fishByTagPageViewModelListModel = null;
        // Mask 3 covers both bits. For example, flags 2 after invalidateAll give 2 & 3 = 2, so the
        // adapter still runs while the view model is null.
        long dirtyFlagsAnd3 = dirtyFlags & 3L;
        if (dirtyFlagsAnd3 != 0L && fishByTagPageViewModel != null) {
            fishByTagPageViewModelListModel = fishByTagPageViewModel.getListModel();
        }

        if (dirtyFlagsAnd3 != 0L) {
            // Only the view and the list model vary here; every other argument is a fixed null,
            // zero or false.
            PageRecyclerViewBindingAdapters.setPageRecyclerView(this.mboundView0, null, fishByTagPageViewModelListModel, null, 0, null, false, 0, null, false, false);
        }

    }

    public void invalidateAll() {
        synchronized (this) {
            // This replaces the flags rather than OR-ing into them, but bit 2 alone still passes
            // the mask 3 test, so the next pass does the full update.
            this.mDirtyFlags = 2L;
        }

        // The rebind is scheduled, not run at once, so several setter calls can fold into one
        // executeBindings pass.
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only this one id is accepted and any other id returns false. A non-null value of another
        // type throws ClassCastException at the cast, while null passes.
        if (39 == variableId) {
            this.setFishByTagPageViewModel((FishByTagPageViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setFishByTagPageViewModel(@Nullable FishByTagPageViewModel FishByTagPageViewModel) {
        this.mFishByTagPageViewModel = FishByTagPageViewModel;
        synchronized (this) {
            // The OR keeps a waiting invalidate bit set.
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(39);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }
}
