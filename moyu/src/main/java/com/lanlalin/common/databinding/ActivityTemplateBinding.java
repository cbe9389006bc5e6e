/*
 * Abstract binding for the activity_template layout. It holds the toolbar, the left and right
 * image buttons, the title and right text views, and the frame container as public final fields,
 * and it offers static bind and inflate factories. Each factory without a component argument
 * forwards to its overload using DataBindingUtil's default component. The overloads that take a
 * component call DataBindingUtil or ViewDataBinding directly and cast the result to this type.
 */
package com.lanlalin.common.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanlalin.common.R;

public abstract class ActivityTemplateBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flTemplateContainer;

  @NonNull
  public final ImageButton ibTemplateLeft;

  @NonNull
  public final ImageButton ibTemplateRight;

  @NonNull
  public final Toolbar tbTemplateBar;

  @NonNull
  public final TextView tvTemplateRight;

  @NonNull
  public final TextView tvTemplateTitle;

  /**
   * Subclasses pass in views already looked up from the layout; the fields are set once here and
   * never reassigned.
   */
  protected ActivityTemplateBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flTemplateContainer, ImageButton ibTemplateLeft, ImageButton ibTemplateRight,
      Toolbar tbTemplateBar, TextView tvTemplateRight, TextView tvTemplateTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flTemplateContainer = flTemplateContainer;
    this.ibTemplateLeft = ibTemplateLeft;
    this.ibTemplateRight = ibTemplateRight;
    this.tbTemplateBar = tbTemplateBar;
    this.tvTemplateRight = tvTemplateRight;
    this.tvTemplateTitle = tvTemplateTitle;
  }

  /**
   * Delegates to the two-argument overload, using the component that DataBindingUtil.getDefaultComponent() returns.
   */
  public static ActivityTemplateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTemplateBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Binds a view that is already inflated against the activity_template layout id, so the cast
    // holds only for views from that layout.
    return (ActivityTemplateBinding)bind(component, view, R.layout.activity_template);
  }

  @NonNull
  public static ActivityTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot false, the root only supplies layout parameters and the caller must add
    // the view itself.
    return (ActivityTemplateBinding)DataBindingUtil.inflate(inflater, R.layout.activity_template, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Passes a null parent and no attachment, so the returned binding's root is detached.
    return (ActivityTemplateBinding)DataBindingUtil.inflate(inflater, R.layout.activity_template, null, false, component);
  }
}
