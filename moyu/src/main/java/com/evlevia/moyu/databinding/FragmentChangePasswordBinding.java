/*
 * Base binding for the fragment_change_password layout. It holds the view-model reference that
 * getChangePasswordViewModel returns, and a subclass implements the setter. Its static methods
 * either inflate that layout or attach to an existing view. Each overload without a component
 * passes DataBindingUtil.getDefaultComponent() to the one with a component, which casts the
 * library's result to this type.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.evlevia.moyu.view.fragment.changepassword.ChangePasswordViewModel;

public abstract class FragmentChangePasswordBinding extends ViewDataBinding {
    // variables
    protected ChangePasswordViewModel mChangePasswordViewModel;
    /**
     * _localFieldCount is the number of observable slots the subclass will use.
     */
    protected FragmentChangePasswordBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    @Nullable
    public ChangePasswordViewModel getChangePasswordViewModel() {
        return mChangePasswordViewModel;
    }
    public abstract void setChangePasswordViewModel(@Nullable ChangePasswordViewModel ChangePasswordViewModel);
    @NonNull
    public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Passes the parent and the attach flag unchanged, adding only the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return (FragmentChangePasswordBinding)DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.fragment_change_password, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // The layout is inflated with a null parent and false for attachToRoot, so the returned
        // root view is not attached to any parent.
        return (FragmentChangePasswordBinding)DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.fragment_change_password, null, false, component);
    }
    public static FragmentChangePasswordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentChangePasswordBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // Binds a view already inflated from fragment_change_password rather than inflating a new
        // one.
        return (FragmentChangePasswordBinding)ViewDataBinding.bind(component, view, com.evlevia.moyu.R.layout.fragment_change_password);
    }
}
