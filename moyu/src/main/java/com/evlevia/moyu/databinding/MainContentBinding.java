/*
 * Base type for the main_content layout binding: it exposes the flHomePage FrameLayout as a public
 * field and holds a MainViewModel variable that a subclass sets. The static inflate methods
 * inflate that layout through DataBindingUtil, and bind wraps a view that is already inflated. The
 * shorter overloads fill in the default binding component and hand off to the longer ones.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.view.activity.main.MainViewModel;

public abstract class MainContentBinding extends android.databinding.ViewDataBinding {

  @NonNull
  public final android.widget.FrameLayout flHomePage;
  /**
   * Holds the model stored by the last setMainViewModel call; getMainViewModel returns it, and it
   * is null until one is set.
   */
  protected MainViewModel mMainViewModel;

  /**
   * _localFieldCount is the number of observed fields the subclass will register, passed straight
   * on to the base class.
   */
  protected MainContentBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
      , android.widget.FrameLayout flHomePage
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flHomePage = flHomePage;
  }

  public abstract void setMainViewModel(@Nullable MainViewModel MainViewModel);

  @Nullable
  public MainViewModel getMainViewModel() {
    return mMainViewModel;
  }

  @NonNull
  public static MainContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup
      root, boolean attachToRoot) {
    // Uses the default binding component and delegates to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static MainContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static MainContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup
      root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters.
    return (MainContentBinding) DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.main_content, root, attachToRoot, bindingComponent);
  }
  @NonNull
  @Deprecated
  public static MainContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent
      bindingComponent) {
    // Inflates with no parent and no attaching, so the caller must add the returned root view to a
    // hierarchy.
    return (MainContentBinding) DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.main_content, null, false, bindingComponent);
  }
  public static MainContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static MainContentBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // The layout id lets the base class return the binding that matches main_content for this
    // view.
    return (MainContentBinding)bind(bindingComponent, view, com.evlevia.moyu.R.layout.main_content);
  }
}
