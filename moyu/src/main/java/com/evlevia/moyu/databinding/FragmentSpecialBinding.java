/*
 * Base type for the fragment_special layout binding: it holds the SpecialViewModel and offers
 * static factories that inflate or bind that layout through DataBindingUtil, leaving
 * setSpecialViewModel to the implementing class. The shorter overloads fill in the default
 * component and pass through to the deprecated overloads that make the actual call.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.special.SpecialViewModel;

public abstract class FragmentSpecialBinding extends ViewDataBinding {

    /**
     * Written by the subclass setter and read back by getSpecialViewModel, which returns null
     * until a model is set.
     */
    protected SpecialViewModel mSpecialViewModel;

    protected FragmentSpecialBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setSpecialViewModel(@Nullable SpecialViewModel specialViewModel);

    @Nullable
    public SpecialViewModel getSpecialViewModel() {
        return mSpecialViewModel;
    }

    @NonNull
    public static FragmentSpecialBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add the root view
        // itself.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSpecialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    @NonNull
    public static FragmentSpecialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // The cast depends on DataBindingUtil returning the binding class registered for
        // fragment_special.
        return ((FragmentSpecialBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_special, root, attachToRoot, component));
    }

    @Deprecated
    @NonNull
    public static FragmentSpecialBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        return ((FragmentSpecialBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_special, null, false, component));
    }

    /**
     * Wraps a view that is already inflated; the cast assumes that view came from
     * fragment_special.
     */
    public static FragmentSpecialBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSpecialBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        return (FragmentSpecialBinding)bind(component, view, R.layout.fragment_special);
    }
}
