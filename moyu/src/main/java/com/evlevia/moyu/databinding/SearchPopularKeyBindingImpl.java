/*
 * Hands the SearchViewModel's tag adapter and item-selected listener to the TagLayout of the
 * search_popular_key layout. Setting the view model, or invalidating, sets a dirty bit and
 * requests a rebind. executeBindings then reads the two plain fields and calls
 * TagLayoutAdapters.setTagLayout. Nothing inside the view model is observed, so later changes to
 * adapter or listener reach the view only after the view model is set again or invalidateAll runs.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.evlevia.moyu.adapter.TagAdapter;
import com.evlevia.moyu.binding.adapters.TagLayoutAdapters;
import com.evlevia.moyu.view.activity.search.SearchViewModel;
import com.evlevia.moyu.view.widget.TagLayout;

public class SearchPopularKeyBindingImpl extends SearchPopularKeyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TagLayout mboundView1;

    public SearchPopularKeyBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are two tagged views: index 0 is the LinearLayout root and index 1 is the
        // TagLayout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private SearchPopularKeyBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable is registered, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TagLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full invalidate. Together with 0x1, which marks the view model
                // being set, it makes up the mask 0x3 checked in executeBindings.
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
        // Only variable id 169 is handled; other ids return false, and a value of the wrong type
        // fails the cast.
        if (169 == variableId) {
            setSearchViewModel((SearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSearchViewModel(@Nullable SearchViewModel SearchViewModel) {
        this.mSearchViewModel = SearchViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(169);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the flags under the lock keeps any bits set during this pass for the next
            // rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SearchViewModel searchViewModel = mSearchViewModel;
        TagAdapter searchViewModelAdapter = null;
        TagLayout.OnTagItemSelectedListener searchViewModelListener = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // With a null view model both values stay null, and the TagLayout is still updated
                // with those nulls.
                if (searchViewModel != null) {
                    // read searchViewModel.adapter
                    searchViewModelAdapter = searchViewModel.adapter;
                    // read searchViewModel.listener
                    searchViewModelListener = searchViewModel.listener;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TagLayoutAdapters.setTagLayout(this.mboundView1, searchViewModelAdapter, searchViewModelListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
