/*
 * Abstract binding for the two-button dialog layout. It exposes btnCancel, btnSure and tvDetails
 * as public final fields for callers to wire up. The concrete class supplies these views from its
 * mapped array. The static inflate and bind overloads route through DataBindingUtil or
 * ViewDataBinding.bind with R.layout.dialog_two_button and cast the result, and the shorter
 * overloads pass the default binding component.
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

public abstract class DialogTwoButtonBinding extends ViewDataBinding {
    /**
     * Each field is assigned once in the constructor from a fixed slot of the subclass's mapped
     * view array.
     */
    @NonNull
    public final Button btnCancel;
    @NonNull
    public final Button btnSure;
    @NonNull
    public final TextView tvDetails;

    /**
     * The subclass must pass views in this parameter order; it casts bindings[2], bindings[3] and
     * bindings[1] to match.
     */
    protected DialogTwoButtonBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        Button btnCancel, Button btnSure, TextView tvDetails) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCancel = btnCancel;
        this.btnSure = btnSure;
        this.tvDetails = tvDetails;
    }
    @NonNull
    public static DialogTwoButtonBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil.getDefaultComponent() as the binding component. The four-argument overload takes the component
        // explicitly.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Casts the binding that DataBindingUtil returns for dialog_two_button, so another registered
     * class throws ClassCastException.
     */
    @Deprecated
    @NonNull
    public static DialogTwoButtonBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (DialogTwoButtonBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.dialog_two_button, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogTwoButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Uses no parent and no attach, so the returned root gets no parent layout params and must be
     * added by the caller.
     */
    @Deprecated
    @NonNull
    public static DialogTwoButtonBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (DialogTwoButtonBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.dialog_two_button, null, false, bindingComponent);
    }
    /**
     * The view must be the root of an inflated dialog_two_button layout for the cast in the next
     * overload to hold.
     */
    public static DialogTwoButtonBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Hands the view and the layout id to ViewDataBinding.bind together with the given component.
     */
    @Deprecated
    public static DialogTwoButtonBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (DialogTwoButtonBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.dialog_two_button);
    }
}
