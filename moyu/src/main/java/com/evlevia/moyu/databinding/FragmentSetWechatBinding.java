/*
 * Declares the typed binding for the fragment_set_wechat layout. It exposes no views, only a
 * SetWeChatViewModel variable with an abstract setter and a getter. Its static inflate and bind
 * methods resolve that layout to its concrete binding, using DataBindingUtil's default component
 * when none is given, and cast the result to this type.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.view.fragment.setwechat.SetWeChatViewModel;

public abstract class FragmentSetWechatBinding extends ViewDataBinding {
    /**
     * Written by the subclass's setter and read by the getter. It is null until a model is set.
     */
    protected SetWeChatViewModel mSetWeChatViewModel;

    protected FragmentSetWechatBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
    ) {
        // _localFieldCount tells the base class how many observable slots the subclass will
        // register.
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setSetWeChatViewModel(@Nullable SetWeChatViewModel setWeChatViewModel);

    @Nullable
    public SetWeChatViewModel getSetWeChatViewModel() {
        return mSetWeChatViewModel;
    }

    @NonNull
    public static FragmentSetWechatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Calls without a component fill in DataBindingUtil's default one and delegate to the
        // overload that takes it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSetWechatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSetWechatBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the caller attaches the returned root
        // view.
        return (FragmentSetWechatBinding)DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.fragment_set_wechat, null, false, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static FragmentSetWechatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The cast holds only if fragment_set_wechat maps to a binding that extends this class.
        return (FragmentSetWechatBinding)DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.fragment_set_wechat, root, attachToRoot, bindingComponent);
    }
    public static FragmentSetWechatBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentSetWechatBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Binds an existing view inflated from fragment_set_wechat instead of inflating a new one.
        return (FragmentSetWechatBinding)bind(bindingComponent, view, com.evlevia.moyu.R.layout.fragment_set_wechat);
    }
}
