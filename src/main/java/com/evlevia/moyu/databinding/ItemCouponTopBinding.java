package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base type for the item_coupon_top layout. It exposes no views and holds only the first-item view
 * model.
 */
public abstract class ItemCouponTopBinding extends ViewDataBinding {
    protected com.evlevia.moyu.view.fragment.coupon.CouponFirstItemViewModel mCouponFirstItemViewModel;

    protected ItemCouponTopBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * The implementation stores the model, marks the binding dirty and requests a rebind.
     */
    public abstract void setCouponFirstItemViewModel(@Nullable com.evlevia.moyu.view.fragment.coupon.CouponFirstItemViewModel couponFirstItemViewModel);
    @Nullable
    public com.evlevia.moyu.view.fragment.coupon.CouponFirstItemViewModel getCouponFirstItemViewModel() {
        return mCouponFirstItemViewModel;
    }

    @NonNull
    public static ItemCouponTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes d_2.a() as the component to the four-argument form.
        return inflate(inflater, root, attachToRoot, android.databinding.d_2.a());
    }
    @NonNull
    public static ItemCouponTopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.d_2.a());
    }
    /**
     * Binds an existing view, passing d_2.a() as the component.
     */
    public static ItemCouponTopBinding bind(@NonNull View view) {
        return bind(view, android.databinding.d_2.a());
    }
    @NonNull
    @Deprecated
    public static ItemCouponTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemCouponTopBinding)ViewDataBinding
            .inflateInternal(inflater, com.evlevia.moyu.R.layout.item_coupon_top, root, attachToRoot, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static ItemCouponTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the root view.
        return (ItemCouponTopBinding)ViewDataBinding.inflateInternal(inflater, com.evlevia.moyu.R.layout.item_coupon_top, null, false, bindingComponent);
    }
    @Deprecated
    public static ItemCouponTopBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds the given view against the item_coupon_top layout id.
        return (ItemCouponTopBinding)bind(bindingComponent, view, com.evlevia.moyu.R.layout.item_coupon_top);
    }
}
