/*
 * Declares the binding type for the item_coupon layout. It exposes the views ivBg and tvCount,
 * keeps the CouponItemViewModel in a protected field that subclasses fill through the abstract
 * setter, and offers static inflate and bind factories. The short factories pass DataBindingUtil's
 * default component to the deprecated long forms, which call DataBindingUtil with
 * R.layout.item_coupon and cast the result to this type.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ItemCouponBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.RelativeLayout ivBg;
    @NonNull
    public final com.evlevia.moyu.view.widget.StrokeTextView tvCount;
    protected com.evlevia.moyu.view.fragment.coupon.CouponItemViewModel mCouponItemViewModel;

    /**
     * _localFieldCount is the number of observable slots the subclass needs. The two views are
     * stored as public final fields before any binding pass runs.
     */
    protected ItemCouponBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout iv_bg, com.evlevia.moyu.view.widget.StrokeTextView tv_count) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBg = iv_bg;
        this.tvCount = tv_count;
    }
    public abstract void setCouponItemViewModel(@Nullable com.evlevia.moyu.view.fragment.coupon.CouponItemViewModel couponItemViewModel);
    @Nullable
    public com.evlevia.moyu.view.fragment.coupon.CouponItemViewModel getCouponItemViewModel() {
        return mCouponItemViewModel;
    }

    @NonNull
    public static ItemCouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil.getDefaultComponent() as the component to the four-argument form.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemCouponBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds a view that has already been inflated from item_coupon, using the default component.
     */
    public static ItemCouponBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemCouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The cast assumes that item_coupon resolves to this binding type; if it does not,
        // ClassCastException is thrown. The inflated view is added to root only when attachToRoot
        // is true.
        return (ItemCouponBinding)android.databinding.DataBindingUtil
            .inflate(inflater, com.evlevia.moyu.R.layout.item_coupon, root, attachToRoot, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static ItemCouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemCouponBinding)android.databinding.DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.item_coupon, null, false, bindingComponent);
    }
    @Deprecated
    public static ItemCouponBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The base bind call checks the view against the item_coupon layout id before the cast.
        return (ItemCouponBinding)bind(bindingComponent, view, com.evlevia.moyu.R.layout.item_coupon);
    }
}
