/*
 * Declares the binding type for R.layout.item_fish_category, which carries a
 * PublishFishCategoryListItemViewModel. A subclass stores the view model through setViewModel, and
 * getViewModel returns it. Every static inflate and bind method passes that layout id to
 * DataBindingUtil or ViewDataBinding and casts the result to this type. When no component is
 * given, DataBindingUtil.getDefaultComponent() is used.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.publishcover.PublishFishCategoryListItemViewModel;

public abstract class ItemFishCategoryBinding extends ViewDataBinding {
  /**
   * Null until a subclass's setViewModel stores a value.
   */
  protected PublishFishCategoryListItemViewModel mViewModel;

  protected ItemFishCategoryBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable PublishFishCategoryListItemViewModel viewModel);

  @Nullable
  public PublishFishCategoryListItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemFishCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the component returned by android.databinding.DataBindingUtil.getDefaultComponent() as the binding component.
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * root and attachToRoot are forwarded unchanged with the default component.
   */
  @NonNull
  public static ItemFishCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFishCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return ((ItemFishCategoryBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_fish_category, root, attachToRoot, bindingComponent));
  }

  @Deprecated
  @NonNull
  public static ItemFishCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Passes a null parent and false, so the view is created detached and gets no layout params
    // from a parent.
    return ((ItemFishCategoryBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_fish_category, null, false, bindingComponent));
  }

  public static ItemFishCategoryBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFishCategoryBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // The cast holds only for a view inflated from item_fish_category.
    return (ItemFishCategoryBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.item_fish_category);
  }
}
