/*
 * Abstract binding for the fragment_password_login layout. It exposes the flAccount LinearLayout
 * to callers and holds a nullable PasswordLoginViewModel that the concrete subclass assigns. The
 * inflate and bind factories without a component argument add
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads. Those overloads
 * pass the fragment_password_login layout id to DataBindingUtil and cast the result to this type.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPasswordLoginBinding extends android.databinding.ViewDataBinding {
    @Nullable
    protected com.evlevia.moyu.view.fragment.passwordlogin.PasswordLoginViewModel mPasswordLoginViewModel;
    @NonNull
    public final android.widget.LinearLayout flAccount;

    protected FragmentPasswordLoginBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout flAccount) {
        super(_bindingComponent, _root, _localFieldCount);
        // Assigned once from the subclass's binding array, so it refers to the same view for the
        // binding's whole lifetime.
        this.flAccount = flAccount;
    }
    public static @NonNull FragmentPasswordLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and the component from DataBindingUtil.getDefaultComponent(), so the returned root is
        // detached.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static @NonNull FragmentPasswordLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, the inflated login layout is added to root as well as
        // returned inside the binding.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static @NonNull FragmentPasswordLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The fragment_password_login layout id makes DataBindingUtil build the matching concrete
        // binding, which makes the cast valid.
        return (FragmentPasswordLoginBinding)android.databinding.DataBindingUtil
            .inflate(inflater, com.evlevia.moyu.R.layout.fragment_password_login, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    public static @NonNull FragmentPasswordLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentPasswordLoginBinding)android.databinding.DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.fragment_password_login, null, false, bindingComponent);
    }
    public static @NonNull FragmentPasswordLoginBinding bind(@NonNull View view) {
        // view must be the root of an existing fragment_password_login hierarchy.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static @NonNull FragmentPasswordLoginBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Picks the binding class by the layout id for a view tree that already exists.
        return (FragmentPasswordLoginBinding)bind(bindingComponent, view, com.evlevia.moyu.R.layout.fragment_password_login);
    }
    /**
     * The subclass marks the view model as dirty so that the next bind refreshes every view that
     * depends on it.
     */
    public abstract void setPasswordLoginViewModel(@Nullable com.evlevia.moyu.view.fragment.passwordlogin.PasswordLoginViewModel passwordLoginViewModel);
    public @Nullable com.evlevia.moyu.view.fragment.passwordlogin.PasswordLoginViewModel getPasswordLoginViewModel() {
        // Returns the value last given to setPasswordLoginViewModel, or null if there was none.
        return mPasswordLoginViewModel;
    }
}
