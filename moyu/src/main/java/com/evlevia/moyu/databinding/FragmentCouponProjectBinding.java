/*
 * Abstract binding type for the fragment_coupon_project layout. It holds a CouponProjectViewModel
 * reference, exposes a getter and requires implementing classes to provide the setter. The static
 * inflate and bind overloads without a component delegate to those that take one, passing
 * DataBindingUtil.getDefaultComponent(). Each then calls DataBindingUtil.inflate or
 * ViewDataBinding.bind with R.layout.fragment_coupon_project and casts the result to this type.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;

/**
 * This class holds all of the variable binding for the layout, and provides a means of associating
 * the variables and layouts, as well as getting/setting these variables.
 * <p>
 * It is also responsible for 'inflating' the layout by connecting the view system to the variable
 * binding, and assigning variables.
 */
@SuppressWarnings("unchecked")
public abstract class FragmentCouponProjectBinding extends android.databinding.ViewDataBinding {

    // variables
    @Nullable protected com.evlevia.moyu.view.fragment.couponproject.CouponProjectViewModel mCouponProjectViewModel;

    // methods for binding
    @Nullable
    public com.evlevia.moyu.view.fragment.couponproject.CouponProjectViewModel getCouponProjectViewModel() { return mCouponProjectViewModel; }

    /**
     * Implementations store the model and request a rebind so the views pick up its values.
     */
    public abstract void setCouponProjectViewModel(@Nullable com.evlevia.moyu.view.fragment.couponproject.CouponProjectViewModel CouponProjectViewModel);


    /**
     * Passes the observable slot count of the implementing class straight to ViewDataBinding.
     */
    protected FragmentCouponProjectBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    @NonNull
    public static FragmentCouponProjectBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and does not attach, so the caller must place the returned root view.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCouponProjectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root provides layout parameters, and attachToRoot controls whether the new view is added
        // to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentCouponProjectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The cast succeeds when DataBindingUtil returns the binding registered for this layout.
        return (FragmentCouponProjectBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_coupon_project, root, attachToRoot, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static FragmentCouponProjectBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Same as the four-argument form, with a null root and attachToRoot set to false.
        return (FragmentCouponProjectBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_coupon_project, null, false, bindingComponent);
    }
    public static FragmentCouponProjectBinding bind(@NonNull View view) {
        // For a view already inflated from this layout, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentCouponProjectBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentCouponProjectBinding)android.databinding.ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_coupon_project);
    }
}
