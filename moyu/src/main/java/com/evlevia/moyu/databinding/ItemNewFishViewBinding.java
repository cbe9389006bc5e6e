/*
 * Declares the binding type for the item_new_fish_view layout. Callers obtain it through the
 * static inflate or bind factories, then give it a FishItemViewModel for the subclass to apply.
 * Overloads without a component use DataBindingUtil's default one and forward to the full
 * versions, which inflate or bind the layout and cast the returned binding. The protected field
 * holds whichever view model was last set.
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

public abstract class ItemNewFishViewBinding extends ViewDataBinding {
  protected ItemNewFishViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
  /**
   * Implementations keep the model in mFishItemViewModel and request a rebind; passing null is
   * allowed.
   */
  public abstract void setFishItemViewModel(@Nullable FishItemViewModel fishItemViewModel);
  @Nullable
  public FishItemViewModel getFishItemViewModel() {
    return mFishItemViewModel;
  }
  protected FishItemViewModel mFishItemViewModel;
  @NonNull
  public static ItemNewFishViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemNewFishViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached and must be added to a container by the
    // caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  public static ItemNewFishViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static ItemNewFishViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    return (ItemNewFishViewBinding)DataBindingUtil.inflate(inflater, R.layout.item_new_fish_view, root, attachToRoot, component);
  }
  @Deprecated
  @NonNull
  public static ItemNewFishViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent component) {
    return (ItemNewFishViewBinding)DataBindingUtil.inflate(inflater, R.layout.item_new_fish_view, null, false, component);
  }
  @Deprecated
  public static ItemNewFishViewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
    // The cast assumes the view was inflated from item_new_fish_view.
    return (ItemNewFishViewBinding)bind(component, view, com.evlevia.moyu.R.layout.item_new_fish_view);
  }
}
