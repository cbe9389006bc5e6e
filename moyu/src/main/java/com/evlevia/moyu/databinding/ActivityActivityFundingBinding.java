/*
 * Typed handle for the activity_activity_funding layout, exposing as final fields the views with
 * ids that code outside the layout needs. Static inflate and bind methods obtain the instance from
 * DataBindingUtil or ViewDataBinding for that layout id. A subclass implements
 * setActivityFundingViewModel, while the getter here reads the protected field that setter writes.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.activity.activityfunding.ActivityFundingViewModel;
import com.evlevia.moyu.view.widget.MyScrollView;

public abstract class ActivityActivityFundingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView llTopBarBg;

  @NonNull
  public final MyScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vTopLine;

  protected ActivityFundingViewModel mActivityFundingViewModel;

  /**
   * The base constructor must run first, so the view fields are assigned afterwards; once set they
   * stay fixed for the binding's lifetime.
   */
  protected ActivityActivityFundingBinding(android.databinding.DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView ivBack, ImageView ivShare, ImageView llTopBarBg,
      MyScrollView scrollView, Toolbar toolbar, TextView tvTitle, View vTopLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivShare = ivShare;
    this.llTopBarBg = llTopBarBg;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.vTopLine = vTopLine;
  }

  /**
   * The subclass stores the model, marks it dirty and requests a rebind, so the views refresh on a
   * later pass.
   */
  public abstract void setActivityFundingViewModel(@Nullable ActivityFundingViewModel activityFundingViewModel);

  @Nullable
  public ActivityFundingViewModel getActivityFundingViewModel() {
    // Null until a model is assigned; until then the bound views are given null values.
    return mActivityFundingViewModel;
  }

  @NonNull
  public static ActivityActivityFundingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component pass DataBindingUtil.getDefaultComponent(). All of them reach inflateInternal with
    // activity_activity_funding.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityActivityFundingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    // Same as the three-argument form but with a caller-supplied DataBindingComponent, which
    // provides the instances for non-static binding adapters.
    return DataBindingUtil.<ActivityActivityFundingBinding>inflate(inflater, R.layout.activity_activity_funding, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityActivityFundingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityActivityFundingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent component) {
    // Inflates without a parent and without attaching; the caller adds the returned root itself.
    return DataBindingUtil.<ActivityActivityFundingBinding>inflate(inflater, R.layout.activity_activity_funding, null, false, component);
  }

  public static ActivityActivityFundingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityActivityFundingBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
    // For a view already inflated from activity_activity_funding; the cast throws if that layout
    // maps to another binding type.
    return (ActivityActivityFundingBinding)bind(component, view, R.layout.activity_activity_funding);
  }
}
