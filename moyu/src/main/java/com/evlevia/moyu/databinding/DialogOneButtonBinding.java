/*
 * Exposes the confirm Button btnSure and the text view tvDetails of the dialog_one_button layout
 * as public fields. All static inflate and bind factories go through DataBindingUtil.inflate or
 * ViewDataBinding.bind with R.layout.dialog_one_button and cast the result to this type. Overloads
 * lacking a component supply DataBindingUtil.getDefaultComponent() and delegate to the deprecated
 * overloads that take one explicitly. The protected constructor only stores the two views it is
 * given, so a subclass must provide them.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evlevia.moyu.R;

public abstract class DialogOneButtonBinding extends ViewDataBinding {

    @NonNull
    public final Button btnSure;

    @NonNull
    public final TextView tvDetails;

    /**
     * The component, root and field count go to ViewDataBinding; btnSure and tvDetails are kept as
     * passed, with no null check.
     */
    protected DialogOneButtonBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , Button btnSure, TextView tvDetails) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSure = btnSure;
        this.tvDetails = tvDetails;
    }


    @NonNull
    public static DialogOneButtonBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes the result of android.databinding.DataBindingUtil.getDefaultComponent() as the component and inflates with no
        // parent.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogOneButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // Passing a null parent with attachToRoot false returns the dialog view unattached.
        return ((DialogOneButtonBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.dialog_one_button, null, false, component));
    }

    @NonNull
    public static DialogOneButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogOneButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return ((DialogOneButtonBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.dialog_one_button, root, attachToRoot, component));
    }

    /**
     * Creates a binding for a view that already contains the dialog_one_button tree, without
     * inflating.
     */
    public static DialogOneButtonBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogOneButtonBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // R.layout.dialog_one_button is the key ViewDataBinding.bind uses to pick the binding
        // class for this view.
        return (DialogOneButtonBinding)ViewDataBinding.bind(component, view, R.layout.dialog_one_button);
    }
}
