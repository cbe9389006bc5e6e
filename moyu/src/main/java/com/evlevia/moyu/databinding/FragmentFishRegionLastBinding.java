/*
 * Gives typed access to the fragment_fish_region_last layout and to its single bound variable, a
 * FishRegionLastViewModel. Each static factory passes this layout's id and a DataBindingComponent
 * to DataBindingUtil.inflate or to ViewDataBinding.bind, then casts the result to this type.
 * Overloads without a component use DataBindingUtil.getDefaultComponent(). The view model sits in
 * a protected field that the getter reads; the abstract setter lets a subclass store it and
 * schedule the views' refresh.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evlevia.moyu.view.fragment.fishregionlast.FishRegionLastViewModel;

public abstract class FragmentFishRegionLastBinding extends android.databinding.ViewDataBinding {
    @Nullable
    public FishRegionLastViewModel getFishRegionLastViewModel() {
        // This is null until setFishRegionLastViewModel is called with a value, and null again if
        // it is called with null.
        return mFishRegionLastViewModel;
    }
    protected FragmentFishRegionLastBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * The subclass writes mFishRegionLastViewModel here and requests a rebind, so the new value
     * reaches the views on the next binding pass.
     */
    public abstract void setFishRegionLastViewModel(@Nullable FishRegionLastViewModel FishRegionLastViewModel);

    @Nullable
    protected FishRegionLastViewModel mFishRegionLastViewModel;
    @NonNull
    public static FragmentFishRegionLastBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil.getDefaultComponent() as the component, so this form binds the same way as the deprecated
        // four-argument form.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentFishRegionLastBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Passes no parent and does not attach, so the caller must place the returned root view
        // into a container.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentFishRegionLastBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentFishRegionLastBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return (FragmentFishRegionLastBinding)android.databinding.DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.fragment_fish_region_last, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static FragmentFishRegionLastBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        return (FragmentFishRegionLastBinding)android.databinding.DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.fragment_fish_region_last, null, false, component);
    }
    @Deprecated
    public static FragmentFishRegionLastBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent component) {
        // The cast holds only when the view's layout is fragment_fish_region_last.
        return (FragmentFishRegionLastBinding)bind(component, view, com.evlevia.moyu.R.layout.fragment_fish_region_last);
    }
}
