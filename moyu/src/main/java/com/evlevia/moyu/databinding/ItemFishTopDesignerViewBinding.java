/*
 * Declares the typed binding for the item_fish_top_designer_view layout, which exposes one
 * HomeFollowDesignerViewModel variable. Each inflate and bind overload ends in DataBindingUtil or
 * ViewDataBinding.bind with that layout id. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). The view-model field is only read here; a concrete
 * subclass stores it through setHomeFollowDesignerViewModel and schedules the rebind.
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
import com.evlevia.moyu.view.fragment.homefollow.HomeFollowDesignerViewModel;

public abstract class ItemFishTopDesignerViewBinding extends ViewDataBinding {
  @NonNull
  public static ItemFishTopDesignerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFishTopDesignerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    // The layout id decides which concrete binding is built; the generic parameter types the
    // result as this class.
    return DataBindingUtil.<ItemFishTopDesignerViewBinding>inflate(inflater, R.layout.item_fish_top_designer_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFishTopDesignerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFishTopDesignerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent component) {
    // Inflates with no parent and attachToRoot false, so the returned root is not added to any
    // view group.
    return DataBindingUtil.<ItemFishTopDesignerViewBinding>inflate(inflater, R.layout.item_fish_top_designer_view, null, false, component);
  }

  public static ItemFishTopDesignerViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFishTopDesignerViewBinding bind(@NonNull View view,
      @Nullable android.databinding.DataBindingComponent component) {
    // The view must be the root of an inflated item_fish_top_designer_view for the cast to this
    // type to succeed.
    return (ItemFishTopDesignerViewBinding)bind(component, view, R.layout.item_fish_top_designer_view);
  }

  /**
   * Written only by the subclass setter; null until a view model has been set.
   */
  protected HomeFollowDesignerViewModel mHomeFollowDesignerViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass registers.
   */
  protected ItemFishTopDesignerViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setHomeFollowDesignerViewModel(
      @Nullable HomeFollowDesignerViewModel homeFollowDesignerViewModel);

  @Nullable
  public HomeFollowDesignerViewModel getHomeFollowDesignerViewModel() {
    return mHomeFollowDesignerViewModel;
  }
}
