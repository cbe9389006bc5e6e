/*
 * Abstract binding for the data_list_view layout, exposing its RecyclerView and a
 * DataListViewModel variable. Static bind and inflate overloads without a component argument use
 * DataBindingUtil's default component and cast the result to this type. setViewModel is left
 * abstract for a subclass to implement.
 */
package com.lanlalin.common.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlalin.common.R;
import com.lanlalin.common.widget.rv.datarv.DataListViewModel;

public abstract class DataListViewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvData;

  /**
   * Written by the subclass's setViewModel and read by getViewModel; it is null until a model is
   * set.
   */
  protected DataListViewModel mViewModel;

  protected DataListViewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvData = rvData;
  }

  public static DataListViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DataListViewBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must have been inflated from data_list_view for the cast to succeed.
    return (DataListViewBinding)bind(component, view, R.layout.data_list_view);
  }

  @NonNull
  public static DataListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DataListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DataListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (DataListViewBinding)DataBindingUtil.inflate(inflater, R.layout.data_list_view, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DataListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Uses a null parent and no attachment, so the caller must place the returned root.
    return (DataListViewBinding)DataBindingUtil.inflate(inflater, R.layout.data_list_view, null, false, component);
  }

  public abstract void setViewModel(@Nullable DataListViewModel viewModel);

  @Nullable
  public DataListViewModel getViewModel() {
    // Returns the model last set, which may be null.
    return mViewModel;
  }
}
