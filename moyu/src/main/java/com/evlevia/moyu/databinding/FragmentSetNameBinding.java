/*
 * Abstract binding for the set-name fragment layout. Its static factories either inflate
 * R.layout.fragment_set_name or wrap a view already inflated from it, and each returns an instance
 * cast to this type. The object holds one SetNameViewModel reference that the getter reads. The
 * setter is abstract; in FragmentSetNameBindingImpl it stores the model, marks it dirty and
 * schedules a rebind, so the views update on the next binding pass rather than at once.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.setname.SetNameViewModel;

public abstract class FragmentSetNameBinding extends ViewDataBinding {
  @NonNull
  public static FragmentSetNameBinding inflate(@NonNull LayoutInflater inflater) {
    // The component comes from android.databinding.DataBindingUtil.getDefaultComponent(). Every overload ends by inflating or
    // binding the same layout id.
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is true the inflated view is added to root; with a null root the view comes
   * back unattached.
   */
  @NonNull
  public static FragmentSetNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSetNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    // DataBindingUtil chooses the binding class from the layout id, so the cast holds for this
    // layout.
    return (FragmentSetNameBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_set_name, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentSetNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent component) {
    return (FragmentSetNameBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_set_name, null, false, component);
  }

  /**
   * Wraps an existing view hierarchy instead of inflating a new one; the view must come from
   * fragment_set_name.
   */
  public static FragmentSetNameBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSetNameBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
    return (FragmentSetNameBinding)bind(component, view, R.layout.fragment_set_name);
  }

  @Nullable
  public SetNameViewModel getSetNameViewModel() {
    // Returns whatever the setter last stored, so it is null until a model is set.
    return mSetNameViewModel;
  }

  /**
   * An implementation must write mSetNameViewModel so this getter and the binding pass see the
   * same model.
   */
  public abstract void setSetNameViewModel(@Nullable SetNameViewModel setNameViewModel);

  protected SetNameViewModel mSetNameViewModel;

  /**
   * localFieldCount is the number of observable slots the subclass tracks;
   * FragmentSetNameBindingImpl passes 3.
   */
  protected FragmentSetNameBinding(android.databinding.DataBindingComponent component, View root, int localFieldCount) {
    super(component, root, localFieldCount);
  }
}
