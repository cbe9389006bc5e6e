/*
 * Typed handle for the activity_account layout. The static inflate and bind methods obtain an
 * instance through DataBindingUtil or ViewDataBinding for that layout id. The constructor stores
 * the FrameLayout found in the tree, and a concrete subclass supplies setAccountViewModel. The
 * view model lives in a protected field that the subclass setter writes and the getter here reads.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.activity.account.AccountViewModel;

public abstract class ActivityAccountBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flAccount;

  protected AccountViewModel mAccountViewModel;

  /**
   * Receives views already located in the inflated tree; _localFieldCount tells the base class how
   * many observable slots to reserve for change listeners.
   */
  protected ActivityAccountBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flAccount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flAccount = flAccount;
  }

  /**
   * Implemented by the subclass, which decides whether assigning the model schedules a rebind.
   */
  public abstract void setAccountViewModel(@Nullable AccountViewModel accountViewModel);

  @Nullable
  public AccountViewModel getAccountViewModel() {
    // Null until a model has been set through the setter or through setVariable.
    return mAccountViewModel;
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; when attachToRoot is true the inflated view is added
    // to root, otherwise root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    return DataBindingUtil.<ActivityAccountBinding>inflate(inflater, R.layout.activity_account, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent component) {
    return DataBindingUtil.<ActivityAccountBinding>inflate(inflater, R.layout.activity_account, null, false, component);
  }

  public static ActivityAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAccountBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
    // Works on a view already inflated from activity_account; the cast relies on that layout id
    // mapping to this binding type.
    return (ActivityAccountBinding)bind(component, view, R.layout.activity_account);
  }
}
