/*
 * Declares the typed view handle for the list_layout_project_child_comment layout, whose only
 * exposed view is a SandboxRecyclerView bound to a DataListViewModel. The static inflate and bind
 * factories all pass this layout's id to DataBindingUtil and cast the result, leaving view lookup
 * and model binding to the concrete subclass.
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
import com.lanlalin.common.widget.rv.datarv.DataListViewModel;
import com.lanlalin.common.widget.rv.sbrv.SandboxRecyclerView;

public abstract class ListLayoutProjectChildCommentBinding extends ViewDataBinding {
  @NonNull
  public final SandboxRecyclerView rvData;

  /**
   * Holds the model passed to setViewModel; it is null until one is set.
   */
  protected DataListViewModel mViewModel;

  protected ListLayoutProjectChildCommentBinding(android.databinding.DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, SandboxRecyclerView rvData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvData = rvData;
  }

  /**
   * Implementations store the model and schedule a rebind that connects its items to rvData.
   */
  public abstract void setViewModel(@Nullable DataListViewModel viewModel);

  @Nullable
  public DataListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ListLayoutProjectChildCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListLayoutProjectChildCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListLayoutProjectChildCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent component) {
    // Inflates with no parent and no attach, so the caller adds the returned root itself.
    return (ListLayoutProjectChildCommentBinding) DataBindingUtil.inflate(inflater, R.layout.list_layout_project_child_comment, null, false, component);
  }

  @NonNull
  @Deprecated
  public static ListLayoutProjectChildCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    // With a parent, the root keeps its layout params, and attachToRoot also adds it to that
    // parent.
    return (ListLayoutProjectChildCommentBinding) DataBindingUtil.inflate(inflater, R.layout.list_layout_project_child_comment, root, attachToRoot, component);
  }

  public static ListLayoutProjectChildCommentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListLayoutProjectChildCommentBinding bind(@NonNull View view,
      @Nullable android.databinding.DataBindingComponent component) {
    // The view is expected to be this layout's root, and the result is cast to this type.
    return (ListLayoutProjectChildCommentBinding)bind(component, view, R.layout.list_layout_project_child_comment);
  }
}
