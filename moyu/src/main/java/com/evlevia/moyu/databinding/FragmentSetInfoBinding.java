/*
 * Abstract binding for R.layout.fragment_set_info. It exposes the ivIcon image view and a
 * SetInfoViewModel field whose setter each subclass must supply. Each inflate and bind overload
 * without a component passes DataBindingUtil.getDefaultComponent() to the overload that takes one.
 * Those overloads call DataBindingUtil.inflate or ViewDataBinding.bind with this layout id.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.setinfo.SetInfoViewModel;

public abstract class FragmentSetInfoBinding extends ViewDataBinding {

  @NonNull
  public final ImageView ivIcon;

  /**
   * Written by the subclass setter and returned by getSetInfoViewModel; it stays null until a
   * model is set.
   */
  protected SetInfoViewModel mSetInfoViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass will register; ivIcon arrives
   * already resolved from the view tree.
   */
  protected FragmentSetInfoBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
  }

  public abstract void setSetInfoViewModel(@Nullable SetInfoViewModel setInfoViewModel);

  @Nullable
  public SetInfoViewModel getSetInfoViewModel() {
    return mSetInfoViewModel;
  }

  @NonNull
  public static FragmentSetInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSetInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSetInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // A null root with attachToRoot false, as used by the two-argument overload, returns a view
    // tree that is not attached to any parent.
    return DataBindingUtil.<FragmentSetInfoBinding>inflate(inflater, R.layout.fragment_set_info, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static FragmentSetInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentSetInfoBinding>inflate(inflater, R.layout.fragment_set_info, null, false, bindingComponent);
  }

  public static FragmentSetInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSetInfoBinding bind(@NonNull View view,
      @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // The binding found for the view is cast to this type.
    return (FragmentSetInfoBinding)bind(bindingComponent, view, R.layout.fragment_set_info);
  }
}
