/*
 * Declares the binding for the home_list_view layout, exposing its RecyclerView as rvData and
 * holding a PageListViewModel that a concrete subclass stores and binds. The static inflate and
 * bind methods hand the layout id to DataBindingUtil; the overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the overloads that take one.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.lanlalin.common.widget.rv.pagerv.PageListViewModel;

public abstract class HomeListViewBinding extends ViewDataBinding {
  /**
   * Public and final, so callers can configure the list directly; it is the view the subclass maps
   * from the layout.
   */
  @NonNull
  public final RecyclerView rvData;

  /**
   * Written by the subclass setter and read back by getViewModel; null until a view model is set.
   */
  protected PageListViewModel mViewModel;

  protected HomeListViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, RecyclerView rvData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvData = rvData;
  }

  /**
   * Implementations store the model and schedule a rebind so the list picks up the new data
   * source.
   */
  public abstract void setViewModel(@Nullable PageListViewModel viewModel);

  @Nullable
  public PageListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static HomeListViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the component-taking overload with the value of DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HomeListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of a home_list_view layout, since the lookup is made against that
   * layout id.
   */
  public static HomeListViewBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeListViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    return android.databinding.DataBindingUtil.<HomeListViewBinding>inflate(inflater, R.layout.home_list_view, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static HomeListViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
    return android.databinding.DataBindingUtil.<HomeListViewBinding>inflate(inflater, R.layout.home_list_view, null, false, component);
  }

  @Deprecated
  public static HomeListViewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
    // The cast is needed because the base bind returns a plain ViewDataBinding for the given
    // layout id.
    return (HomeListViewBinding)bind(component, view, R.layout.home_list_view);
  }
}
