/*
 * Defines the typed binding for the activity_main layout, holding one MainViewModel variable whose
 * setter a subclass supplies. The inflate overloads inflate R.layout.activity_main through
 * DataBindingUtil and cast the result, and the bind overloads wrap a view already inflated from
 * that layout. Overloads without a component fetch DataBindingUtil's default component and pass it
 * on.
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

public abstract class ActivityMainBinding extends ViewDataBinding {
  /**
   * Stays null until the subclass setter stores a model.
   */
  protected MainViewModel mMainViewModel;

  /**
   * _localFieldCount goes straight to ViewDataBinding as the number of observable field slots.
   */
  protected ActivityMainBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * In ActivityMainBindingImpl this stores the model, flags it and requests a rebind that passes
   * the model to the two included bindings.
   */
  public abstract void setMainViewModel(@Nullable MainViewModel mainViewModel);

  @Nullable
  public MainViewModel getMainViewModel() {
    return mMainViewModel;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component returned by DataBindingUtil.getDefaultComponent() and passes it to the four-argument overload.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    return (ActivityMainBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent component) {
    // A null parent with attachToRoot false leaves the inflated view unattached.
    return (ActivityMainBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
    // The view must come from R.layout.activity_main, since it is bound against that layout id.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
