/*
 * Gives typed access to the content_search_result_page layout and to its single search-result view
 * model variable. Callers get an instance from one of the inflate or bind factories. Each factory
 * passes this layout's resource id to the data binding library, using the default binding
 * component unless one is supplied. The concrete binding then receives the view model through
 * setSearchResultPageViewModel.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.searchresult.SearchResultPageViewModel;

public abstract class ContentSearchResultPageBinding extends ViewDataBinding {
  // variables
  protected  SearchResultPageViewModel mSearchResultPageViewModel;

  protected ContentSearchResultPageBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The implementation in this package stores the value, raises a dirty bit and requests a rebind,
   * so the layout picks up the new list model.
   */
  public abstract void setSearchResultPageViewModel(@Nullable SearchResultPageViewModel searchResultPageViewModel);

  @Nullable
  public SearchResultPageViewModel getSearchResultPageViewModel() {
    return mSearchResultPageViewModel;
  }

  @NonNull
  public static ContentSearchResultPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent passes a null root and no attachment, so the root view gets no
    // layout params from a container.
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ContentSearchResultPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentSearchResultPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    // The three-argument inflate ends here, handing the caller's root and attach flag straight to
    // the library.
    return (ContentSearchResultPageBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.content_search_result_page, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ContentSearchResultPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent component) {
    return (ContentSearchResultPageBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.content_search_result_page, null, false, component);
  }

  public static ContentSearchResultPageBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentSearchResultPageBinding bind(@NonNull View view,
      @Nullable android.databinding.DataBindingComponent component) {
    return (ContentSearchResultPageBinding)bind(component, view, R.layout.content_search_result_page);
  }
}
