/*
 * Declares the typed binding for the item_home_project layout. It exposes the layout's ivBg image
 * view and holds the HomeProjectViewModel variable, while a concrete subclass supplies the setter
 * and the view updates. Every static inflate and bind method ends in DataBindingUtil.inflate or
 * ViewDataBinding.bind with R.layout.item_home_project, so callers get an instance wired to that
 * layout. The overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent().
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.home.HomeProjectViewModel;

@SuppressWarnings("unchecked")
public abstract class ItemHomeProjectBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView ivBg;
    /**
     * Read by getHomeProjectViewModel and written only by the subclass setter, so it stays null
     * until a view model is set.
     */
    protected HomeProjectViewModel mHomeProjectViewModel;

    /**
     * Subclasses pass the view they already located for ivBg; _localFieldCount is how many
     * observables the subclass may register listeners for.
     */
    protected ItemHomeProjectBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView ivBg
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBg = ivBg;
    }
    public abstract void setHomeProjectViewModel(@Nullable HomeProjectViewModel homeProjectViewModel);

    @Nullable
    public HomeProjectViewModel getHomeProjectViewModel() {
        return mHomeProjectViewModel;
    }

    @NonNull
    public static ItemHomeProjectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHomeProjectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Expects a view inflated from item_home_project, since the lookup underneath is keyed by that
     * layout id.
     */
    public static ItemHomeProjectBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemHomeProjectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return DataBindingUtil.<ItemHomeProjectBinding>inflate(inflater, R.layout.item_home_project, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ItemHomeProjectBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        return DataBindingUtil.<ItemHomeProjectBinding>inflate(inflater, R.layout.item_home_project, null, false, component);
    }
    @Deprecated
    public static ItemHomeProjectBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // The cast is needed because ViewDataBinding.bind returns the general binding type.
        return (ItemHomeProjectBinding)bind(component, view, R.layout.item_home_project);
    }
}
