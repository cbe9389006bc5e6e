/*
 * Abstract binding for the fragment_recommend layout: it holds the RecommendViewModel reference
 * and offers static inflate and bind factories, while a subclass supplies the setter. Every
 * factory ends in DataBindingUtil with R.layout.fragment_recommend, and the overloads without a
 * component pass DataBindingUtil's default component.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.recommend.RecommendViewModel;

public abstract class FragmentRecommendBinding extends ViewDataBinding {
    /**
     * Written by the subclass's setter and returned by getRecommendViewModel; null until a view
     * model is set.
     */
    protected RecommendViewModel mRecommendViewModel;

    protected FragmentRecommendBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @Nullable
    public RecommendViewModel getRecommendViewModel() {
        return mRecommendViewModel;
    }

    /**
     * Implemented in FragmentRecommendBindingImpl, where it only stores the reference.
     */
    public abstract void setRecommendViewModel(@Nullable RecommendViewModel recommendViewModel);

    @NonNull
    public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        return DataBindingUtil.<FragmentRecommendBinding>inflate(inflater, R.layout.fragment_recommend, null, false, component);
    }

    /**
     * Binds an already inflated view; the cast assumes the view came from fragment_recommend.
     */
    public static FragmentRecommendBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentRecommendBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        return (FragmentRecommendBinding) bind(component, view, R.layout.fragment_recommend);
    }

    @Deprecated
    @NonNull
    public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // The other inflate overloads funnel here, forwarding root and attachToRoot unchanged.
        return DataBindingUtil.<FragmentRecommendBinding>inflate(inflater, R.layout.fragment_recommend, root, attachToRoot, component);
    }
}
