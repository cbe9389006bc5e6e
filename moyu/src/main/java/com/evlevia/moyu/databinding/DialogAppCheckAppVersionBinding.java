/*
 * Gives typed access to the dialog_app_check_app_version layout and to its variable, a view model
 * nested in CheckAppVersionDialog. Every inflate and bind factory hands this layout's resource id
 * to the data binding library, with the library's default component unless the caller supplies
 * one. The concrete binding the library creates receives the view model through
 * setCheckAppVersionDialogViewModel. Callers can read it back with the getter.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.dialog.CheckAppVersionDialog;

public abstract class DialogAppCheckAppVersionBinding extends ViewDataBinding {
  // variables
  protected  CheckAppVersionDialog.CheckAppVersionDialogViewModel mCheckAppVersionDialogViewModel;

  protected DialogAppCheckAppVersionBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The concrete binding decides how a new value reaches the layout.
   */
  public abstract void setCheckAppVersionDialogViewModel(@Nullable CheckAppVersionDialog.CheckAppVersionDialogViewModel checkAppVersionDialogViewModel);

  @Nullable
  public CheckAppVersionDialog.CheckAppVersionDialogViewModel getCheckAppVersionDialogViewModel() {
    return mCheckAppVersionDialogViewModel;
  }

  @NonNull
  public static DialogAppCheckAppVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogAppCheckAppVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogAppCheckAppVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    // The three-argument inflate arrives here with the caller's parent and attach flag.
    return (DialogAppCheckAppVersionBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.dialog_app_check_app_version, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogAppCheckAppVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent component) {
    // Both component-only inflates end here, creating an unattached root.
    return (DialogAppCheckAppVersionBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.dialog_app_check_app_version, null, false, component);
  }

  public static DialogAppCheckAppVersionBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout, using the default component.
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAppCheckAppVersionBinding bind(@NonNull View view,
      @Nullable android.databinding.DataBindingComponent component) {
    // Asks the library to bind the view against this layout's resource id with the given
    // component.
    return (DialogAppCheckAppVersionBinding)bind(component, view, R.layout.dialog_app_check_app_version);
  }
}
