/*
 * Abstract binding base for the search_search_result layout. It exposes the FrameLayout
 * flSearchResultPage, keeps the SearchViewModel given to the concrete binding, and supplies static
 * inflate and bind factories. Those factories go through DataBindingUtil, cast to this type, and
 * fall back to the default component when none is passed.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.activity.search.SearchViewModel;

public abstract class SearchSearchResultBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flSearchResultPage;

  /**
   * Written only by the subclass setter, and null until a view model is set.
   */
  protected SearchViewModel mSearchViewModel;

  protected SearchSearchResultBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flSearchResultPage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flSearchResultPage = flSearchResultPage;
  }

  public abstract void setSearchViewModel(@Nullable SearchViewModel viewModel);

  @Nullable
  public SearchViewModel getSearchViewModel() {
    return mSearchViewModel;
  }

  @NonNull
  public static SearchSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The overloads without a component argument forward the value returned by DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SearchSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    // The cast depends on search_search_result being mapped to this binding type; root and
    // attachToRoot follow the usual LayoutInflater rules.
    return (SearchSearchResultBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.search_search_result, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static SearchSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent component) {
    // With no parent, the inflated frame stays detached and its XML layout params are not applied
    // until it is added somewhere.
    return (SearchSearchResultBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.search_search_result, null, false, component);
  }

  public static SearchSearchResultBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchSearchResultBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
    // The view passed in must be the root of an inflated search_search_result layout for the cast
    // to hold.
    return (SearchSearchResultBinding)ViewDataBinding.bind(component, view, R.layout.search_search_result);
  }
}
