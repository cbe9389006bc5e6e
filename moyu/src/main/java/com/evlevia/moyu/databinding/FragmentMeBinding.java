/*
 * Abstract binding type for the fragment_me layout that holds a MeViewModel. It exposes five views
 * as public final fields: two ImageViews, a Toolbar and two TextViews. Static factories inflate or
 * bind the fragment_me resource through DataBindingUtil, using the default binding component
 * unless one is passed. The subclass hands the mapped views to the constructor, which stores each
 * one once so callers can reach them directly.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evlevia.moyu.view.fragment.me.MeViewModel;

public abstract class FragmentMeBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public static FragmentMeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Forwards with the default component; the view is added to root only when attachToRoot is
        // true.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMeBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMeBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentMeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentMeBinding)android.databinding.DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.fragment_me, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static FragmentMeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates the layout detached, with a null root and attachToRoot false.
        return (FragmentMeBinding)android.databinding.DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.fragment_me, null, false, bindingComponent);
    }
    @Deprecated
    public static FragmentMeBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentMeBinding)android.databinding.ViewDataBinding.bind(bindingComponent, view, com.evlevia.moyu.R.layout.fragment_me);
    }

    /**
     * All five views are non-null and each is assigned exactly once here; localFieldCount goes
     * straight to ViewDataBinding.
     */
    protected FragmentMeBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root, int localFieldCount
        ,@NonNull android.widget.ImageView ivFans, @NonNull android.widget.ImageView ivFollows, @NonNull android.support.v7.widget.Toolbar tvBar, @NonNull android.widget.TextView tvFans, @NonNull android.widget.TextView tvFollows) {
        super(bindingComponent, root, localFieldCount
        );
        this.ivFans = ivFans;
        this.ivFollows = ivFollows;
        this.tvBar = tvBar;
        this.tvFans = tvFans;
        this.tvFollows = tvFollows;
    }
    /**
     * Subclasses store the view model in mMeViewModel and decide which view values to bind from
     * it.
     */
    public abstract void setMeViewModel(@Nullable MeViewModel meViewModel);

    @Nullable
    public MeViewModel getMeViewModel() {
        return mMeViewModel;
    }

    @NonNull
    public final android.widget.ImageView ivFans;
    @NonNull
    public final android.widget.ImageView ivFollows;
    @NonNull
    public final android.support.v7.widget.Toolbar tvBar;
    @NonNull
    public final android.widget.TextView tvFans;
    @NonNull
    public final android.widget.TextView tvFollows;

    /**
     * Null until the subclass setter runs; getMeViewModel returns it unchanged.
     */
    protected MeViewModel mMeViewModel;
}
