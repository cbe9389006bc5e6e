/*
 * Abstract binding type for the fragment_express layout. It keeps the ExpressViewModel variable
 * and declares the setter that FragmentExpressBindingImpl implements. Static inflate and bind
 * factories route through DataBindingUtil with R.layout.fragment_express and cast the result to
 * this type.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.express.ExpressViewModel;

public abstract class FragmentExpressBinding extends ViewDataBinding {
    // variables
    protected ExpressViewModel mExpressViewModel;

    protected FragmentExpressBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount
            );
    }
    /**
     * The concrete version stores the model, marks it dirty and schedules executeBindings.
     */
    public abstract void setExpressViewModel(@Nullable ExpressViewModel ExpressViewModel);

    @Nullable
    public ExpressViewModel getExpressViewModel() {
        return mExpressViewModel;
    }

    @NonNull
    public static FragmentExpressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Component-less overloads supply DataBindingUtil.getDefaultComponent() as the binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentExpressBinding inflate(@NonNull LayoutInflater inflater) {
        // The single-argument form inflates with no parent and without attaching, through the
        // two-argument overload.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentExpressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The cast holds only if DataBindingUtil maps R.layout.fragment_express to a
        // FragmentExpressBinding subclass; otherwise it throws ClassCastException.
        return ((FragmentExpressBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_express, root, attachToRoot, bindingComponent));
    }
    @Deprecated
    @NonNull
    public static FragmentExpressBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return ((FragmentExpressBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_express, null, false, bindingComponent));
    }
    public static FragmentExpressBinding bind(@NonNull View view) {
        // Wraps an existing view hierarchy rather than inflating one, using the default component.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentExpressBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // ViewDataBinding.bind chooses the binding by the layout id passed here. The returned
        // object is cast to this type.
        return (FragmentExpressBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_express);
    }
}
