/*
 * Declares the typed handle for the fragment_about layout: four view references that a subclass
 * constructor hands in, a holder for the AboutViewModel, and static factories. The inflate and
 * bind overloads that take no component fill in DataBindingUtil's default component. They then
 * delegate to overloads that pass R.layout.fragment_about to DataBindingUtil and cast the result
 * to this type. The setter for the view model is abstract, so the subclass decides how a new model
 * marks the views for rebinding.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.about.AboutViewModel;

public abstract class FragmentAboutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView aboutusiv;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView tvAboutAll;

  @NonNull
  public final TextView tvAboutBottom;

  /**
   * Only the subclass setter writes this, so getAboutViewModel returns null until a model has been
   * set.
   */
  protected AboutViewModel mAboutViewModel;

  /**
   * The subclass must find the four views before calling this. _localFieldCount tells the base
   * class how many observed objects it keeps listener slots for.
   */
  protected FragmentAboutBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView aboutusiv, TextView textView8, TextView tvAboutAll, TextView tvAboutBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutusiv = aboutusiv;
    this.textView8 = textView8;
    this.tvAboutAll = tvAboutAll;
    this.tvAboutBottom = tvAboutBottom;
  }

  public abstract void setAboutViewModel(@Nullable AboutViewModel aboutViewModel);

  @Nullable
  public AboutViewModel getAboutViewModel() {
    return mAboutViewModel;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    // The cast only holds while fragment_about maps to a subclass of this type; any other type
    // would raise a ClassCastException here.
    return (FragmentAboutBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_about, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
    // With no parent and attachToRoot false, the returned root is detached and the caller must add
    // it to a hierarchy.
    return (FragmentAboutBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_about, null, false, component);
  }

  public static FragmentAboutBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAboutBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
    // Wraps views that were already inflated instead of inflating new ones.
    return (FragmentAboutBinding)ViewDataBinding.bind(component, view, R.layout.fragment_about);
  }
}
