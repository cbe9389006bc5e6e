/*
 * Base binding for the no_refrsh_page_list_view layout, exposing a plain RecyclerView rvData and a
 * PageListViewModel variable whose setter the subclass supplies. Inflate and bind overloads
 * without a component pass DataBindingUtil's default component to the overloads that take one.
 * Those overloads ask DataBindingUtil to inflate or bind R.layout.no_refrsh_page_list_view and
 * return the binding as this type.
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

import com.evlevia.moyu.R;
import com.lanlalin.common.widget.rv.pagerv.PageListViewModel;

public abstract class NoRefrshPageListViewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvData;

  /**
   * Stays null until the subclass's setViewModel stores a model. getViewModel returns it as is.
   */
  protected PageListViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass will register, passed straight
   * to ViewDataBinding.
   */
  protected NoRefrshPageListViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvData = rvData;
  }

  public abstract void setViewModel(@Nullable PageListViewModel viewModel);

  @Nullable
  public PageListViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot true, the inflated layout is added under root. With false, root is used only
   * for layout parameters.
   */
  @NonNull
  public static NoRefrshPageListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NoRefrshPageListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NoRefrshPageListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    return DataBindingUtil.<NoRefrshPageListViewBinding>inflate(inflater, R.layout.no_refrsh_page_list_view, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NoRefrshPageListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent component) {
    return DataBindingUtil.<NoRefrshPageListViewBinding>inflate(inflater, R.layout.no_refrsh_page_list_view, null, false, component);
  }

  public static NoRefrshPageListViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * view must be the root of this layout, because the cast assumes DataBindingUtil returns this
   * layout's binding class.
   */
  @Deprecated
  public static NoRefrshPageListViewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
    return (NoRefrshPageListViewBinding)bind(component, view, R.layout.no_refrsh_page_list_view);
  }
}
