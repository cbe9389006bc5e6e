/*
 * Publishes the two ImageViews of the dialog_new_user layout as ivClose and ivGet. Its static
 * inflate and bind factories go through DataBindingUtil.inflate or ViewDataBinding.bind with
 * R.layout.dialog_new_user and cast the outcome to this type. Variants without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads that accept one.
 * DialogNewUserBindingImpl builds instances and passes the mapped views to the protected
 * constructor.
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

public abstract class DialogNewUserBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivGet;

    /**
     * Both ImageViews are stored as received, ivClose first and ivGet second, after the superclass
     * takes the component, root and field count.
     */
    protected DialogNewUserBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageView ivClose, ImageView ivGet) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivClose = ivClose;
        this.ivGet = ivGet;
    }


    @NonNull
    public static DialogNewUserBinding inflate(@NonNull LayoutInflater inflater) {
        // Supplies the result of android.databinding.DataBindingUtil.getDefaultComponent() as the component and inflates with no
        // parent.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogNewUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // Inflating with parent null and attachToRoot false produces a standalone tree that the
        // caller must attach.
        return ((DialogNewUserBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.dialog_new_user, null, false, component));
    }

    @NonNull
    public static DialogNewUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogNewUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return ((DialogNewUserBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.dialog_new_user, root, attachToRoot, component));
    }

    /**
     * Attaches a binding to a view already inflated from dialog_new_user instead of inflating
     * again.
     */
    public static DialogNewUserBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogNewUserBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // ViewDataBinding.bind uses R.layout.dialog_new_user to decide which binding class to
        // build for the view.
        return (DialogNewUserBinding)ViewDataBinding.bind(component, view, R.layout.dialog_new_user);
    }
}
