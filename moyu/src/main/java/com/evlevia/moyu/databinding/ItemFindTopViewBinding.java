/*
 * Declares the abstract binding type for the item_find_top_view layout, which carries one
 * FindTopItemViewModel for a subclass to apply to its views. Each static inflate or bind overload
 * hands this layout id to the data-binding library and casts the binding it gets back. Overloads
 * without a component argument fill in DataBindingUtil's default component and call the overloads
 * that take one.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.find.FindTopItemViewModel;

public abstract class ItemFindTopViewBinding extends ViewDataBinding {
  
  /**
   * Model last passed to setFindTopItemViewModel, or null; the subclass reads it when it binds.
   */
  protected FindTopItemViewModel mFindTopItemViewModel;

  protected ItemFindTopViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations store the model and mark it dirty, so the next pass rebinds every view that
   * depends on the model.
   */
  public abstract void setFindTopItemViewModel(
      @Nullable FindTopItemViewModel findTopItemViewModel);

  @Nullable
  public FindTopItemViewModel getFindTopItemViewModel() {
    return mFindTopItemViewModel;
  }

  @NonNull
  public static ItemFindTopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFindTopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    // When attachToRoot is false, root only provides layout params and the view is not added to
    // it.
    return android.databinding.DataBindingUtil.<ItemFindTopViewBinding>inflate(inflater, R.layout.item_find_top_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFindTopViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFindTopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent component) {
    // Inflates without a parent, so the root view has no container layout params.
    return android.databinding.DataBindingUtil.<ItemFindTopViewBinding>inflate(inflater, R.layout.item_find_top_view, null, false, component);
  }

  public static ItemFindTopViewBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFindTopViewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
    // The cast is valid only if the view came from item_find_top_view.
    return (ItemFindTopViewBinding)bind(component, view, R.layout.item_find_top_view);
  }
}
