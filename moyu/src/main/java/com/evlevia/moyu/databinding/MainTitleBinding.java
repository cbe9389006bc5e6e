/*
 * Base binding for the main_title layout. It holds the toolbar view and the MainViewModel
 * variable, while the subclass supplies setMainViewModel. Each inflate or bind overload without a
 * component passes DataBindingUtil's default component to the overload that takes one. That
 * overload asks DataBindingUtil to inflate or bind R.layout.main_title and returns the result as
 * this type.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.activity.main.MainViewModel;

public abstract class MainTitleBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar tbMainBar;

  /**
   * Written only by the subclass's setMainViewModel. getMainViewModel returns it, and it is null
   * until a model is set.
   */
  protected MainViewModel mMainViewModel;

  protected MainTitleBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Toolbar tbMainBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tbMainBar = tbMainBar;
  }

  public abstract void setMainViewModel(@Nullable MainViewModel mainViewModel);

  @Nullable
  public MainViewModel getMainViewModel() {
    return mMainViewModel;
  }

  /**
   * With attachToRoot true, the inflated layout is added to root. With false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static MainTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MainTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    return DataBindingUtil.<MainTitleBinding>inflate(inflater, R.layout.main_title, root, attachToRoot, component);
  }

  /**
   * Passes a null parent and no attach, so the caller must add the returned root view itself.
   */
  @NonNull
  @Deprecated
  public static MainTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
    return DataBindingUtil.<MainTitleBinding>inflate(inflater, R.layout.main_title, null, false, component);
  }

  public static MainTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * view must be the root of a main_title layout, because the cast relies on DataBindingUtil
   * building this layout's binding class.
   */
  @Deprecated
  public static MainTitleBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
    return (MainTitleBinding)bind(component, view, R.layout.main_title);
  }
}
