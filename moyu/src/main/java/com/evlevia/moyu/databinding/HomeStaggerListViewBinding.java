/*
 * Declares the typed binding for the home_stagger_list_view layout: it exposes the rvData
 * RecyclerView and holds a PageListViewModel, while HomeStaggerListViewBindingImpl supplies
 * setViewModel and the view updates. The static inflate and bind methods pass that layout id to
 * DataBindingUtil or ViewDataBinding, and the overloads without a component use
 * DataBindingUtil.getDefaultComponent().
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

public abstract class HomeStaggerListViewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvData;

  /**
   * Null until setViewModel runs; HomeStaggerListViewBindingImpl's setViewModel writes it before
   * requesting a rebind.
   */
  protected PageListViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable slots to keep; the subclass passes
   * 1.
   */
  protected HomeStaggerListViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvData = rvData;
  }

  public abstract void setViewModel(@Nullable PageListViewModel viewModel);

  @Nullable
  public PageListViewModel getViewModel() {
    // Returns null before any view model has been set.
    return mViewModel;
  }

  /**
   * Uses the component from DataBindingUtil.getDefaultComponent(). The inflated view has no parent and is not attached.
   */
  @NonNull
  public static HomeStaggerListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HomeStaggerListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeStaggerListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    // attachToRoot decides whether the inflated view is added to root; when false, root only
    // supplies layout params.
    return android.databinding.DataBindingUtil.<HomeStaggerListViewBinding>inflate(inflater, R.layout.home_stagger_list_view, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static HomeStaggerListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent component) {
    return android.databinding.DataBindingUtil.<HomeStaggerListViewBinding>inflate(inflater, R.layout.home_stagger_list_view, null, false, component);
  }

  /**
   * Binds a view already inflated from home_stagger_list_view, with the component from DataBindingUtil.getDefaultComponent().
   */
  public static HomeStaggerListViewBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeStaggerListViewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
    // The cast assumes the view was inflated from home_stagger_list_view, the layout id
    // ViewDataBinding.bind is asked for.
    return (HomeStaggerListViewBinding) ViewDataBinding.bind(component, view, R.layout.home_stagger_list_view);
  }
}
