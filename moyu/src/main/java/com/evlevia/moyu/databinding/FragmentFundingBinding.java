/*
 * Declares the typed binding for the fragment_funding layout: four RadioButtons, a ViewPager and a
 * FundingViewModel slot. Its static inflate and bind methods go through DataBindingUtil and cast
 * the result to this type. Setting the model is left to a subclass, and the getter returns
 * whatever that setter stored.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.view.fragment.funding.FundingViewModel;

public abstract class FragmentFundingBinding extends android.databinding.ViewDataBinding {
  @NonNull
  public final android.widget.RadioButton rbDM;
  @NonNull
  public final android.widget.RadioButton rbDY;
  @NonNull
  public final android.widget.RadioButton rbTJ;
  @NonNull
  public final android.widget.RadioButton rbYX;
  @NonNull
  public final android.support.v4.view.ViewPager vpFish;
  /**
   * Written only by subclass setFundingViewModel. It stays null until one is set.
   */
  protected FundingViewModel mFundingViewModel;

  /**
   * _localFieldCount is passed on for the subclass's observable slots. The five views are stored
   * once and never reassigned.
   */
  protected FragmentFundingBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      android.widget.RadioButton rbDM, android.widget.RadioButton rbDY,
      android.widget.RadioButton rbTJ, android.widget.RadioButton rbYX,
      android.support.v4.view.ViewPager vpFish) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rbDM = rbDM;
    this.rbDY = rbDY;
    this.rbTJ = rbTJ;
    this.rbYX = rbYX;
    this.vpFish = vpFish;
  }

  public abstract void setFundingViewModel(@Nullable FundingViewModel fundingViewModel);

  @Nullable
  public FundingViewModel getFundingViewModel() {
    return mFundingViewModel;
  }

  @NonNull
  public static FragmentFundingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, which may be null.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentFundingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFundingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // DataBindingUtil builds the binding registered for fragment_funding, and the cast assumes it
    // is this type.
    return (FragmentFundingBinding)android.databinding.DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.fragment_funding, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static FragmentFundingBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, so the caller must add the root view itself.
    return (FragmentFundingBinding)android.databinding.DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.fragment_funding, null, false, bindingComponent);
  }

  public static FragmentFundingBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFundingBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Attaches to an already-inflated fragment_funding view instead of inflating a new one.
    return (FragmentFundingBinding)bind(bindingComponent, view, com.evlevia.moyu.R.layout.fragment_funding);
  }
}
