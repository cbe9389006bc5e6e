/*
 * Declares the binding type for the item_home_banner layout. It holds the HomeBannerViewModel
 * variable and offers static factories that either inflate the layout or wrap an existing view
 * through DataBindingUtil. Subclasses implement the setter, and the getter returns whatever was
 * last stored, which is null until then.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.view.fragment.home.HomeBannerViewModel;

public abstract class ItemHomeBannerBinding extends ViewDataBinding {
  // variables
    protected HomeBannerViewModel mHomeBannerViewModel;

    protected ItemHomeBannerBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        ) {
        super( _bindingComponent, _root, _localFieldCount);
    }
    /**
     * Implementations store the model, mark it dirty and request a rebind.
     */
    public abstract void setHomeBannerViewModel(@Nullable HomeBannerViewModel HomeBannerViewModel);

     @Nullable
    public HomeBannerViewModel getHomeBannerViewModel(){
        return mHomeBannerViewModel;
    }
    @NonNull
    public static ItemHomeBannerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default component. With a non-null root and attachToRoot true, the
        // inflated view is added to that parent.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemHomeBannerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // DataBindingUtil chooses the binding class registered for this layout, and the cast
        // expects it to be this type.
        return ((ItemHomeBannerBinding)android.databinding.DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.item_home_banner, root, attachToRoot, component));
    }
    @NonNull
    public static ItemHomeBannerBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemHomeBannerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // The null parent and false mean no parent layout params are applied, and the view comes
        // back detached.
        return ((ItemHomeBannerBinding)android.databinding.DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.item_home_banner, null, false, component));
    }
    public static ItemHomeBannerBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemHomeBannerBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent component) {
        // Wraps a view already inflated from item_home_banner instead of inflating a new one.
        return ((ItemHomeBannerBinding)bind(component, view, com.evlevia.moyu.R.layout.item_home_banner));
    }
}
