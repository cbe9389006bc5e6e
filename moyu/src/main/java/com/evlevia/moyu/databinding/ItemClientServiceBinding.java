/*
 * Declares the abstract binding for the item_client_service layout, holding the current
 * ClientServiceItemViewModel and exposing no child views. Instances come from the static methods:
 * inflate creates the layout from R.layout.item_client_service, and bind attaches to a view
 * already inflated from it. The short overloads fill in DataBindingUtil's default component and
 * delegate to the deprecated long ones, which cast the library's result to this type. Subclasses
 * implement the setter that stores the view model the getter returns.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.client.ClientServiceItemViewModel;

public abstract class ItemClientServiceBinding extends ViewDataBinding {
  /**
   * Set by the subclass setter; the getter returns it unchanged, and it is null until set.
   */
  protected ClientServiceItemViewModel mClientServiceItemViewModel;

  /**
   * The number of observable slots is chosen by the subclass.
   */
  protected ItemClientServiceBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setClientServiceItemViewModel(
      @Nullable ClientServiceItemViewModel clientServiceItemViewModel);

  @Nullable
  public ClientServiceItemViewModel getClientServiceItemViewModel() {
    return mClientServiceItemViewModel;
  }

  @NonNull
  public static ItemClientServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller must add the returned root view itself.
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemClientServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, a non-null root only supplies layout parameters and the view is not
    // added to it.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemClientServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // With attachToRoot true the inflated view is added to root.
    return (ItemClientServiceBinding)android.databinding.DataBindingUtil.<ItemClientServiceBinding>inflate(inflater, R.layout.item_client_service, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ItemClientServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return (ItemClientServiceBinding)android.databinding.DataBindingUtil.<ItemClientServiceBinding>inflate(inflater, R.layout.item_client_service, null, false, bindingComponent);
  }

  /**
   * Wraps an existing view instead of inflating a new one.
   */
  public static ItemClientServiceBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemClientServiceBinding bind(@NonNull View view,
      @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // The cast expects a view inflated from item_client_service.
    return (ItemClientServiceBinding)ViewDataBinding.<ItemClientServiceBinding>bind(bindingComponent, view, R.layout.item_client_service);
  }
}
