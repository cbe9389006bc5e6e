/*
 * Abstract binding for content_activity_activity_project_page with no public views. It only keeps
 * the project page view model for a concrete subclass to set and bind.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/** Binding for the content_activity_activity_project_page layout. */
public abstract class ContentActivityActivityProjectPageBinding extends ViewDataBinding {
  @Nullable
  protected com.evlevia.moyu.view.activity.activityproject.ActivityProjectPageViewModel mActivityProjectPageViewModel;

  protected ContentActivityActivityProjectPageBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The concrete subclass decides how the model reaches the layout's views.
   */
  public abstract void setActivityProjectPageViewModel(@Nullable com.evlevia.moyu.view.activity.activityproject.ActivityProjectPageViewModel activityProjectPageViewModel);
}
