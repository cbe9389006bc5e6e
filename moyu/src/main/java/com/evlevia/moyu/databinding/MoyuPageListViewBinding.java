/*
 * Base binding for the moyu_page_list_view layout, holding its SandboxRecyclerView rvData and the
 * PageListViewModel variable whose setter the subclass supplies. The inflate and bind overloads
 * without a component pass DataBindingUtil's default component along. The overloads that take a
 * component call DataBindingUtil with R.layout.moyu_page_list_view and return the binding as this
 * type.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.lanlalin.common.widget.rv.pagerv.PageListViewModel;
import com.lanlalin.common.widget.rv.sbrv.SandboxRecyclerView;

public abstract class MoyuPageListViewBinding extends ViewDataBinding {
  @NonNull
  public final SandboxRecyclerView rvData;

  /**
   * Null until setViewModel runs. The subclass reads it on each binding pass.
   */
  protected PageListViewModel mViewModel;

  protected MoyuPageListViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      SandboxRecyclerView rvData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvData = rvData;
  }

  public abstract void setViewModel(@Nullable PageListViewModel viewModel);

  @Nullable
  public PageListViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Delegates with the default component. With attachToRoot true, the new layout is added under
   * root; with false, root is used only for layout parameters.
   */
  @NonNull
  public static MoyuPageListViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MoyuPageListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MoyuPageListViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    return DataBindingUtil.<MoyuPageListViewBinding>inflate(inflater, R.layout.moyu_page_list_view, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so no parent layout parameters are applied and the caller must
   * attach the root itself.
   */
  @NonNull
  @Deprecated
  public static MoyuPageListViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
    return DataBindingUtil.<MoyuPageListViewBinding>inflate(inflater, R.layout.moyu_page_list_view, null, false, component);
  }

  public static MoyuPageListViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * view must be the root of this layout, because the cast assumes DataBindingUtil returns this
   * layout's binding class.
   */
  @Deprecated
  public static MoyuPageListViewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
    return (MoyuPageListViewBinding)bind(component, view, R.layout.moyu_page_list_view);
  }
}
