/*
 * Exposes the cancel button, confirm button and text field of the dialog_input layout as public
 * final fields. Its static inflate and bind factories all go through DataBindingUtil.inflate or
 * ViewDataBinding.bind with R.layout.dialog_input and cast the result to this type. Overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent() down to the deprecated
 * overload that takes one. The protected constructor only stores the views, and
 * DialogInputBindingImpl supplies them from its mapped slots.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.evlevia.moyu.R;

public abstract class DialogInputBinding extends ViewDataBinding {

    @NonNull
    public final Button btnCancel;

    @NonNull
    public final Button btnSure;

    @NonNull
    public final EditText etContent;

    /**
     * _localFieldCount is forwarded unchanged to ViewDataBinding; the three views are kept exactly
     * as passed, in this parameter order, with no null check.
     */
    protected DialogInputBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , Button btnCancel, Button btnSure, EditText etContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCancel = btnCancel;
        this.btnSure = btnSure;
        this.etContent = etContent;
    }


    @NonNull
    public static DialogInputBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes the result of android.databinding.DataBindingUtil.getDefaultComponent() as the component and inflates without a
        // parent.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // With a null parent and attachToRoot false, the inflated tree is returned detached, and
        // the caller adds it wherever the dialog needs it.
        return ((DialogInputBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.dialog_input, null, false, component));
    }

    @NonNull
    public static DialogInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return ((DialogInputBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.dialog_input, root, attachToRoot, component));
    }

    /**
     * Binds a view that has already been inflated from dialog_input rather than inflating a new
     * one.
     */
    public static DialogInputBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogInputBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // The layout id passed here selects which binding class ViewDataBinding.bind builds for
        // the view.
        return (DialogInputBinding)ViewDataBinding.bind(component, view, R.layout.dialog_input);
    }
}
