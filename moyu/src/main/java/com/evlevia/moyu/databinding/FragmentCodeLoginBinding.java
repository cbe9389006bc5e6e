/*
 * Declares the typed binding for the code login fragment layout and exposes the code input and the
 * account row as public views. Static inflate and bind methods pass the layout resource to
 * DataBindingUtil, which builds the concrete subclass. Callers then hand over a CodeLoginViewModel
 * through the abstract setter so the layout can read its fields and commands.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.codelogin.CodeLoginViewModel;

public abstract class FragmentCodeLoginBinding extends ViewDataBinding {

    /**
     * Both public views are assigned once by the constructor from slots that the subclass picks
     * out of its view array.
     */
    @NonNull
    public final EditText etCode;
    @NonNull
    public final LinearLayout flAccount;

    protected FragmentCodeLoginBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, EditText etCode, LinearLayout flAccount) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etCode = etCode;
        this.flAccount = flAccount;
    }

    /**
     * Stays null until setCodeLoginViewModel runs, and the getter returns it as is.
     */
    protected CodeLoginViewModel mCodeLoginViewModel;

    public abstract void setCodeLoginViewModel(@Nullable CodeLoginViewModel codeLoginViewModel);

    @Nullable
    public CodeLoginViewModel getCodeLoginViewModel() {
        return mCodeLoginViewModel;
    }

    @NonNull
    public static FragmentCodeLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCodeLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentCodeLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return DataBindingUtil.<FragmentCodeLoginBinding>inflate(inflater, R.layout.fragment_code_login, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentCodeLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // With no parent, the root's layout params are not applied and the tree is not attached,
        // so the caller adds the view itself.
        return DataBindingUtil.<FragmentCodeLoginBinding>inflate(inflater, R.layout.fragment_code_login, null, false, component);
    }

    public static FragmentCodeLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentCodeLoginBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // The cast holds because the lookup is keyed by this layout's resource id.
        return (FragmentCodeLoginBinding)bind(component, view, R.layout.fragment_code_login);
    }
}
