/*
 * Declares the typed binding for the fragment_set_user_info layout. It exposes the icon view and
 * two radio buttons as final fields and holds the SetUserInfoViewModel variable. Its static
 * inflate and bind methods resolve that layout to its concrete binding and cast the result to this
 * type. A subclass stores the model through setSetUserInfoViewModel, and getSetUserInfoViewModel
 * reads it back.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.evlevia.moyu.view.fragment.setuserinfo.SetUserInfoViewModel;

public abstract class FragmentSetUserInfoBinding extends ViewDataBinding {
    @NonNull
    public final com.evlevia.moyu.view.widget.RoundImageView ivIcon;
    @NonNull
    public final RadioButton rbFemale;
    @NonNull
    public final RadioButton rbMale;
    /**
     * Written by the subclass's setter and read by the getter. It is null until a model is set.
     */
    protected SetUserInfoViewModel mSetUserInfoViewModel;

    protected FragmentSetUserInfoBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , com.evlevia.moyu.view.widget.RoundImageView ivIcon
        , RadioButton rbFemale
        , RadioButton rbMale
    ) {
        // _localFieldCount tells the base class how many observable slots the subclass will
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivIcon = ivIcon;
        this.rbFemale = rbFemale;
        this.rbMale = rbMale;
    }
    public abstract void setSetUserInfoViewModel(@Nullable SetUserInfoViewModel setUserInfoViewModel);

    @Nullable
    public SetUserInfoViewModel getSetUserInfoViewModel() {
        return mSetUserInfoViewModel;
    }

    @NonNull
    public static FragmentSetUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Calls without a binding component fill in DataBindingUtil's default component and
        // delegate to the matching overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSetUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSetUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the caller must add the returned root
        // view itself.
        return (FragmentSetUserInfoBinding)DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.fragment_set_user_info, null, false, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static FragmentSetUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The cast holds only if fragment_set_user_info maps to a binding that extends this class.
        return (FragmentSetUserInfoBinding)DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.fragment_set_user_info, root, attachToRoot, bindingComponent);
    }
    public static FragmentSetUserInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentSetUserInfoBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Binds a view that is already inflated from fragment_set_user_info rather than inflating
        // a new one.
        return (FragmentSetUserInfoBinding)bind(bindingComponent, view, com.evlevia.moyu.R.layout.fragment_set_user_info);
    }
}
