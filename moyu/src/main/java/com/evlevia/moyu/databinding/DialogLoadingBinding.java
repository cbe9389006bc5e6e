/*
 * Gives access to the single loading ImageView of the dialog_loading layout through the public
 * field ivLoading. Every inflate and bind factory resolves through DataBindingUtil.inflate or
 * ViewDataBinding.bind with R.layout.dialog_loading and casts the result to this type. Overloads
 * that omit the component fill in DataBindingUtil.getDefaultComponent() and delegate to the
 * deprecated variant that accepts one. DialogLoadingBindingImpl calls the protected constructor
 * with the view taken from its mapped slot.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evlevia.moyu.R;

public abstract class DialogLoadingBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivLoading;

    /**
     * Stores ivLoading as given after the superclass records the component, root and local field
     * count; no check is made on the view.
     */
    protected DialogLoadingBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageView ivLoading) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivLoading = ivLoading;
    }


    @NonNull
    public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the result of android.databinding.DataBindingUtil.getDefaultComponent() as the component and inflates detached.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // A null parent with attachToRoot false yields a detached tree that the caller places
        // itself.
        return ((DialogLoadingBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.dialog_loading, null, false, component));
    }

    @NonNull
    public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return ((DialogLoadingBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.dialog_loading, root, attachToRoot, component));
    }

    /**
     * Wraps a view that already holds the dialog_loading tree instead of creating one.
     */
    public static DialogLoadingBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogLoadingBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // R.layout.dialog_loading tells ViewDataBinding.bind which binding class to create for
        // this view.
        return (DialogLoadingBinding)ViewDataBinding.bind(component, view, R.layout.dialog_loading);
    }
}
