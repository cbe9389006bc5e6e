/*
 * Declares the typed binding for the content_fish_page layout. Static inflate and bind overloads
 * go through DataBindingUtil or ViewDataBinding.bind with that layout id and cast the result to
 * this type. The view model sits in a protected field that a subclass writes through the abstract
 * setter and that the getter returns as is. Callers obtain an instance first, then set the view
 * model so its data can reach the views.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.fish.FishPageViewModel;

public abstract class ContentFishPageBinding extends ViewDataBinding {
    @NonNull
    public static ContentFishPageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ContentFishPageBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // Relies on the layout id mapping to a subclass of this type. With attachToRoot true, the
        // view is also added to root.
        return (ContentFishPageBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.content_fish_page, root, attachToRoot, component);
    }

    @NonNull
    public static ContentFishPageBinding inflate(LayoutInflater inflater) {
        // Uses the process-wide default component so callers need not pass one.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ContentFishPageBinding inflate(LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // Inflates with no parent and no attachment, so the returned view still has to be placed
        // in a hierarchy.
        return (ContentFishPageBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.content_fish_page, (ViewGroup) null, false, component);
    }

    public static ContentFishPageBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ContentFishPageBinding bind(View view, @Nullable android.databinding.DataBindingComponent component) {
        // Builds a binding over an existing view of this layout instead of inflating a new one.
        return (ContentFishPageBinding) ViewDataBinding.bind(component, view, R.layout.content_fish_page);
    }

    /**
     * Null until the subclass setter stores a value, and null again if null is set.
     */
    protected FishPageViewModel mFishPageViewModel;

    public abstract void setFishPageViewModel(@Nullable FishPageViewModel viewModel);

    @Nullable
    public FishPageViewModel getFishPageViewModel() {
        return this.mFishPageViewModel;
    }

    /**
     * The local field count sets how many observable fields the base class watches.
     */
    protected ContentFishPageBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
