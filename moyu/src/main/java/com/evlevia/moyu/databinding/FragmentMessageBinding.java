/*
 * Declares the abstract binding type for the message screen layout, holding its toolbar and the
 * MessageViewModel variable. Its static factories inflate or bind R.layout.fragment_message
 * through DataBindingUtil and cast the result to this type. The overloads without a component fill
 * in DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads that take one
 * explicitly.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.message.MessageViewModel;

public abstract class FragmentMessageBinding extends ViewDataBinding {

    @NonNull
    public final Toolbar tvBar;
    /**
     * Set through setMessageViewModel, and null until a view model has been set.
     */
    protected MessageViewModel mMessageViewModel;

    protected FragmentMessageBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, Toolbar tvBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvBar = tvBar;
    }

    public abstract void setMessageViewModel(@Nullable MessageViewModel messageViewModel);

    @Nullable
    public MessageViewModel getMessageViewModel() {
        return mMessageViewModel;
    }

    @NonNull
    public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return (FragmentMessageBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_message, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and without attaching, the same as passing null and false.
     */
    @NonNull
    public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        return (FragmentMessageBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_message, null, false, component);
    }
    /**
     * Binds an already inflated view; the cast assumes the view came from fragment_message.
     */
    public static FragmentMessageBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentMessageBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        return (FragmentMessageBinding)bind(component, view, R.layout.fragment_message);
    }
}
