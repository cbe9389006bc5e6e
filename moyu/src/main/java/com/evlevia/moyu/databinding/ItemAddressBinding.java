/*
 * Declares the abstract binding for the item_address layout, holding the current
 * AddressItemViewModel and exposing no child views. Callers reach the row only through its root
 * and the view model. The static inflate and bind methods create an instance either by inflating
 * the layout resource or by attaching to an existing view. The short overloads supply
 * DataBindingUtil's default component; the long ones pass the resource id to DataBindingUtil or
 * ViewDataBinding and cast the result.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.address.AddressItemViewModel;

public abstract class ItemAddressBinding extends ViewDataBinding {
  /**
   * Set by the subclass setter and returned unchanged by the getter; null until set.
   */
  protected AddressItemViewModel mAddressItemViewModel;

  /**
   * The number of observable slots is chosen by the subclass.
   */
  protected ItemAddressBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setAddressItemViewModel(@Nullable AddressItemViewModel addressItemViewModel);

  @Nullable
  public AddressItemViewModel getAddressItemViewModel() {
    return mAddressItemViewModel;
  }

  @NonNull
  public static ItemAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // With attachToRoot true the new view is added to root; with false, root only supplies layout
    // parameters.
    return (ItemAddressBinding)android.databinding.DataBindingUtil.<ItemAddressBinding>inflate(inflater, R.layout.item_address, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ItemAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Null root and false: the view is created detached.
    return (ItemAddressBinding)android.databinding.DataBindingUtil.<ItemAddressBinding>inflate(inflater, R.layout.item_address, null, false, bindingComponent);
  }

  public static ItemAddressBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAddressBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Reuses the given view instead of inflating; the cast expects a view from this layout.
    return (ItemAddressBinding)ViewDataBinding.<ItemAddressBinding>bind(bindingComponent, view, R.layout.item_address);
  }
}
