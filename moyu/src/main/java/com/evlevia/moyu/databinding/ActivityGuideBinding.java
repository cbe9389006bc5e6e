/*
 * Defines the typed binding for the activity_guide layout, holding one GuideViewModel variable
 * whose setter a subclass supplies. The inflate overloads inflate R.layout.activity_guide through
 * DataBindingUtil and cast the result to this type. The bind overloads wrap a view already
 * inflated from that layout. Overloads without a component fetch DataBindingUtil's default
 * component and pass it to the overload that takes one.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.activity.guide.GuideViewModel;

public abstract class ActivityGuideBinding extends ViewDataBinding {
  /**
   * Stays null until the subclass setter stores a model, so getGuideViewModel may return null.
   */
  protected GuideViewModel mGuideViewModel;

  /**
   * _localFieldCount goes straight to ViewDataBinding and sets how many observable fields the
   * subclass can register listeners for.
   */
  protected ActivityGuideBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * In ActivityGuideBindingImpl this stores the model, marks it dirty and requests a rebind; null
   * is accepted.
   */
  public abstract void setGuideViewModel(@Nullable GuideViewModel guideViewModel);

  @Nullable
  public GuideViewModel getGuideViewModel() {
    return mGuideViewModel;
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component returned by DataBindingUtil.getDefaultComponent() and passes it to the four-argument overload.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    // The cast holds only because the binding for R.layout.activity_guide is a subclass of this
    // type.
    return (ActivityGuideBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_guide, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent component) {
    // A null parent with attachToRoot false leaves the inflated view detached from any hierarchy.
    return (ActivityGuideBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_guide, null, false, component);
  }

  public static ActivityGuideBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGuideBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
    // The view passed in must come from R.layout.activity_guide, since it is bound against that
    // layout id.
    return (ActivityGuideBinding)bind(component, view, R.layout.activity_guide);
  }
}
