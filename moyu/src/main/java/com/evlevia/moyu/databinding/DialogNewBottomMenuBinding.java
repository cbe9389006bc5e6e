/*
 * Exposes three views of the dialog_new_bottom_menu layout as public fields: the LinearLayout
 * llDialog, the cancel TextView tvCancel and the plain View vClick. The static factories either
 * inflate that layout or bind an existing view through DataBindingUtil or ViewDataBinding.bind,
 * casting the result to this type. Overloads without a DataBindingComponent substitute
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated ones. The protected
 * constructor receives the views from DialogNewBottomMenuBindingImpl and stores them in parameter
 * order.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevia.moyu.R;

public abstract class DialogNewBottomMenuBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout llDialog;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final View vClick;

    protected DialogNewBottomMenuBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , LinearLayout llDialog, TextView tvCancel, View vClick) {
        // The superclass receives the component, root and field count first; the three views are
        // then kept exactly as supplied.
        super(_bindingComponent, _root, _localFieldCount);
        this.llDialog = llDialog;
        this.tvCancel = tvCancel;
        // vClick is typed as plain View, so any view class under that id satisfies the cast that
        // fills it.
        this.vClick = vClick;
    }


    @NonNull
    public static DialogNewBottomMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Falls back to the result of android.databinding.DataBindingUtil.getDefaultComponent() as the component and inflates
        // without a parent.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogNewBottomMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // Passing null as parent with attachToRoot false leaves the menu view unattached for the
        // caller to place.
        return ((DialogNewBottomMenuBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.dialog_new_bottom_menu, null, false, component));
    }

    @NonNull
    public static DialogNewBottomMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogNewBottomMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return ((DialogNewBottomMenuBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.dialog_new_bottom_menu, root, attachToRoot, component));
    }

    /**
     * Turns an existing dialog_new_bottom_menu view into a binding without inflating anything.
     */
    public static DialogNewBottomMenuBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogNewBottomMenuBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // The layout id here is what makes ViewDataBinding.bind choose the bottom menu binding for
        // this view.
        return (DialogNewBottomMenuBinding)ViewDataBinding.bind(component, view, R.layout.dialog_new_bottom_menu);
    }
}
