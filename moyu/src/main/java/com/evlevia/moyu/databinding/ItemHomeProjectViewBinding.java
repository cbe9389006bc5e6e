/*
 * Declares the typed binding for the item_home_project_view layout, holding the
 * HomeProjectItemViewModel variable that a concrete subclass sets and binds into the views. It
 * exposes no view fields of its own. Every static inflate and bind path ends in
 * DataBindingUtil.inflate or ViewDataBinding.bind with R.layout.item_home_project_view. The
 * overloads without a component use DataBindingUtil.getDefaultComponent().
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
import com.evlevia.moyu.view.fragment.home.HomeProjectItemViewModel;

@SuppressWarnings("unchecked")
public abstract class ItemHomeProjectViewBinding extends ViewDataBinding {
    /**
     * Null until the subclass setter runs; getHomeProjectItemViewModel returns it as stored.
     */
    protected HomeProjectItemViewModel mHomeProjectItemViewModel;

    /**
     * The count passed up is how many observables the subclass may register listeners for.
     */
    protected ItemHomeProjectViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setHomeProjectItemViewModel(@Nullable HomeProjectItemViewModel homeProjectItemViewModel);

    @Nullable
    public HomeProjectItemViewModel getHomeProjectItemViewModel() {
        return mHomeProjectItemViewModel;
    }

    @NonNull
    public static ItemHomeProjectViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHomeProjectViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the view gets no layout parameters from a container and is
        // not attached anywhere.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemHomeProjectViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemHomeProjectViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return DataBindingUtil.<ItemHomeProjectViewBinding>inflate(inflater, R.layout.item_home_project_view, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ItemHomeProjectViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        return DataBindingUtil.<ItemHomeProjectViewBinding>inflate(inflater, R.layout.item_home_project_view, null, false, component);
    }
    @Deprecated
    public static ItemHomeProjectViewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // The view must come from item_home_project_view, since the lookup is keyed by that layout
        // id, and the cast narrows the general result.
        return (ItemHomeProjectViewBinding)bind(component, view, R.layout.item_home_project_view);
    }
}
