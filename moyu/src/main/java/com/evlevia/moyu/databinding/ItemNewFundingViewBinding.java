/*
 * Declares the binding type for the item_new_funding_view layout. Callers obtain it through the
 * static inflate or bind factories, then give it a FundingItemViewModel. Besides the view model
 * field, it exposes one layout view, rlPic, as a public final field that a subclass constructor
 * supplies. The short overloads plug in DataBindingUtil's default component and forward to the
 * full ones. Those inflate or bind the layout through DataBindingUtil and cast the returned
 * binding.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.funding.FundingItemViewModel;

public abstract class ItemNewFundingViewBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rlPic;
  protected ItemNewFundingViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rlPic) {
    super(_bindingComponent, _root, _localFieldCount);
    // Set once by the implementing class, so callers can reach that RelativeLayout directly
    // without a lookup.
    this.rlPic = rlPic;
  }
  /**
   * Implementations keep the model in mFundingItemViewModel and request a rebind; null is allowed.
   */
  public abstract void setFundingItemViewModel(@Nullable FundingItemViewModel fundingItemViewModel);
  @Nullable
  public FundingItemViewModel getFundingItemViewModel() {
    return mFundingItemViewModel;
  }
  protected FundingItemViewModel mFundingItemViewModel;
  @NonNull
  public static ItemNewFundingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemNewFundingViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is returned detached for the caller to attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  public static ItemNewFundingViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static ItemNewFundingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
    return (ItemNewFundingViewBinding)DataBindingUtil.inflate(inflater, R.layout.item_new_funding_view, root, attachToRoot, component);
  }
  @Deprecated
  @NonNull
  public static ItemNewFundingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent component) {
    return (ItemNewFundingViewBinding)DataBindingUtil.inflate(inflater, R.layout.item_new_funding_view, null, false, component);
  }
  @Deprecated
  public static ItemNewFundingViewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
    // The cast assumes the view was inflated from item_new_funding_view; the binding found for
    // that layout id must be this type.
    return (ItemNewFundingViewBinding)bind(component, view, com.evlevia.moyu.R.layout.item_new_funding_view);
  }
}
