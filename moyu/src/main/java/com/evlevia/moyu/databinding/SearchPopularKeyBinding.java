/*
 * Abstract binding base for the search_popular_key layout. It holds the SearchViewModel given to
 * the concrete binding and offers static factories that inflate or bind that layout through
 * DataBindingUtil and cast the result to this type. The non-deprecated inflate and bind overloads
 * delegate to the overloads that take a component.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.activity.search.SearchViewModel;

public abstract class SearchPopularKeyBinding extends ViewDataBinding {
  /**
   * Written only by the subclass setter, and null until setSearchViewModel is called.
   */
  protected SearchViewModel mSearchViewModel;

  /**
   * _localFieldCount is the number of observables the subclass can register;
   * SearchPopularKeyBindingImpl passes 0.
   */
  protected SearchPopularKeyBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setSearchViewModel(@Nullable SearchViewModel viewModel);

  @Nullable
  public SearchViewModel getSearchViewModel() {
    return mSearchViewModel;
  }

  @NonNull
  public static SearchPopularKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The overloads without a component argument forward the value returned by DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SearchPopularKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchPopularKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    // The cast depends on search_popular_key being mapped to this binding type; root and
    // attachToRoot follow the usual LayoutInflater rules.
    return (SearchPopularKeyBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.search_popular_key, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static SearchPopularKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent component) {
    // With no parent, the root view stays detached and its XML layout params are not applied until
    // it is added somewhere.
    return (SearchPopularKeyBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.search_popular_key, null, false, component);
  }

  public static SearchPopularKeyBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchPopularKeyBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
    // Binds a view that is already inflated; the view must be the root of a search_popular_key
    // layout for the cast to hold.
    return (SearchPopularKeyBinding)ViewDataBinding.bind(component, view, R.layout.search_popular_key);
  }
}
