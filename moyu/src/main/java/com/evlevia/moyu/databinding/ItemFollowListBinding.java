/*
 * Declares the binding type for the item_follow_list layout: it exposes the round head image as
 * ivHead, holds the FollowListItemViewModel, and offers static inflate and bind factories. Each
 * factory ends in DataBindingUtil with R.layout.item_follow_list, using the default component
 * unless one is given, while ItemFollowListBindingImpl supplies the setter and the binding work.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.activity.follow.FollowListItemViewModel;
import com.evlevia.moyu.view.widget.RoundImageView;

public abstract class ItemFollowListBinding extends ViewDataBinding {

    @NonNull
    public final RoundImageView ivHead;

    /**
     * Written by the subclass setter and returned by the getter; null until a model is set.
     */
    protected FollowListItemViewModel mFollowListItemViewModel;

    protected ItemFollowListBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        RoundImageView ivHead) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivHead = ivHead;
    }

    public abstract void setFollowListItemViewModel(@Nullable FollowListItemViewModel followListItemViewModel);

    @Nullable
    public FollowListItemViewModel getFollowListItemViewModel() {
        return mFollowListItemViewModel;
    }

    @NonNull
    public static ItemFollowListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the returned row is not attached to any view group.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFollowListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated row is added to root; root may be null.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemFollowListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemFollowListBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_follow_list, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static ItemFollowListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemFollowListBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_follow_list, null, false, bindingComponent);
    }
    /**
     * Binds an already inflated item_follow_list view instead of inflating a new one.
     */
    public static ItemFollowListBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemFollowListBinding bind(@NonNull View view,
            @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemFollowListBinding)bind(bindingComponent, view, R.layout.item_follow_list);
    }
}
