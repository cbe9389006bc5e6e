/*
 * Declares the typed binding for the item_top_funding_view layout. It exposes no view fields, only
 * a protected FundingItemViewModel slot with a getter and an abstract setter. The static inflate
 * overloads route to DataBindingUtil.inflate with R.layout.item_top_funding_view, and the bind
 * overloads route to ViewDataBinding's bind helper; each casts the result to this type.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.funding.FundingItemViewModel;

public abstract class ItemTopFundingViewBinding extends android.databinding.ViewDataBinding {
  /**
   * Holds whatever the subclass setter stores; the getter returns it as is, and it is null until
   * set.
   */
  protected FundingItemViewModel mFundingItemViewModel;

  /**
   * No view arguments are taken, since this class exposes no views; only the component, root and
   * observable count reach the superclass.
   */
  protected ItemTopFundingViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
  ) {
    super(_bindingComponent, _root, _localFieldCount);
  }
  public abstract void setFundingItemViewModel(@Nullable FundingItemViewModel FundingItemViewModel);

  @Nullable
  public FundingItemViewModel getFundingItemViewModel() {
    return mFundingItemViewModel;
  }

  @NonNull
  public static ItemTopFundingViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the result of DataBindingUtil.getDefaultComponent() as the binding component.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemTopFundingViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root to
    // a container.
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static ItemTopFundingViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return (ItemTopFundingViewBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_top_funding_view, root, attachToRoot, bindingComponent);
  }
  @Deprecated
  @NonNull
  public static ItemTopFundingViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return (ItemTopFundingViewBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_top_funding_view, null, false, bindingComponent);
  }
  public static ItemTopFundingViewBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static ItemTopFundingViewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // The cast assumes the view's layout is item_top_funding_view.
    return (ItemTopFundingViewBinding)bind(bindingComponent, view, R.layout.item_top_funding_view);
  }
}
