/*
 * Base type for the main_tab layout binding, exposing five tab views and a background view as
 * public fields, plus a MainViewModel variable. Four of the tabs are RadioButtons and rb3 is a
 * plain Button. The static inflate overloads inflate main_tab through DataBindingUtil, and the
 * shorter ones fill in the default binding component and hand off to the longer ones. bind wraps a
 * view that is already inflated.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import com.evlevia.moyu.view.activity.main.MainViewModel;

public abstract class MainTabBinding extends android.databinding.ViewDataBinding {

  @NonNull
  public final RadioButton rb1;
  @NonNull
  public final RadioButton rb2;
  @NonNull
  public final Button rb3;
  @NonNull
  public final RadioButton rb4;
  @NonNull
  public final RadioButton rb5;
  @NonNull
  public final View vBackground;
  /**
   * The model stored by the subclass's setter; null until one is set.
   */
  protected MainViewModel mMainViewModel;

  /**
   * The subclass passes the observed-field count and each view it found, in the order listed here.
   */
  protected MainTabBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
      , RadioButton rb1, RadioButton rb2, Button rb3, RadioButton rb4, RadioButton rb5, View
      vBackground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rb1 = rb1;
    this.rb2 = rb2;
    this.rb3 = rb3;
    this.rb4 = rb4;
    this.rb5 = rb5;
    this.vBackground = vBackground;
  }

  /**
   * Stores the model for the layout; its effect on views depends on the subclass.
   */
  public abstract void setMainViewModel(@Nullable MainViewModel MainViewModel);

  @Nullable
  public MainViewModel getMainViewModel() {
    return mMainViewModel;
  }

  @NonNull
  public static MainTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component and delegates to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static MainTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static MainTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters.
    return (MainTabBinding) DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.main_tab, root, attachToRoot, bindingComponent);
  }
  @NonNull
  @Deprecated
  public static MainTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent
      bindingComponent) {
    // Inflates with no parent, leaving the caller to attach the returned root view.
    return (MainTabBinding) DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.main_tab, null, false, bindingComponent);
  }
  public static MainTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static MainTabBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // The layout id lets the base class return the binding that matches main_tab for this view.
    return (MainTabBinding)bind(bindingComponent, view, com.evlevia.moyu.R.layout.main_tab);
  }
}
