/*
 * Declares the typed handle for the fish-by-tag layout, holding its two radio buttons and the
 * current FishByTagViewModel. Its static factories either inflate fragment_fish_by_tag or attach
 * to a view already inflated from it. Overloads without a component supply DataBindingUtil's
 * default one and forward to those that take it.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.fishbytag.FishByTagViewModel;

public abstract class FragmentFishByTagBinding extends ViewDataBinding {
    /**
     * Null until a subclass stores a view model; getFishByTagViewModel returns it as is.
     */
    protected FishByTagViewModel mFishByTagViewModel;

    @NonNull
    public final RadioButton rbMY;

    @NonNull
    public final RadioButton rbSA;

    /**
     * _localFieldCount is passed up so the base class reserves that many observable slots.
     */
    protected FragmentFishByTagBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , RadioButton rbMY, RadioButton rbSA) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rbMY = rbMY;
        this.rbSA = rbSA;
    }
    /**
     * Left to a subclass; this class itself never writes mFishByTagViewModel.
     */
    public abstract void setFishByTagViewModel(@Nullable FishByTagViewModel fishByTagViewModel);

    @Nullable
    public FishByTagViewModel getFishByTagViewModel() {
        return mFishByTagViewModel;
    }

    @NonNull
    public static FragmentFishByTagBinding inflate(@NonNull LayoutInflater inflater) {
        // The overloads without a component delegate with android.databinding.DataBindingUtil.getDefaultComponent() as the
        // component.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFishByTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentFishByTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // The cast holds only when the layout resolves to this binding type; attachToRoot true
        // adds the new view to root.
        return (FragmentFishByTagBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_fish_by_tag, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentFishByTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // No parent is given, so the inflated view comes back detached.
        return (FragmentFishByTagBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_fish_by_tag, null, false, component);
    }

    public static FragmentFishByTagBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentFishByTagBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // Wraps an existing view from fragment_fish_by_tag instead of inflating one.
        return (FragmentFishByTagBinding)ViewDataBinding.bind(component, view, R.layout.fragment_fish_by_tag);
    }
}
