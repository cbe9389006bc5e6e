/*
 * Declares the typed handle for the fish fragment layout, holding five of its views and the
 * current FishViewModel. Its static factories either inflate that layout or attach to a view
 * already inflated from it. Each factory without a component argument fills in DataBindingUtil's
 * default component and forwards to the overload that takes one.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.fish.FishViewModel;

public abstract class FragmentFishBinding extends ViewDataBinding {
    /**
     * Set by a subclass's setFishViewModel and null until then, which is what getFishViewModel
     * returns in that case.
     */
    protected FishViewModel mFishViewModel;

    @NonNull
    public final FrameLayout flFish;

    @NonNull
    public final RadioButton rbFind;

    @NonNull
    public final RadioButton rbFollow;

    @NonNull
    public final RadioGroup rgHome;

    @NonNull
    public final Toolbar tvBar;

    /**
     * _localFieldCount is passed up so the base class reserves that many observable slots.
     */
    protected FragmentFishBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , FrameLayout flFish, RadioButton rbFind, RadioButton rbFollow, RadioGroup rgHome
        , Toolbar tvBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flFish = flFish;
        this.rbFind = rbFind;
        this.rbFollow = rbFollow;
        this.rgHome = rgHome;
        this.tvBar = tvBar;
    }
    public abstract void setFishViewModel(@Nullable FishViewModel fishViewModel);

    @Nullable
    public FishViewModel getFishViewModel() {
        return mFishViewModel;
    }

    @NonNull
    public static FragmentFishBinding inflate(@NonNull LayoutInflater inflater) {
        // The overloads without a component delegate with android.databinding.DataBindingUtil.getDefaultComponent() as the
        // component.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentFishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // The cast holds only when the layout resolves to this binding type; with attachToRoot
        // true the new view is added to root.
        return (FragmentFishBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_fish, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentFishBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // With no parent and attachToRoot false, the inflated view comes back detached for the
        // caller to place.
        return (FragmentFishBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_fish, null, false, component);
    }

    public static FragmentFishBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentFishBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // Wraps a view already inflated from fragment_fish instead of inflating a new one.
        return (FragmentFishBinding)ViewDataBinding.bind(component, view, R.layout.fragment_fish);
    }
}
