/*
 * Declares the typed binding for the item_home_funding_view layout and its single
 * HomeFundingItemViewModel. Its inflate and bind factories all end in DataBindingUtil or
 * ViewDataBinding.bind with this layout's id, and the result is cast to this type. The
 * default-component overloads only add DataBindingUtil.getDefaultComponent() before delegating.
 * Storing a new model is left to the subclass through the abstract setter.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.home.HomeFundingItemViewModel;

public abstract class ItemHomeFundingViewBinding extends ViewDataBinding {

    /**
     * Written by the subclass setter together with its dirty bit; the getter returns whatever was
     * last set, possibly null.
     */
    protected HomeFundingItemViewModel mHomeFundingItemViewModel;

    protected ItemHomeFundingViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setHomeFundingItemViewModel(@Nullable HomeFundingItemViewModel homeFundingItemViewModel);

    @Nullable
    public HomeFundingItemViewModel getHomeFundingItemViewModel() {
        return mHomeFundingItemViewModel;
    }

    @NonNull
    public static ItemHomeFundingViewBinding inflate(@NonNull LayoutInflater inflater) {

        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHomeFundingViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {

        // Passes the default component so callers need not supply one.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    @Deprecated
    public static ItemHomeFundingViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {

        // When attachToRoot is true the layout is added to root, and that call still returns the
        // binding, not the parent.
        return (ItemHomeFundingViewBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_home_funding_view, root, attachToRoot, component);
    }


    @NonNull
    @Deprecated
    public static ItemHomeFundingViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {



        // No parent is supplied, so the root has no parent layout parameters until it is added to
        // a container.
        return (ItemHomeFundingViewBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_home_funding_view, null, false, component);
    }

    public static ItemHomeFundingViewBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());

    }

    @Deprecated
    public static ItemHomeFundingViewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {

        // view must be the root of an item_home_funding_view layout or the cast fails.
        return (ItemHomeFundingViewBinding)bind(component, view, R.layout.item_home_funding_view);
    }
}
