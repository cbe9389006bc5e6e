/*
 * Abstract binding base for the search_top_bar layout. It exposes the EditText etKey, keeps the
 * SearchViewModel set on the concrete binding, and offers static inflate and bind factories that
 * go through DataBindingUtil and cast the result to this type. The overloads without a component
 * argument delegate to the ones that take a component.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.activity.search.SearchViewModel;

public abstract class SearchTopBarBinding extends ViewDataBinding {
  @NonNull
  public final EditText etKey;

  /**
   * Written only by the subclass setter, and null until a view model is set.
   */
  protected SearchViewModel mSearchViewModel;

  protected SearchTopBarBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      EditText etKey) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etKey = etKey;
  }

  public abstract void setSearchViewModel(@Nullable SearchViewModel viewModel);

  @Nullable
  public SearchViewModel getSearchViewModel() {
    return mSearchViewModel;
  }

  @NonNull
  public static SearchTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The overloads without a component argument forward the value returned by DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SearchTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    // The cast depends on search_top_bar being mapped to this binding type; root and attachToRoot
    // follow the usual LayoutInflater rules.
    return (SearchTopBarBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.search_top_bar, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static SearchTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent component) {
    // With no parent, the bar stays detached and its XML layout params are not applied until it is
    // added somewhere.
    return (SearchTopBarBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.search_top_bar, null, false, component);
  }

  public static SearchTopBarBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchTopBarBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
    // The view passed in must be the root of an inflated search_top_bar layout for the cast to
    // hold.
    return (SearchTopBarBinding)ViewDataBinding.bind(component, view, R.layout.search_top_bar);
  }
}
