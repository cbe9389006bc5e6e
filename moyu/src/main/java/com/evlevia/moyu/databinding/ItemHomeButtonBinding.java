/*
 * Declares the binding type for the item_home_button layout. It holds the HomeButtonViewModel
 * variable and offers static factories that inflate the layout or bind an existing view through
 * DataBindingUtil. Subclasses supply the setter, and the getter returns the last stored model,
 * which is null before one is set.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.view.fragment.home.HomeButtonViewModel;

public abstract class ItemHomeButtonBinding extends ViewDataBinding {
  // variables
    protected HomeButtonViewModel mHomeButtonViewModel;

    protected ItemHomeButtonBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        ) {
        super( _bindingComponent, _root, _localFieldCount);
    }
    /**
     * Implementations store the model, mark it dirty and schedule a rebind.
     */
    public abstract void setHomeButtonViewModel(@Nullable HomeButtonViewModel HomeButtonViewModel);

     @Nullable
    public HomeButtonViewModel getHomeButtonViewModel(){
        return mHomeButtonViewModel;
    }
    @NonNull
    public static ItemHomeButtonBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Falls back to the default component. A non-null root with attachToRoot true adds the
        // result to that parent.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemHomeButtonBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // DataBindingUtil picks the binding class for this layout resource, and the cast assumes
        // it is this type.
        return ((ItemHomeButtonBinding)android.databinding.DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.item_home_button, root, attachToRoot, component));
    }
    @NonNull
    public static ItemHomeButtonBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemHomeButtonBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // No parent is given, so the view is returned detached and without parent layout params.
        return ((ItemHomeButtonBinding)android.databinding.DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.item_home_button, null, false, component));
    }
    public static ItemHomeButtonBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemHomeButtonBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent component) {
        // Binds a view that was already inflated from item_home_button.
        return ((ItemHomeButtonBinding)bind(component, view, com.evlevia.moyu.R.layout.item_home_button));
    }
}
