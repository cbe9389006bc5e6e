/*
 * Declares the abstract binding type for the item_find_view layout, which holds one
 * FindItemViewModel for a subclass to bind into the views. The static inflate and bind overloads
 * pass this layout id to the data-binding library and cast what it returns. Overloads without a
 * component use DataBindingUtil's default component and forward to the overloads that take one.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.find.FindItemViewModel;

public abstract class ItemFindViewBinding extends ViewDataBinding {
  
  /**
   * Model from the last setFindItemViewModel call, null until one is set; the getter and the
   * subclass read it.
   */
  protected FindItemViewModel mFindItemViewModel;

  protected ItemFindViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations are expected to store the model and request a rebind of the views that use it.
   */
  public abstract void setFindItemViewModel(@Nullable FindItemViewModel findItemViewModel);

  @Nullable
  public FindItemViewModel getFindItemViewModel() {
    return mFindItemViewModel;
  }

  @NonNull
  public static ItemFindViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFindViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    // With attachToRoot false the view is returned unattached, and root only provides layout
    // params.
    return android.databinding.DataBindingUtil.<ItemFindViewBinding>inflate(inflater, R.layout.item_find_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFindViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFindViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent component) {
    // No parent is given, so the root view gets no container layout params.
    return android.databinding.DataBindingUtil.<ItemFindViewBinding>inflate(inflater, R.layout.item_find_view, null, false, component);
  }

  public static ItemFindViewBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFindViewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
    // The cast holds only for a view inflated from item_find_view.
    return (ItemFindViewBinding)bind(component, view, R.layout.item_find_view);
  }
}
