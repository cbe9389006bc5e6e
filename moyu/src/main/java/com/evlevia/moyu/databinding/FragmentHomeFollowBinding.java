/*
 * Base type for the home-follow layout binding. It keeps the HomeFollowViewModel, which only a
 * subclass sets, and offers static factories that inflate R.layout.fragment_home_follow or bind an
 * already inflated view. Each overload without a component fills in
 * DataBindingUtil.getDefaultComponent() and forwards to the deprecated overload that takes one. No
 * views are exposed as fields, so callers reach the layout through getRoot.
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
import com.evlevia.moyu.view.fragment.homefollow.HomeFollowViewModel;

public abstract class FragmentHomeFollowBinding extends ViewDataBinding {

    /**
     * Null until the subclass setter stores a model. getHomeFollowViewModel returns it unchanged.
     */
    protected HomeFollowViewModel mHomeFollowViewModel;


    /**
     * _localFieldCount is the number of observable slots the subclass registers, and it is passed
     * straight to ViewDataBinding.
     */
    protected FragmentHomeFollowBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);

    }
    public abstract void setHomeFollowViewModel(@Nullable HomeFollowViewModel homeFollowViewModel);

    @Nullable
    public HomeFollowViewModel getHomeFollowViewModel() {
        return mHomeFollowViewModel;
    }

    @NonNull
    public static FragmentHomeFollowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentHomeFollowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentHomeFollowBinding>inflate(inflater, R.layout.fragment_home_follow, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentHomeFollowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentHomeFollowBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // No parent is given, so the root is inflated detached and without container layout
        // parameters.
        return DataBindingUtil.<FragmentHomeFollowBinding>inflate(inflater, R.layout.fragment_home_follow, null, false, bindingComponent);
    }
    public static FragmentHomeFollowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentHomeFollowBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The cast relies on view having been inflated from fragment_home_follow.
        return (FragmentHomeFollowBinding)bind(bindingComponent, view, R.layout.fragment_home_follow);
    }
}
