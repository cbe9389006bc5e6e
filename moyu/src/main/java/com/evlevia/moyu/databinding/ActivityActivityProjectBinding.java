/*
 * Typed handle for the activity_activity_project layout, giving direct access to its header views,
 * among them a radio group with two radio buttons, through final fields set once by the
 * constructor. The static inflate overloads inflate that layout through DataBindingUtil, and bind
 * wraps a view already inflated from it. Forms without a component argument fall back to the
 * default component. A subclass implements setActivityProjectViewModel, and the getter reads the
 * protected field that setter writes.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.activity.activityproject.ActivityProjectViewModel;

public abstract class ActivityActivityProjectBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final RadioButton rbHot;

  @NonNull
  public final RadioButton rbNew;

  @NonNull
  public final RadioGroup rgTop;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vTopLine;

  protected ActivityProjectViewModel mActivityProjectViewModel;

  /**
   * Assigns each view exactly once after the base constructor; the subclass passes them already
   * cast from the array built by mapping the root.
   */
  protected ActivityActivityProjectBinding(android.databinding.DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView ivBack, ImageView ivShare, LinearLayout llTop,
      RadioButton rbHot, RadioButton rbNew, RadioGroup rgTop, Toolbar toolbar, TextView tvTitle,
      View vTopLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivShare = ivShare;
    this.llTop = llTop;
    this.rbHot = rbHot;
    this.rbNew = rbNew;
    this.rgTop = rgTop;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.vTopLine = vTopLine;
  }

  /**
   * How assignment triggers a refresh is left to the implementing subclass.
   */
  public abstract void setActivityProjectViewModel(@Nullable ActivityProjectViewModel activityProjectViewModel);

  @Nullable
  public ActivityProjectViewModel getActivityProjectViewModel() {
    // Returns null until a model has been assigned.
    return mActivityProjectViewModel;
  }

  @NonNull
  public static ActivityActivityProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component; with attachToRoot false, root is used only to resolve the
    // inflated root's layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityActivityProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    // Deprecated form taking an explicit DataBindingComponent, which provides the instances for
    // non-static binding adapters.
    return DataBindingUtil.<ActivityActivityProjectBinding>inflate(inflater, R.layout.activity_activity_project, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityActivityProjectBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses DataBindingUtil.getDefaultComponent() as the component and inflates with no parent. The root's layout parameters are
    // not resolved against a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityActivityProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent component) {
    return DataBindingUtil.<ActivityActivityProjectBinding>inflate(inflater, R.layout.activity_activity_project, null, false, component);
  }

  public static ActivityActivityProjectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityActivityProjectBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
    // Resolves the binding for an existing view of activity_activity_project; the cast assumes
    // that layout belongs to this binding type.
    return (ActivityActivityProjectBinding)bind(component, view, R.layout.activity_activity_project);
  }
}
