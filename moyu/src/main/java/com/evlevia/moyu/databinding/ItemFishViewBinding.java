/*
 * Declares the typed binding for the item_fish_view layout, which exposes one FishItemViewModel
 * variable. Every inflate and bind overload funnels into DataBindingUtil or ViewDataBinding.bind
 * with that layout id. The overloads without a component use
 * DataBindingUtil.getDefaultComponent(). A concrete subclass supplies setFishItemViewModel, which
 * stores the field read by the getter here.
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
import com.evlevia.moyu.view.fragment.fish.FishItemViewModel;

public abstract class ItemFishViewBinding extends ViewDataBinding {
  @NonNull
  public static ItemFishViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFishViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    // The layout id chooses the concrete binding; the result is typed as this class through the
    // generic parameter.
    return DataBindingUtil.<ItemFishViewBinding>inflate(inflater, R.layout.item_fish_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFishViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFishViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent component) {
    // Inflated without a parent and not attached, so the caller adds the root to a view group.
    return DataBindingUtil.<ItemFishViewBinding>inflate(inflater, R.layout.item_fish_view, null, false, component);
  }

  public static ItemFishViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFishViewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
    // The view must be the root of an inflated item_fish_view, or the cast to this type fails.
    return (ItemFishViewBinding)bind(component, view, R.layout.item_fish_view);
  }

  /**
   * Holds whatever the subclass setter last stored; null until then.
   */
  protected FishItemViewModel mFishItemViewModel;

  /**
   * _localFieldCount tells the base class how many observable slots the subclass uses.
   */
  protected ItemFishViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations store the view model and schedule a rebind.
   */
  public abstract void setFishItemViewModel(@Nullable FishItemViewModel fishItemViewModel);

  @Nullable
  public FishItemViewModel getFishItemViewModel() {
    return mFishItemViewModel;
  }
}
