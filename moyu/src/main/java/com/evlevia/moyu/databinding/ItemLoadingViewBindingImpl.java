/*
 * Pushes a HomeFollowLoadingViewModel's emptyText into the layout's single PageLoadingView. The
 * binding observes no fields, so only a new model or invalidateAll changes mDirtyFlags. Changes
 * inside an existing model do not trigger a rebind. executeBindings runs when either flag is set
 * and calls initPageLoadingView once per pass.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.view.fragment.homefollow.HomeFollowLoadingViewModel;

public class ItemLoadingViewBindingImpl extends ItemLoadingViewBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final com.lanlalin.common.widget.PageLoadingView mboundView0;

    public ItemLoadingViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout has just one bound view, its root, so mapBindings returns an array of length
        // 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemLoadingViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are registered; onFieldChange
        // therefore has nothing to handle.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (com.lanlalin.common.widget.PageLoadingView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer sets every bit, and this call narrows the flags to the
        // full-refresh bit 0x2 before the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
            // Only variable id 173 is accepted; any other id returns false.
            if (173 == variableId) {
                setHomeFollowLoadingViewModel((HomeFollowLoadingViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setHomeFollowLoadingViewModel(@Nullable HomeFollowLoadingViewModel HomeFollowLoadingViewModel) {
        this.mHomeFollowLoadingViewModel = HomeFollowLoadingViewModel;
        synchronized(this) {
            // Bit 0x1 marks a model swap; both it and the full-refresh bit 0x2 fall under the 0x3
            // mask used in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(173);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are snapshotted and cleared under the lock, so a model set during the pass
            // schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evlevia.moyu.view.fragment.homefollow.HomeFollowLoadingViewModel homeFollowLoadingViewModel = mHomeFollowLoadingViewModel;
        java.lang.String homeFollowLoadingViewModelEmptyText = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null model, emptyText stays null and null is passed to the loading view.
                if (homeFollowLoadingViewModel != null) {
                    // read homeFollowLoadingViewModel.emptyText
                    homeFollowLoadingViewModelEmptyText = homeFollowLoadingViewModel.emptyText;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The three boolean arguments are fixed here and do not come from the model.
            com.lanlalin.common.binding.adapter.PageLoadingViewBindingAdapters.initPageLoadingView(this.mboundView0, homeFollowLoadingViewModelEmptyText, false, false, true);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): homeFollowLoadingViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
