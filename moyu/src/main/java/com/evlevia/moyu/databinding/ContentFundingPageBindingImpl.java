/*
 * Binds the funding layout, whose root is a PageRecyclerView. On each pass that finds the view
 * model bit or the invalidate bit set, it hands the view model's list layout, list model and
 * GridLayoutManager to PageRecyclerViewBindingAdapters. The setter sets bit 1 of mDirtyFlags, and
 * invalidateAll sets bit 2. executeBindings reads and clears the flags under the lock before doing
 * any work, and every access to the shared flags is synchronized on this binding.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.view.fragment.funding.FundingPageListModel;
import com.evlevia.moyu.view.fragment.funding.FundingPageViewModel;
import com.evlevia.moyu.view.fragment.home.HomePageListLayout;
import com.lanlalin.common.binding.adapter.PageRecyclerViewBindingAdapters;
import com.lanlalin.common.widget.rv.pagerv.PageRecyclerView;

public class ContentFundingPageBindingImpl extends ContentFundingPageBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 1 is a changed view model, bit 2 a full refresh, and zero means nothing is pending.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final PageRecyclerView mboundView0;

    public ContentFundingPageBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One bound view is mapped, the root at index 0, with no included layouts or id lookups.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ContentFundingPageBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields: a later change to the view model's list model, layout or layout
        // manager reaches the view only when the view model is set again or the binding is
        // invalidated.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        this.mboundView0 = (PageRecyclerView) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.setRootTag(root);
        // Forces a first pass, which runs with null arguments if no view model is set yet.
        this.invalidateAll();
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Reading and resetting together under the lock means a flag set by a setter after
            // this point waits for the next pass.
            this.mDirtyFlags = 0L;
        }

        FundingPageViewModel fundingPageViewModel = this.mFundingPageViewModel;
        GridLayoutManager fundingPageViewModelRecyclerViewLayoutManager = null;
        FundingPageListModel fundingPageViewModelFundingPageListModel = null;
        HomePageListLayout fundingPageViewModelListLayout = null;
        // For example, the flags are 2 after construction and 2 & 3 = 2, so the adapter runs even
        // before any view model exists.
        long dirtyFlagsAnd3 = dirtyFlags & 3L;
        if (dirtyFlagsAnd3 != 0L && fundingPageViewModel != null) {
            fundingPageViewModelFundingPageListModel = fundingPageViewModel.fundingPageListModel;
            fundingPageViewModelListLayout = fundingPageViewModel.listLayout;
            // All three values are public fields read at this moment, so replacing one later does
            // not update the view by itself.
            fundingPageViewModelRecyclerViewLayoutManager = fundingPageViewModel.recyclerViewLayoutManager;
        }

        if (dirtyFlagsAnd3 != 0L) {
            // Unlike the fish pages, this call passes a list layout, a layout manager and the
            // number 2. A null view model sends null for all three objects.
            PageRecyclerViewBindingAdapters.setPageRecyclerView(this.mboundView0, fundingPageViewModelListLayout, fundingPageViewModelFundingPageListModel, null, 2, null, false, 0, fundingPageViewModelRecyclerViewLayoutManager, false, false);
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites a pending bit 1, but bit 2 alone still passes the mask 3 test, so nothing
            // is skipped.
            this.mDirtyFlags = 2L;
        }

        // Schedules executeBindings rather than running it here, so repeated calls merge into one
        // pass.
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only this id is handled and any other id returns false. A non-null value of the wrong
        // type throws at the cast.
        if (338 == variableId) {
            this.setFundingPageViewModel((FundingPageViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setFundingPageViewModel(@Nullable FundingPageViewModel FundingPageViewModel) {
        this.mFundingPageViewModel = FundingPageViewModel;
        synchronized (this) {
            // OR-ing keeps an invalidate bit that is already waiting.
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(338);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this never asks for a rebind.
        return false;
    }
}
