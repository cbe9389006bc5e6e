/*
 * Gives typed access to the fragment_payed_project layout and carries the PayedProjectViewModel it
 * shows. Each inflate or bind overload without a component argument looks up DataBindingUtil's
 * default component and passes it to the matching overload that takes one. Those overloads ask
 * DataBindingUtil to inflate or bind R.layout.fragment_payed_project and cast the result. The
 * abstract setter leaves storing the view model and scheduling a rebind to the subclass, while the
 * getter returns the last stored value, which is null until set.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.payedproject.PayedProjectViewModel;

public abstract class FragmentPayedProjectBinding extends ViewDataBinding {

    /**
     * Shared with the subclass, which writes it in the setter and reads it when binding, so a new
     * value shows only after the next pass.
     */
    protected PayedProjectViewModel mPayedProjectViewModel;
    protected FragmentPayedProjectBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setPayedProjectViewModel(@Nullable PayedProjectViewModel payedProjectViewModel);

    @Nullable
    public PayedProjectViewModel getPayedProjectViewModel() {
        return mPayedProjectViewModel;
    }

    @NonNull
    public static FragmentPayedProjectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPayedProjectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentPayedProjectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // With attachToRoot true the inflated layout is added to root; with false, root only
        // shapes the layout parameters, following LayoutInflater's rules.
        return (FragmentPayedProjectBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_payed_project, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentPayedProjectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable android.databinding.DataBindingComponent component) {
        return (FragmentPayedProjectBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_payed_project, null, false, component);
    }

    public static FragmentPayedProjectBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentPayedProjectBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // Binds to an already inflated tree, which is expected to be rooted in
        // fragment_payed_project, instead of inflating a new one.
        return (FragmentPayedProjectBinding)bind(component, view, R.layout.fragment_payed_project);
    }
}
