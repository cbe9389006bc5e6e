/*
 * Declares the abstract binding for the item_activity_project_view layout. It holds the progress
 * bar view and the current ActivityFundingItemViewModel. Its static inflate and bind methods build
 * an instance either from the layout resource or from a view that is already inflated. The short
 * overloads pass DataBindingUtil's default component to the longer ones, which hand the resource
 * id to DataBindingUtil or ViewDataBinding and cast the result to this type. Subclasses implement
 * the setter so that storing a view model also schedules a rebind.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.activity.activityfunding.ActivityFundingItemViewModel;

public abstract class ItemActivityProjectViewBinding extends ViewDataBinding {
  /**
   * Only child view exposed publicly; the subclass constructor supplies it from the mapped views.
   */
  @NonNull
  public final ProgressBar pbProgress;

  /**
   * Written by the subclass setter; the getter returns it unchanged, and it stays null until a
   * view model is set.
   */
  protected ActivityFundingItemViewModel mActivityFundingItemViewModel;

  protected ItemActivityProjectViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ProgressBar pbProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pbProgress = pbProgress;
  }

  public abstract void setActivityFundingItemViewModel(
      @Nullable ActivityFundingItemViewModel activityFundingItemViewModel);

  @Nullable
  public ActivityFundingItemViewModel getActivityFundingItemViewModel() {
    return mActivityFundingItemViewModel;
  }

  @NonNull
  public static ItemActivityProjectViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller must add the returned root to a
    // hierarchy itself.
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemActivityProjectViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, a non-null root only supplies layout parameters and the view is not
    // added to it.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemActivityProjectViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return (ItemActivityProjectViewBinding)android.databinding.DataBindingUtil.<ItemActivityProjectViewBinding>inflate(inflater, R.layout.item_activity_project_view, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ItemActivityProjectViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return (ItemActivityProjectViewBinding)android.databinding.DataBindingUtil.<ItemActivityProjectViewBinding>inflate(inflater, R.layout.item_activity_project_view, null, false, bindingComponent);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static ItemActivityProjectViewBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemActivityProjectViewBinding bind(@NonNull View view,
      @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return (ItemActivityProjectViewBinding)ViewDataBinding.<ItemActivityProjectViewBinding>bind(bindingComponent, view, R.layout.item_activity_project_view);
  }
}
