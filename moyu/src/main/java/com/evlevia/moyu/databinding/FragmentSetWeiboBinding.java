/*
 * Abstract binding for the fragment_set_weibo layout that holds the SetWeiboViewModel variable and
 * offers static factories to inflate or bind it. The overloads without a component pass
 * DataBindingUtil's default component to the ones that take it, and those hand the layout id to
 * DataBindingUtil, which builds the concrete subclass; that subclass implements
 * setSetWeiboViewModel and the change tracking.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.setweibo.SetWeiboViewModel;

public abstract class FragmentSetWeiboBinding extends ViewDataBinding {

    /**
     * Read through getSetWeiboViewModel and by the subclass when it binds; may be null until a
     * model is set.
     */
    protected SetWeiboViewModel mSetWeiboViewModel;

    /**
     * _localFieldCount is the number of observable slots the subclass tracks;
     * FragmentSetWeiboBindingImpl passes 3.
     */
    protected FragmentSetWeiboBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setSetWeiboViewModel(@Nullable SetWeiboViewModel setWeiboViewModel);

    @Nullable
    public SetWeiboViewModel getSetWeiboViewModel() {
        return mSetWeiboViewModel;
    }

    @NonNull
    public static FragmentSetWeiboBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSetWeiboBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentSetWeiboBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the concrete binding from R.layout.fragment_set_weibo; the type
        // argument fixes the return type.
        return DataBindingUtil.<FragmentSetWeiboBinding>inflate(inflater, R.layout.fragment_set_weibo, parent, attachToParent, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static FragmentSetWeiboBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // No parent and attachToParent false, so the inflated root comes back detached and the
        // caller must add it.
        return DataBindingUtil.<FragmentSetWeiboBinding>inflate(inflater, R.layout.fragment_set_weibo, null, false, bindingComponent);
    }

    public static FragmentSetWeiboBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSetWeiboBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The layout id tells the base class which binding to build for view; the cast assumes the
        // result is this type.
        return (FragmentSetWeiboBinding)bind(bindingComponent, view, R.layout.fragment_set_weibo);
    }
}
