/*
 * Base type for the home-activity layout binding. It holds the HomeActivityViewModel, leaves
 * setting it to a concrete subclass, and offers static factories that inflate
 * R.layout.fragment_home_activity or bind an already inflated view through DataBindingUtil. The
 * overloads without a component fill in DataBindingUtil.getDefaultComponent() and forward to the
 * deprecated overloads that take one.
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
import com.evlevia.moyu.view.fragment.homeactivity.HomeActivityViewModel;

public abstract class FragmentHomeActivityBinding extends ViewDataBinding {

    /**
     * Written only by the subclass setter. The getter returns it unchanged, and it is null until a
     * model is set.
     */
    protected HomeActivityViewModel mHomeActivityViewModel;


    protected FragmentHomeActivityBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);

    }
    public abstract void setHomeActivityViewModel(@Nullable HomeActivityViewModel homeActivityViewModel);

    @Nullable
    public HomeActivityViewModel getHomeActivityViewModel() {
        return mHomeActivityViewModel;
    }

    /**
     * With attachToRoot false, the parent only supplies layout parameters, and the caller must add
     * the returned root itself.
     */
    @NonNull
    public static FragmentHomeActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentHomeActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentHomeActivityBinding>inflate(inflater, R.layout.fragment_home_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentHomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentHomeActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the returned root carries no layout
        // parameters from a container.
        return DataBindingUtil.<FragmentHomeActivityBinding>inflate(inflater, R.layout.fragment_home_activity, null, false, bindingComponent);
    }
    public static FragmentHomeActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentHomeActivityBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The cast relies on view having been inflated from fragment_home_activity.
        return (FragmentHomeActivityBinding)bind(bindingComponent, view, R.layout.fragment_home_activity);
    }
}
