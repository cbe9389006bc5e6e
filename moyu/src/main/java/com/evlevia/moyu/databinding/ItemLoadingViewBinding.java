/*
 * Binds a loading-item layout to a HomeFollowLoadingViewModel. Instances come from the inflate
 * overloads, or from bind on a view already inflated from R.layout.item_loading_view. The concrete
 * subclass implements the abstract setter, keeps the model in mHomeFollowLoadingViewModel and
 * updates the page loading view from it.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.homefollow.HomeFollowLoadingViewModel;

public abstract class ItemLoadingViewBinding extends ViewDataBinding {
    /**
     * Holds the model given to the subclass setter, possibly null; the getter returns it and the
     * subclass reads it on each bind pass.
     */
    protected HomeFollowLoadingViewModel mHomeFollowLoadingViewModel;

    protected ItemLoadingViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setHomeFollowLoadingViewModel(@Nullable HomeFollowLoadingViewModel homeFollowLoadingViewModel);

    @Nullable
    public HomeFollowLoadingViewModel getHomeFollowLoadingViewModel() {
        return mHomeFollowLoadingViewModel;
    }

    @NonNull
    public static ItemLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // The overloads without a component use DataBindingUtil's default component and forward to
        // the component-taking forms.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // The cast holds because DataBindingUtil builds the binding registered for this layout,
        // and that binding extends this class.
        return (ItemLoadingViewBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_loading_view, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static ItemLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable android.databinding.DataBindingComponent component) {
        // The root is inflated without a parent and is not attached; the caller must add it to a
        // container.
        return (ItemLoadingViewBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_loading_view, null, false, component);
    }

    public static ItemLoadingViewBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemLoadingViewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // Wraps an existing view from this layout without inflating, casting the base bind result
        // to this type.
        return (ItemLoadingViewBinding)bind(component, view, R.layout.item_loading_view);
    }
}
