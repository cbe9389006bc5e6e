/*
 * Declares the binding type for the item_empty layout. It exposes no view fields but keeps a
 * FishItemViewModel in a protected field that subclasses fill through the abstract setter. Its
 * static factories pass DataBindingUtil's default component to the deprecated long forms, which
 * call DataBindingUtil with R.layout.item_empty and cast the result.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ItemEmptyBinding extends ViewDataBinding {
    protected com.evlevia.moyu.view.fragment.fish.FishItemViewModel mFishItemViewModel;

    /**
     * Only the component, root and observable slot count are passed to the base class; no views
     * are stored.
     */
    protected ItemEmptyBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setFishItemViewModel(@Nullable com.evlevia.moyu.view.fragment.fish.FishItemViewModel fishItemViewModel);
    @Nullable
    public com.evlevia.moyu.view.fragment.fish.FishItemViewModel getFishItemViewModel() {
        return mFishItemViewModel;
    }

    @NonNull
    public static ItemEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil.getDefaultComponent() as the component to the four-argument form.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds an existing view, passing DataBindingUtil.getDefaultComponent() as the component.
     */
    public static ItemEmptyBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The cast assumes that item_empty resolves to this binding type; the view is added to
        // root only when attachToRoot is true.
        return (ItemEmptyBinding)android.databinding.DataBindingUtil
            .inflate(inflater, com.evlevia.moyu.R.layout.item_empty, root, attachToRoot, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static ItemEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view is inflated with a null parent and attachToRoot false, so the caller must add
        // it to a parent itself.
        return (ItemEmptyBinding)android.databinding.DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.item_empty, null, false, bindingComponent);
    }
    @Deprecated
    public static ItemEmptyBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The base bind call checks the view against the item_empty layout id before the cast.
        return (ItemEmptyBinding)bind(bindingComponent, view, com.evlevia.moyu.R.layout.item_empty);
    }
}
