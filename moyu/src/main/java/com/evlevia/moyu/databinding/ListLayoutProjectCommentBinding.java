/*
 * Declares the typed view handle for the list_layout_project_comment layout, exposing its
 * SandboxRecyclerView and holding a PageListViewModel. The static inflate and bind factories all
 * pass this layout's id to DataBindingUtil and cast the result, so the concrete subclass does the
 * lookup and the setter work.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.lanlalin.common.widget.rv.pagerv.PageListViewModel;
import com.lanlalin.common.widget.rv.sbrv.SandboxRecyclerView;

public abstract class ListLayoutProjectCommentBinding extends ViewDataBinding {
  @NonNull
  public final SandboxRecyclerView rvData;

  /**
   * Holds the model last given to setViewModel; it is null until one is set.
   */
  protected PageListViewModel mViewModel;

  protected ListLayoutProjectCommentBinding(android.databinding.DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, SandboxRecyclerView rvData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvData = rvData;
  }

  /**
   * Implementations store the paged model and schedule a rebind of rvData.
   */
  public abstract void setViewModel(@Nullable PageListViewModel viewModel);

  @Nullable
  public PageListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ListLayoutProjectCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListLayoutProjectCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListLayoutProjectCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent component) {
    // Inflates detached, so the caller must add the returned root to a parent.
    return (ListLayoutProjectCommentBinding) DataBindingUtil.inflate(inflater, R.layout.list_layout_project_comment, null, false, component);
  }

  @NonNull
  @Deprecated
  public static ListLayoutProjectCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    // A given parent supplies the root's layout params, and attachToRoot also adds the root to it.
    return (ListLayoutProjectCommentBinding) DataBindingUtil.inflate(inflater, R.layout.list_layout_project_comment, root, attachToRoot, component);
  }

  public static ListLayoutProjectCommentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListLayoutProjectCommentBinding bind(@NonNull View view,
      @Nullable android.databinding.DataBindingComponent component) {
    // The view is expected to be this layout's root, and the result is cast to this type.
    return (ListLayoutProjectCommentBinding)bind(component, view, R.layout.list_layout_project_comment);
  }
}
