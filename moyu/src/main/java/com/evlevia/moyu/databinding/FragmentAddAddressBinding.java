/*
 * Declares the typed handle for the fragment_add_address layout, exposing the address EditText,
 * the AddAddressViewModel holder and static factories. The shorter inflate and bind overloads
 * supply DataBindingUtil's default component. They delegate to overloads that pass
 * R.layout.fragment_add_address to DataBindingUtil and cast the result to this type. The setter is
 * abstract, so the subclass decides how a new model marks state dirty.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.addaddress.AddAddressViewModel;

public abstract class FragmentAddAddressBinding extends ViewDataBinding {
  @NonNull
  public final EditText etAddress;

  /**
   * Stays null until the subclass setter stores a model; getAddAddressViewModel returns it
   * unchanged.
   */
  protected AddAddressViewModel mAddAddressViewModel;

  /**
   * The subclass must find etAddress before calling this. _localFieldCount sizes the base class's
   * table of observed objects.
   */
  protected FragmentAddAddressBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      EditText etAddress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etAddress = etAddress;
  }

  public abstract void setAddAddressViewModel(@Nullable AddAddressViewModel addAddressViewModel);

  @Nullable
  public AddAddressViewModel getAddAddressViewModel() {
    return mAddAddressViewModel;
  }

  @NonNull
  public static FragmentAddAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAddAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAddAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    // The cast holds only while fragment_add_address maps to a subclass of this type; otherwise a
    // ClassCastException is thrown.
    return (FragmentAddAddressBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_add_address, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentAddAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent component) {
    // With no parent and attachToRoot false, the caller gets a detached root and must attach it.
    return (FragmentAddAddressBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_add_address, null, false, component);
  }

  public static FragmentAddAddressBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddAddressBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
    // Wraps an already inflated fragment_add_address view instead of inflating a new one.
    return (FragmentAddAddressBinding)ViewDataBinding.bind(component, view, R.layout.fragment_add_address);
  }
}
