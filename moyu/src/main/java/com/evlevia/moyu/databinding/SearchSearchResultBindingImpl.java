/*
 * Shows or hides the search result FrameLayout according to the SearchViewModel's observable
 * isShowSearchResult flag. Setting the view model, invalidating, or a change of the flag sets a
 * dirty bit and asks for a rebind. executeBindings reads the flag and registers a listener on it,
 * so later changes come back through onFieldChange. It then sets the frame to VISIBLE when the
 * flag is true and GONE otherwise.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.evlevia.moyu.view.activity.search.SearchViewModel;

public class SearchSearchResultBindingImpl extends SearchSearchResultBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public SearchSearchResultBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The only tagged view is the FrameLayout root at index 0, which is also
        // flSearchResultPage, so hiding it hides the whole layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private SearchSearchResultBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The single local field slot is used for isShowSearchResult.
        super(bindingComponent, root, 1
            , (FrameLayout) bindings[0]
            );
        this.flSearchResultPage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The bits are 0x1 for a flag change, 0x2 for a new view model and 0x4 for a full
                // invalidate; mask 0x7 in executeBindings covers all three.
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
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(169);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot, so any other localFieldId returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeSearchViewModelIsShowSearchResult((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSearchViewModelIsShowSearchResult(ObservableField<Boolean> SearchViewModelIsShowSearchResult, int fieldId) {
        // Field id 0 means the ObservableField's value changed; other ids return false and cause
        // no rebind.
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
            // Taking the snapshot and clearing it under the lock keeps any flag changes made
            // during this pass for the next rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<java.lang.Boolean> searchViewModelIsShowSearchResult = null;
        java.lang.Boolean searchViewModelIsShowSearchResultGet = null;
        int flSearchResultPageVISIBLEGONE = 0;
        boolean searchViewModelIsShowSearchResultGetBoolean = false;
        SearchViewModel searchViewModel = mSearchViewModel;

        if ((dirtyFlags & 0x7L) != 0) {


                if (searchViewModel != null) {
                    // read searchViewModel.isShowSearchResult
                    searchViewModelIsShowSearchResult = searchViewModel.isShowSearchResult;
                }
                // Registering on every pass follows a replaced ObservableField; a null field drops
                // the old listener.
                updateRegistration(0, searchViewModelIsShowSearchResult);


                // A missing view model, a missing field or a null value all unbox to false through
                // safeUnbox, which makes the frame GONE. Only Boolean.TRUE gives VISIBLE.
                if (searchViewModelIsShowSearchResult != null) {
                    // read searchViewModel.isShowSearchResult.get()
                    searchViewModelIsShowSearchResultGet = searchViewModelIsShowSearchResult.get();
                }


                // read ViewDataBinding.safeUnbox(searchViewModel.isShowSearchResult.get())
                searchViewModelIsShowSearchResultGetBoolean = ViewDataBinding.safeUnbox(searchViewModelIsShowSearchResultGet);
            if((dirtyFlags & 0x7L) != 0) {
                if(searchViewModelIsShowSearchResultGetBoolean) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read ViewDataBinding.safeUnbox(searchViewModel.isShowSearchResult.get()) ? View.VISIBLE : View.GONE
                flSearchResultPageVISIBLEGONE = ((searchViewModelIsShowSearchResultGetBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.flSearchResultPage.setVisibility(flSearchResultPageVISIBLEGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
