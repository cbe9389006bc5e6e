/*
 * Declares the abstract binding for the item_activity_fish layout; it holds the item view model
 * that a subclass binds into the views. Its static inflate and bind methods create a binding or
 * attach one through DataBindingUtil. The shorter overloads pass DataBindingUtil's default
 * component on to the deprecated overloads that take the component explicitly.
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
import com.evlevia.moyu.view.activity.activityproject.ActivityFishItemViewModel;

public abstract class ItemActivityFishBinding extends ViewDataBinding {
  // variables
  protected ActivityFishItemViewModel mActivityFishItemViewModel;

  /**
   * _localFieldCount is the number of observable listener slots that the subclass will register.
   */
  protected ItemActivityFishBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount
      );
  }
  /**
   * An implementation stores the value, marks the binding dirty and requests a rebind.
   */
  public abstract void setActivityFishItemViewModel(@Nullable ActivityFishItemViewModel ActivityFishItemViewModel);
  /**
   * Returns the last value given to the setter, or null if none has been set yet.
   */
  @Nullable
  public ActivityFishItemViewModel getActivityFishItemViewModel() {
    return mActivityFishItemViewModel;
  }

  @NonNull
  public static ItemActivityFishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static ItemActivityFishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_activity_fish, root, attachToRoot, bindingComponent);
  }

  /**
   * With no parent, the layout parameters of the XML root are not applied, and the view is not
   * attached anywhere.
   */
  @NonNull
  public static ItemActivityFishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static ItemActivityFishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_activity_fish, null, false, bindingComponent);
  }

  /**
   * Meant for a view already inflated from item_activity_fish; the result is cast to this type.
   */
  public static ItemActivityFishBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static ItemActivityFishBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return (ItemActivityFishBinding)bind(bindingComponent, view, R.layout.item_activity_fish);
  }
}
