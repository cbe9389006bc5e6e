/*
 * Base type for the home layout binding. It exposes the status-bar view and the top-bar layout as
 * public fields set once in the constructor, and holds the HomeViewModel for the concrete subclass
 * to set. It also provides static inflate and bind factories for R.layout.fragment_home. Overloads
 * without a component pass DataBindingUtil.getDefaultComponent() to the deprecated overloads that
 * take one.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.home.HomeViewModel;

public abstract class FragmentHomeBinding extends ViewDataBinding {

        protected HomeViewModel mHomeViewModel;

    /**
     * Both view fields are final and are filled by the subclass from its id lookup before any
     * other setup, so they never change for the life of the binding.
     */
    @NonNull
    public final View llStatusBg;
    @NonNull
    public final RelativeLayout llTopBarBg;
    protected FragmentHomeBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, View llStatusBg, RelativeLayout llTopBarBg) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llStatusBg = llStatusBg;
        this.llTopBarBg = llTopBarBg;
    }
    /**
     * Abstract, so the subclass can mark its dirty bit and request a rebind whenever it stores a
     * model.
     */
    public abstract void setHomeViewModel(@Nullable HomeViewModel homeViewModel);
    @Nullable
    public HomeViewModel getHomeViewModel() {
        return mHomeViewModel;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // When root is given and attachToRoot is false, the parent only supplies layout
        // parameters.
        return DataBindingUtil.<FragmentHomeBinding>inflate(inflater, R.layout.fragment_home, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentHomeBinding>inflate(inflater, R.layout.fragment_home, null, false, bindingComponent);
    }
    /**
     * The result is cast to this type, so view must be the root of an inflated fragment_home.
     */
    public static FragmentHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentHomeBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentHomeBinding)bind(bindingComponent, view, R.layout.fragment_home);
    }
}
