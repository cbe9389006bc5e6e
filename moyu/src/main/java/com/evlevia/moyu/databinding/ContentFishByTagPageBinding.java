/*
 * Declares the typed binding for the content_fish_by_tag_page layout, giving callers static
 * inflate and bind factories plus a single view model slot. Each inflate overload ends in
 * DataBindingUtil.inflate with this layout id, and each bind overload ends in
 * ViewDataBinding.bind, and the result is cast to this type. A subclass supplies the abstract
 * setter that stores the view model and pushes it into the views, while the getter here only reads
 * the protected field. Callers create or bind the instance first, then set the view model.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.fishbytag.FishByTagPageViewModel;

public abstract class ContentFishByTagPageBinding extends ViewDataBinding {
    @NonNull
    public static ContentFishByTagPageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates to the overload that takes a component, using the one returned by DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ContentFishByTagPageBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // The cast holds because the layout id maps to a subclass of this type. When attachToRoot
        // is true, the inflated view is also added to root.
        return (ContentFishByTagPageBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.content_fish_by_tag_page, root, attachToRoot, component);
    }

    @NonNull
    public static ContentFishByTagPageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ContentFishByTagPageBinding inflate(LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // With a null parent and attachToRoot false, the view comes back detached, and the caller
        // must add it to a hierarchy itself.
        return (ContentFishByTagPageBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.content_fish_by_tag_page, (ViewGroup) null, false, component);
    }

    public static ContentFishByTagPageBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ContentFishByTagPageBinding bind(View view, @Nullable android.databinding.DataBindingComponent component) {
        // Wraps a view that already exists instead of inflating a new one. The layout id tells the
        // binding lookup which subclass to build.
        return (ContentFishByTagPageBinding) ViewDataBinding.bind(component, view, R.layout.content_fish_by_tag_page);
    }

    /**
     * Stays null until the setter runs, and becomes null again if null is passed, so readers must
     * handle null.
     */
    protected FishByTagPageViewModel mFishByTagPageViewModel;

    public abstract void setFishByTagPageViewModel(@Nullable FishByTagPageViewModel viewModel);

    @Nullable
    public FishByTagPageViewModel getFishByTagPageViewModel() {
        return this.mFishByTagPageViewModel;
    }

    /**
     * Passes through the number of observable local fields the base class should track for this
     * binding.
     */
    protected ContentFishByTagPageBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
