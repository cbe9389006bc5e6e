/*
 * Gives typed access to the dialog_ad layout's close icon and picture view, without binding
 * variables. The protected constructor takes both views from the concrete class, which finds them
 * by id. Callers reach an instance through the inflate or bind factories, which hand this layout's
 * resource id to the data binding library, with the default component when none is given.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.widget.RoundImageView;

public abstract class DialogAdBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;
  @NonNull
  public final RoundImageView ivPic;

  protected DialogAdBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
      , ImageView ivClose, RoundImageView ivPic) {
    super(_bindingComponent, _root, _localFieldCount);
      this.ivClose = ivClose;
      this.ivPic = ivPic;
  }

  @NonNull
  public static DialogAdBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attachment leave the root without container layout params.
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    // The caller's parent and attach flag go to the library unchanged.
    return (DialogAdBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.dialog_ad, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent component) {
    return (DialogAdBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.dialog_ad, null, false, component);
  }

  public static DialogAdBinding bind(@NonNull View view) {
    // Binds to an existing view inflated from this layout.
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAdBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
    return (DialogAdBinding)bind(component, view, R.layout.dialog_ad);
  }
}
