/*
 * Abstract binding for the set-phone fragment layout. Static factories either inflate
 * R.layout.fragment_set_phone through DataBindingUtil or wrap a view already inflated from it, and
 * each casts the result to this type. The instance carries one SetPhoneViewModel reference, which
 * the getter returns. A subclass supplies the setter and decides how a new model reaches the
 * views.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.setphone.SetPhoneViewModel;

public abstract class FragmentSetPhoneBinding extends ViewDataBinding {
  @NonNull
  public static FragmentSetPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // The component comes from android.databinding.DataBindingUtil.getDefaultComponent(). Every overload inflates or binds the
    // same layout id.
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToRoot true adds the inflated view to root; a null root leaves the view unattached.
   */
  @NonNull
  public static FragmentSetPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSetPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    // The cast relies on DataBindingUtil selecting the binding class by layout id.
    return (FragmentSetPhoneBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_set_phone, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentSetPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent component) {
    return (FragmentSetPhoneBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_set_phone, null, false, component);
  }

  /**
   * Wraps an existing view hierarchy instead of inflating; the view must be from
   * fragment_set_phone.
   */
  public static FragmentSetPhoneBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSetPhoneBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
    return (FragmentSetPhoneBinding)bind(component, view, R.layout.fragment_set_phone);
  }

  @Nullable
  public SetPhoneViewModel getSetPhoneViewModel() {
    // Null until a setter has stored a model.
    return mSetPhoneViewModel;
  }

  /**
   * An implementation must write mSetPhoneViewModel so this getter sees the new value.
   */
  public abstract void setSetPhoneViewModel(@Nullable SetPhoneViewModel setPhoneViewModel);

  protected SetPhoneViewModel mSetPhoneViewModel;

  /**
   * localFieldCount is how many observable slots the subclass will track.
   */
  protected FragmentSetPhoneBinding(android.databinding.DataBindingComponent component, View root, int localFieldCount) {
    super(component, root, localFieldCount);
  }
}
