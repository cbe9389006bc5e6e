/*
 * Binds the search result page, whose root is a PageRecyclerView, to the list model of its view
 * model. Setting the view model raises a dirty bit and asks for a rebind. executeBindings later
 * takes and clears the bits under the object lock, reads getListModel() when either bit is set,
 * and passes the result to PageRecyclerViewBindingAdapters. The flags field is the state shared
 * between the setter and the rebind pass.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.view.fragment.searchresult.SearchResultPageViewModel;
import com.lanlalin.common.binding.adapter.PageRecyclerViewBindingAdapters;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;
import com.lanlalin.common.widget.rv.pagerv.PageRecyclerView;

public class ContentSearchResultPageBindingImpl extends ContentSearchResultPageBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // With no included layouts and no id lookups, the root is the only view this binding reaches.
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final PageRecyclerView mboundView0;

  public ContentSearchResultPageBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings collects one view, the root, into slot 0 of the array that the private
    // constructor reads.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private ContentSearchResultPageBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      );
    this.mboundView0 = (PageRecyclerView) bindings[0];
    this.mboundView0.setTag(null);
    // The root's own tag is cleared, then the root is tagged with this binding; invalidateAll
    // forces the first full bind.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 means a full refresh. Assigning instead of OR-ing loses nothing, because the 0x3
        // mask in executeBindings treats both bits alike.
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
    // Only this variable id is accepted. Any other id leaves the binding untouched and returns
    // false.
    if (72 == variableId) {
      setSearchResultPageViewModel((SearchResultPageViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setSearchResultPageViewModel(@Nullable SearchResultPageViewModel SearchResultPageViewModel) {
    this.mSearchResultPageViewModel = SearchResultPageViewModel;
    synchronized(this) {
      // The bit is raised under the lock so that executeBindings cannot clear it between the
      // assignment and the rebind request.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(72);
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
      // Copying and zeroing under one lock means a bit raised during this pass survives for the
      // next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.evlevia.moyu.view.fragment.searchresult.SearchResultPageViewModel searchResultPageViewModel = mSearchResultPageViewModel;
    PageListModel searchResultPageViewModelListModel = null;

    // Example: right after construction the flags are 0x2, and 0x2 & 0x3 is nonzero, so the
    // adapter runs with a null list model. Setting a view model ORs in 0x1, and the next pass
    // sends its list model.
    if ((dirtyFlags & 0x3L) != 0) {
      if (searchResultPageViewModel != null) {
        // read searchResultPageViewModel.getListModel()
            searchResultPageViewModelListModel = searchResultPageViewModel.getListModel();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      PageRecyclerViewBindingAdapters.setPageRecyclerView(this.mboundView0, null, searchResultPageViewModelListModel, null, 0, null, false, 0, null, false, false);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): searchResultPageViewModel
      flag 1 (0x2L): null
    flag mapping end*/
}
