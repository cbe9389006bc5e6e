/*
 * Abstract binding for the item_home_fish layout. It holds the HomeFishViewModel field, which a
 * concrete subclass fills through setHomeFishViewModel. Its static factories either inflate that
 * layout or attach to an already inflated view through DataBindingUtil. The overloads that take no
 * component pass DataBindingUtil's default component.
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
import com.evlevia.moyu.view.fragment.home.HomeFishViewModel;

public abstract class ItemHomeFishBinding extends ViewDataBinding {
  protected HomeFishViewModel mHomeFishViewModel;

  protected ItemHomeFishBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setHomeFishViewModel(@Nullable HomeFishViewModel homeFishViewModel);

  @Nullable
  public HomeFishViewModel getHomeFishViewModel() {
    // This is null until a view model has been set.
    return mHomeFishViewModel;
  }

  @NonNull
  public static ItemHomeFishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeFishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHomeFishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    return DataBindingUtil.<ItemHomeFishBinding>inflate(inflater, R.layout.item_home_fish, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemHomeFishBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
    // No parent is given and nothing is attached, so the root view comes back detached and without
    // layout params from a parent.
    return DataBindingUtil.<ItemHomeFishBinding>inflate(inflater, R.layout.item_home_fish, null, false, component);
  }

  public static ItemHomeFishBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHomeFishBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
    // The cast only holds for a view inflated from item_home_fish, since the lookup is made
    // against that layout id.
    return (ItemHomeFishBinding) bind(component, view, R.layout.item_home_fish);
  }
}
