/*
 * Abstract binding for the set-password fragment layout. Its static factories inflate
 * R.layout.fragment_set_password, or wrap a view already inflated from it, through
 * DataBindingUtil, and cast the result to this type. Instances hold one SetPasswordViewModel
 * reference that the getter reads. The setter is abstract; in FragmentSetPasswordBindingImpl it
 * stores the model, marks it dirty and requests a rebind, so the views pick up the change on the
 * next binding pass.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.setpassword.SetPasswordViewModel;

public abstract class FragmentSetPasswordBinding extends ViewDataBinding {
  @NonNull
  public static FragmentSetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // The component comes from android.databinding.DataBindingUtil.getDefaultComponent(). Every overload inflates or binds the
    // same layout id.
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the inflated view is added to root; a null root returns the view
   * detached.
   */
  @NonNull
  public static FragmentSetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    // DataBindingUtil picks the binding class by layout id, so the cast matches this layout.
    return (FragmentSetPasswordBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_set_password, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentSetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent component) {
    return (FragmentSetPasswordBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_set_password, null, false, component);
  }

  /**
   * Binds an existing view hierarchy rather than inflating one; the view must come from
   * fragment_set_password.
   */
  public static FragmentSetPasswordBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSetPasswordBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
    return (FragmentSetPasswordBinding)bind(component, view, R.layout.fragment_set_password);
  }

  @Nullable
  public SetPasswordViewModel getSetPasswordViewModel() {
    // Reflects the last value given to the setter, and is null until one is set.
    return mSetPasswordViewModel;
  }

  /**
   * An implementation must write mSetPasswordViewModel so this getter and the binding pass agree.
   */
  public abstract void setSetPasswordViewModel(@Nullable SetPasswordViewModel setPasswordViewModel);

  protected SetPasswordViewModel mSetPasswordViewModel;

  /**
   * localFieldCount sets how many observable slots the subclass tracks;
   * FragmentSetPasswordBindingImpl passes 1.
   */
  protected FragmentSetPasswordBinding(android.databinding.DataBindingComponent component, View root, int localFieldCount) {
    super(component, root, localFieldCount);
  }
}
