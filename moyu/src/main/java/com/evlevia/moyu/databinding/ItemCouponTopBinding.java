/*
 * Declares the binding type for the item_coupon_top layout. It exposes no view fields, keeps the
 * CouponFirstItemViewModel in a protected field that subclasses fill through the abstract setter,
 * and offers static inflate and bind factories. The short factories pass DataBindingUtil's default
 * component to the deprecated long forms, which call DataBindingUtil with R.layout.item_coupon_top
 * and cast the result to this type.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ItemCouponTopBinding extends ViewDataBinding {
    protected com.evlevia.moyu.view.fragment.coupon.CouponFirstItemViewModel mCouponFirstItemViewModel;

    /**
     * Only the component, root and observable slot count are passed up; the constructor stores no
     * views.
     */
    protected ItemCouponTopBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setCouponFirstItemViewModel(@Nullable com.evlevia.moyu.view.fragment.coupon.CouponFirstItemViewModel couponFirstItemViewModel);
    @Nullable
    public com.evlevia.moyu.view.fragment.coupon.CouponFirstItemViewModel getCouponFirstItemViewModel() {
        return mCouponFirstItemViewModel;
    }

    @NonNull
    public static ItemCouponTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil.getDefaultComponent() as the component to the four-argument form.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemCouponTopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds an existing view, passing DataBindingUtil.getDefaultComponent() as the component.
     */
    public static ItemCouponTopBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemCouponTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The cast assumes that item_coupon_top resolves to this binding type; the view is
        // attached to root only when attachToRoot is true.
        return (ItemCouponTopBinding)android.databinding.DataBindingUtil
            .inflate(inflater, com.evlevia.moyu.R.layout.item_coupon_top, root, attachToRoot, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static ItemCouponTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemCouponTopBinding)android.databinding.DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.item_coupon_top, null, false, bindingComponent);
    }
    @Deprecated
    public static ItemCouponTopBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The base bind call checks the view against the item_coupon_top layout id before the
        // cast.
        return (ItemCouponTopBinding)bind(bindingComponent, view, com.evlevia.moyu.R.layout.item_coupon_top);
    }
}
