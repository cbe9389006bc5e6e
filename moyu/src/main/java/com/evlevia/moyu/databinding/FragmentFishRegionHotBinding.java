/*
 * Gives typed access to the fragment_fish_region_hot layout and to its one bound variable, a
 * FishRegionHotViewModel. Every static inflate and bind overload ends in DataBindingUtil.inflate
 * or ViewDataBinding.bind, called with this layout's id and a DataBindingComponent, and casts the
 * result to this type. The overloads that take no component pass
 * DataBindingUtil.getDefaultComponent(). The view model is held in a protected field: the getter
 * reads it, and a subclass writes it through the abstract setter, which also decides when the
 * views refresh.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evlevia.moyu.view.fragment.fishregionlast.FishRegionHotViewModel;

public abstract class FragmentFishRegionHotBinding extends android.databinding.ViewDataBinding {
    @Nullable
    public FishRegionHotViewModel getFishRegionHotViewModel() {
        // Returns null until the setter has been called, and again after the setter is called with
        // null.
        return mFishRegionHotViewModel;
    }
    protected FragmentFishRegionHotBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * The subclass stores the value in mFishRegionHotViewModel and requests a rebind; the getter
     * only reads that field.
     */
    public abstract void setFishRegionHotViewModel(@Nullable FishRegionHotViewModel FishRegionHotViewModel);

    @Nullable
    protected FishRegionHotViewModel mFishRegionHotViewModel;
    @NonNull
    public static FragmentFishRegionHotBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil.getDefaultComponent() as the component, so this form binds the same way as the deprecated
        // four-argument form.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentFishRegionHotBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a container itself.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentFishRegionHotBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentFishRegionHotBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return (FragmentFishRegionHotBinding)android.databinding.DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.fragment_fish_region_hot, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static FragmentFishRegionHotBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        return (FragmentFishRegionHotBinding)android.databinding.DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.fragment_fish_region_hot, null, false, component);
    }
    @Deprecated
    public static FragmentFishRegionHotBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent component) {
        // The cast assumes the view was inflated from fragment_fish_region_hot.
        return (FragmentFishRegionHotBinding)bind(component, view, com.evlevia.moyu.R.layout.fragment_fish_region_hot);
    }
}
