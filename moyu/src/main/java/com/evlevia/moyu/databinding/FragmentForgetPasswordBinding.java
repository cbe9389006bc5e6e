/*
 * Gives typed access to the fragment_forget_password layout and to its one bound variable, a
 * ForgetPasswordViewModel. Every static inflate and bind overload passes this layout's id and a
 * DataBindingComponent to DataBindingUtil.inflate or ViewDataBinding.bind, then casts the result
 * to this type. The overloads without a component supply DataBindingUtil.getDefaultComponent().
 * The view model is kept in a protected field that the getter returns and that a subclass sets
 * through the abstract setter.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evlevia.moyu.view.fragment.forgetpassword.ForgetPasswordViewModel;

public abstract class FragmentForgetPasswordBinding extends android.databinding.ViewDataBinding {
    @Nullable
    public ForgetPasswordViewModel getForgetPasswordViewModel() {
        // Returns null until a view model has been set, and again once the setter is called with
        // null.
        return mForgetPasswordViewModel;
    }
    protected FragmentForgetPasswordBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * This is abstract; a subclass decides how the value is stored in mForgetPasswordViewModel and
     * when the views pick it up.
     */
    public abstract void setForgetPasswordViewModel(@Nullable ForgetPasswordViewModel ForgetPasswordViewModel);

    @Nullable
    protected ForgetPasswordViewModel mForgetPasswordViewModel;
    @NonNull
    public static FragmentForgetPasswordBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil.getDefaultComponent() as the component, so this form binds the same way as the deprecated
        // four-argument form.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentForgetPasswordBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Uses no parent and does not attach, so the caller must place the returned root view into
        // a container itself.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentForgetPasswordBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentForgetPasswordBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return (FragmentForgetPasswordBinding)android.databinding.DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.fragment_forget_password, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static FragmentForgetPasswordBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        return (FragmentForgetPasswordBinding)android.databinding.DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.fragment_forget_password, null, false, component);
    }
    @Deprecated
    public static FragmentForgetPasswordBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent component) {
        // The cast expects a view inflated from fragment_forget_password.
        return (FragmentForgetPasswordBinding)bind(component, view, com.evlevia.moyu.R.layout.fragment_forget_password);
    }
}
