package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base type for the fragment_password_login binding: holds the PasswordLoginViewModel and exposes
 * flAccount as its only public view.
 */
public abstract class FragmentPasswordLoginBinding extends android.databinding.ViewDataBinding {
    @Nullable
    protected com.evlevia.moyu.view.fragment.passwordlogin.PasswordLoginViewModel mPasswordLoginViewModel;
    @NonNull
    public final android.widget.LinearLayout flAccount;

    protected FragmentPasswordLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout flAccount) {
        super(_bindingComponent, _root, _localFieldCount);
        // flAccount comes from the subclass, which takes it from view slot 10.
        this.flAccount = flAccount;
    }
    public static @NonNull FragmentPasswordLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and the component from d_2.a(), so the returned root is
        // detached.
        return inflate(inflater, android.databinding.d_2.a());
    }
    public static @NonNull FragmentPasswordLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.d_2.a());
    }
    @Deprecated
    public static @NonNull FragmentPasswordLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds only because fragment_password_login produces a
        // FragmentPasswordLoginBinding.
        return (FragmentPasswordLoginBinding)ViewDataBinding
            .inflateInternal(inflater, com.evlevia.moyu.R.layout.fragment_password_login, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    public static @NonNull FragmentPasswordLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (FragmentPasswordLoginBinding)ViewDataBinding.inflateInternal(inflater, com.evlevia.moyu.R.layout.fragment_password_login, null, false, bindingComponent);
    }
    public static @NonNull FragmentPasswordLoginBinding bind(@NonNull View view) {
        return bind(view, android.databinding.d_2.a());
    }
    @Deprecated
    public static @NonNull FragmentPasswordLoginBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds only when view is the root of a fragment_password_login layout.
        return (FragmentPasswordLoginBinding)bind(bindingComponent, view, com.evlevia.moyu.R.layout.fragment_password_login);
    }
    public abstract void setPasswordLoginViewModel(@Nullable com.evlevia.moyu.view.fragment.passwordlogin.PasswordLoginViewModel passwordLoginViewModel);
    /**
     * Returns the last value given to setPasswordLoginViewModel; null until then.
     */
    public @Nullable com.evlevia.moyu.view.fragment.passwordlogin.PasswordLoginViewModel getPasswordLoginViewModel() {
        return mPasswordLoginViewModel;
    }
}
