/*
 * Declares the typed binding for the home_news_list_view layout: it exposes the rvData
 * RecyclerView and holds the DataListViewModel, while HomeNewsListViewBindingImpl supplies
 * setViewModel and the view updates. The static inflate and bind methods pass that layout id to
 * DataBindingUtil or ViewDataBinding, and the overloads without a component fill in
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
import com.lanlalin.common.widget.rv.datarv.DataListViewModel;

public abstract class HomeNewsListViewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvData;

  /**
   * Null until setViewModel is called; HomeNewsListViewBindingImpl's setViewModel writes it before
   * requesting a rebind.
   */
  protected DataListViewModel mViewModel;

  /**
   * _localFieldCount is how many observable slots the subclass may register; rvData is the view
   * the subclass found by its binding tag.
   */
  protected HomeNewsListViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvData = rvData;
  }

  public abstract void setViewModel(@Nullable DataListViewModel viewModel);

  @Nullable
  public DataListViewModel getViewModel() {
    // Returns null before any view model has been set.
    return mViewModel;
  }

  /**
   * Uses the component from DataBindingUtil.getDefaultComponent(). The inflated view is not attached to any parent.
   */
  @NonNull
  public static HomeNewsListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HomeNewsListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeNewsListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    // attachToRoot decides whether the new view is added to root; when false, root only supplies
    // layout params.
    return android.databinding.DataBindingUtil.<HomeNewsListViewBinding>inflate(inflater, R.layout.home_news_list_view, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static HomeNewsListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent component) {
    return android.databinding.DataBindingUtil.<HomeNewsListViewBinding>inflate(inflater, R.layout.home_news_list_view, null, false, component);
  }

  /**
   * Binds a view already inflated from home_news_list_view, using the component from DataBindingUtil.getDefaultComponent().
   */
  public static HomeNewsListViewBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeNewsListViewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
    // The cast assumes the view was inflated from home_news_list_view, the layout id
    // ViewDataBinding.bind is asked for.
    return (HomeNewsListViewBinding) ViewDataBinding.bind(component, view, R.layout.home_news_list_view);
  }
}
