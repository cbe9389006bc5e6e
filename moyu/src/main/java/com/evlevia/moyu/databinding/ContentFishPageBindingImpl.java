/*
 * Binds the fish page layout to a single root PageRecyclerView. setFishPageViewModel marks bit 1
 * of mDirtyFlags, and invalidateAll sets the flags to bit 2. Either one requests a rebind, and
 * executeBindings reads and clears the flags under the lock. When bit 1 or 2 was set, it passes
 * the view model's fishPageFishListModel field to PageRecyclerViewBindingAdapters. The flags are
 * touched only inside blocks synchronized on this object.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.view.fragment.fish.FishPageFishListModel;
import com.evlevia.moyu.view.fragment.fish.FishPageViewModel;
import com.lanlalin.common.binding.adapter.PageRecyclerViewBindingAdapters;
import com.lanlalin.common.widget.rv.pagerv.PageRecyclerView;

public class ContentFishPageBindingImpl extends ContentFishPageBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 1 is a changed view model, bit 2 a full refresh; zero means no work is waiting.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final PageRecyclerView mboundView0;

    public ContentFishPageBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for one bound view, the root at index 0, with no includes and no id lookups.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ContentFishPageBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable local fields are tracked, so a list model later replaced on the view model
        // shows up only after the view model is set again or the binding is invalidated.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        this.mboundView0 = (PageRecyclerView) bindings[0];
        this.mboundView0.setTag((Object) null);
        // Links the root view to this binding so it can be retrieved from the view.
        this.setRootTag(root);
        // Guarantees a first pass, which pushes null if no view model is set yet.
        this.invalidateAll();
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Clearing while holding the lock keeps a flag set by a concurrent setter for the next
            // pass.
            this.mDirtyFlags = 0L;
        }

        FishPageViewModel fishPageViewModel = this.mFishPageViewModel;
        FishPageFishListModel fishPageViewModelFishPageFishListModel = null;
        // For example, after only the setter runs the flags are 1, and 1 & 3 = 1, so the field is
        // read and pushed.
        long dirtyFlagsAnd3 = dirtyFlags & 3L;
        if (dirtyFlagsAnd3 != 0L && fishPageViewModel != null) {
            // Read as a public field rather than through a getter, so its value at this moment is
            // what the view gets.
            fishPageViewModelFishPageFishListModel = fishPageViewModel.fishPageFishListModel;
        }

        if (dirtyFlagsAnd3 != 0L) {
            // A null view model still reaches this call and passes a null list model.
            PageRecyclerViewBindingAdapters.setPageRecyclerView(this.mboundView0, null, fishPageViewModelFishPageFishListModel, null, 0, null, false, 0, null, false, false);
        }

    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending bit 1, but bit 2 alone still passes the mask 3 check, so the
            // update still happens.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Accepts only this id and returns false for every other one. A non-null value of another
        // type fails the cast.
        if (393 == variableId) {
            this.setFishPageViewModel((FishPageViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setFishPageViewModel(@Nullable FishPageViewModel FishPageViewModel) {
        this.mFishPageViewModel = FishPageViewModel;
        synchronized (this) {
            // OR-ing keeps a pending invalidate bit.
            this.mDirtyFlags |= 1L;
        }

        // Notifies listeners on this binding that the view model property changed, before the
        // rebind is queued.
        this.notifyPropertyChanged(393);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never trigger a rebind.
        return false;
    }
}
