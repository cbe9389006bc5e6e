/*
 * Base type for the main_message_list_view binding, exposing the RecyclerView rvData and a
 * PageListViewModel variable. The static inflate overloads inflate that layout through
 * DataBindingUtil, and the shorter ones fill in the default binding component and hand off to the
 * longer ones. bind wraps a view that is already inflated. The subclass in this package fills
 * rvData from the layout and does the actual view updates.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlalin.common.widget.rv.pagerv.PageListViewModel;

public abstract class MainMessageListViewBinding extends android.databinding.ViewDataBinding {

  @NonNull
  public final RecyclerView rvData;
  /**
   * The model stored by the last setViewModel call; null until one is set.
   */
  protected PageListViewModel mViewModel;

  /**
   * The subclass passes the count of observed fields and the RecyclerView it found in the layout.
   */
  protected MainMessageListViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
      , RecyclerView rvData
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvData = rvData;
  }

  /**
   * The subclass in this package stores the model, marks it changed and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable PageListViewModel ViewModel);

  @Nullable
  public PageListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static MainMessageListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component and delegates to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static MainMessageListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static MainMessageListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters.
    return (MainMessageListViewBinding) DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.main_message_list_view, root, attachToRoot, bindingComponent);
  }
  @NonNull
  @Deprecated
  public static MainMessageListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Inflates with no parent, leaving the caller to attach the returned root view.
    return (MainMessageListViewBinding) DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.main_message_list_view, null, false, bindingComponent);
  }
  public static MainMessageListViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static MainMessageListViewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // The layout id lets the base class return the binding that matches main_message_list_view for
    // this view.
    return (MainMessageListViewBinding)bind(bindingComponent, view, com.evlevia.moyu.R.layout.main_message_list_view);
  }
}
