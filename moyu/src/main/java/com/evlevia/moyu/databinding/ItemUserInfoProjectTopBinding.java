/*
 * Declares the typed view handle for the item_user_info_project_top layout. It exposes three views
 * of that layout as final fields, keeps the UserInfoProjectTopItemViewModel the layout is bound
 * to, and offers static inflate and bind factories. Every factory passes this layout's resource id
 * to DataBindingUtil and casts the result, so the concrete subclass that DataBindingUtil creates
 * does the view lookup and the setter work.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.activity.userinfo.UserInfoProjectTopItemViewModel;

public abstract class ItemUserInfoProjectTopBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvFans;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final View vFollow;

  /**
   * Holds the last model passed to the subclass setter; it is null until one is set, and the
   * getter returns it as is.
   */
  protected UserInfoProjectTopItemViewModel mUserInfoProjectTopItemViewModel;

  protected ItemUserInfoProjectTopBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView tvFans, TextView tvFollow, View vFollow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvFans = tvFans;
    this.tvFollow = tvFollow;
    this.vFollow = vFollow;
  }

  public abstract void setUserInfoProjectTopItemViewModel(
      @Nullable UserInfoProjectTopItemViewModel userInfoProjectTopItemViewModel);

  @Nullable
  public UserInfoProjectTopItemViewModel getUserInfoProjectTopItemViewModel() {
    return mUserInfoProjectTopItemViewModel;
  }

  @NonNull
  public static ItemUserInfoProjectTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemUserInfoProjectTopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with the default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUserInfoProjectTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view to a parent itself.
    return (ItemUserInfoProjectTopBinding) DataBindingUtil.inflate(inflater, R.layout.item_user_info_project_top, null, false, component);
  }

  @NonNull
  @Deprecated
  public static ItemUserInfoProjectTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    // Passing a parent lets the layout root keep its layout params, and attachToRoot true also
    // adds the root to that parent.
    return (ItemUserInfoProjectTopBinding) DataBindingUtil.inflate(inflater, R.layout.item_user_info_project_top, root, attachToRoot, component);
  }

  public static ItemUserInfoProjectTopBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemUserInfoProjectTopBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
    // The view is expected to be the root of this layout, and the result is cast to this type.
    return (ItemUserInfoProjectTopBinding)bind(component, view, R.layout.item_user_info_project_top);
  }
}
