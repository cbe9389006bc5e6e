/*
 * Declares the typed binding for the client service fragment layout. Static inflate and bind
 * methods hand the layout resource to DataBindingUtil, which builds the concrete subclass. Callers
 * then supply a ClientServiceViewModel through the abstract setter so the views can read its list
 * model and commands.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.client.ClientServiceViewModel;

public abstract class FragmentClientServiceBinding extends ViewDataBinding {

  protected FragmentClientServiceBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Holds the view model last passed to the setter. Subclasses read it when they rebind, and it
   * stays null until a setter call.
   */
  protected ClientServiceViewModel mClientServiceViewModel;

  /**
   * Implementations store the model and schedule a rebind. Null is accepted and leaves the bound
   * views without list data or click commands.
   */
  public abstract void setClientServiceViewModel(@Nullable ClientServiceViewModel clientServiceViewModel);

  @Nullable
  public ClientServiceViewModel getClientServiceViewModel() {
    return mClientServiceViewModel;
  }

  @NonNull
  public static FragmentClientServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // These convenience overloads route through the deprecated component-taking variants with the
    // app-wide default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentClientServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentClientServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    return DataBindingUtil.<FragmentClientServiceBinding>inflate(inflater, R.layout.fragment_client_service, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentClientServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent component) {
    return DataBindingUtil.<FragmentClientServiceBinding>inflate(inflater, R.layout.fragment_client_service, null, false, component);
  }

  /**
   * Expects a view already inflated from fragment_client_service. Binding attaches to that
   * existing tree instead of inflating a new one.
   */
  public static FragmentClientServiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentClientServiceBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
    return (FragmentClientServiceBinding)bind(component, view, R.layout.fragment_client_service);
  }
}
