/*
 * Gives typed access to the content_title_selector layout and to its MainViewModel variable. Every
 * inflate and bind factory funnels into the data binding library with this layout's resource id.
 * The factories without a component argument fill in the library's default component. The concrete
 * binding returned by the library holds the view model set through setMainViewModel.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.activity.main.MainViewModel;

public abstract class ContentTitleSelectorBinding extends ViewDataBinding {
  // variables
  protected  MainViewModel mMainViewModel;

  protected ContentTitleSelectorBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The implementation in this package only records the reference; nothing in its bind pass reads
   * it.
   */
  public abstract void setMainViewModel(@Nullable MainViewModel mainViewModel);

  @Nullable
  public MainViewModel getMainViewModel() {
    return mMainViewModel;
  }

  @NonNull
  public static ContentTitleSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attachment mean the inflated root receives no layout params from a
    // container.
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ContentTitleSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentTitleSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    // Passes the caller's parent and attach flag to the library unchanged.
    return (ContentTitleSelectorBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.content_title_selector, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ContentTitleSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent component) {
    return (ContentTitleSelectorBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.content_title_selector, null, false, component);
  }

  public static ContentTitleSelectorBinding bind(@NonNull View view) {
    // Attaches a binding to a view already inflated from this layout, using the default component.
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentTitleSelectorBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
    return (ContentTitleSelectorBinding)bind(component, view, R.layout.content_title_selector);
  }
}
