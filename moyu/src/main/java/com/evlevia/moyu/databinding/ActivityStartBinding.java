/*
 * Abstract binding for activity_start that exposes ivBackground and holds a start view model; the
 * concrete subclass supplies the setter. The static inflate and bind methods are the entry points.
 * One builds the views from the layout and binds them; the other binds views already inflated from
 * it.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.activity.start.StartViewModel;

/**
 * Binding of R.layout.activity_start: the splash picture and the start view model.
 */
public abstract class ActivityStartBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBackground;

  protected StartViewModel mStartViewModel;

  protected ActivityStartBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBackground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBackground = ivBackground;
  }

  public abstract void setStartViewModel(@Nullable StartViewModel startViewModel);

  @Nullable
  public StartViewModel getStartViewModel() {
    return mStartViewModel;
  }

  /**
   * Delegates to DataBindingUtil with this layout's id. With attachToRoot false, root only
   * supplies layout parameters.
   */
  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.activity_start, root, attachToRoot);
  }

  /**
   * Binds a view that is already inflated, looked up by the activity_start layout id with the
   * app's default component, and casts the result to this type.
   */
  public static ActivityStartBinding bind(@NonNull View view) {
    return (ActivityStartBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_start);
  }
}
