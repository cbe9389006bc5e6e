/*
 * Gives typed access to the fragment_pay_success layout and holds the PaySuccessViewModel it
 * shows. The inflate and bind overloads without a component argument get DataBindingUtil's default
 * component and pass it to the matching overload that takes one. Those overloads ask
 * DataBindingUtil to inflate or bind R.layout.fragment_pay_success and cast the result to this
 * type. The abstract setter leaves it to the subclass to store the view model and schedule a
 * rebind, and the getter returns the last stored value, which is null until a view model is set.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.paysuccess.PaySuccessViewModel;

public abstract class FragmentPaySuccessBinding extends ViewDataBinding {

    /**
     * Shared with the subclass, which writes it in the setter and reads it at the start of every
     * binding pass, so a new value shows only after the next pass.
     */
    protected PaySuccessViewModel mPaySuccessViewModel;
    protected FragmentPaySuccessBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setPaySuccessViewModel(@Nullable PaySuccessViewModel paySuccessViewModel);

    @Nullable
    public PaySuccessViewModel getPaySuccessViewModel() {
        return mPaySuccessViewModel;
    }

    @NonNull
    public static FragmentPaySuccessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPaySuccessBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentPaySuccessBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // With attachToRoot true the inflated layout is added to root; with false, root only
        // shapes the layout parameters, following LayoutInflater's rules.
        return (FragmentPaySuccessBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_pay_success, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentPaySuccessBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable android.databinding.DataBindingComponent component) {
        return (FragmentPaySuccessBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_pay_success, null, false, component);
    }

    public static FragmentPaySuccessBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentPaySuccessBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // Binds to a view tree that is already inflated instead of inflating a new one, so the
        // view given is expected to be the root of fragment_pay_success.
        return (FragmentPaySuccessBinding)bind(component, view, R.layout.fragment_pay_success);
    }
}
