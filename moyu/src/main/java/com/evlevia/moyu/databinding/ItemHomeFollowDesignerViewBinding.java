/*
 * Declares the typed binding for the item_home_follow_designer_view layout. It holds one
 * HomeFollowDesignerItemViewModel and offers static factories that inflate or bind that layout.
 * Each overload without a component fills in DataBindingUtil's default component and passes down
 * to a deprecated overload. That overload asks DataBindingUtil to inflate or bind the layout and
 * casts the result to this type. The setter is abstract, so the subclass decides which views a new
 * model marks for rebinding.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.homefollow.HomeFollowDesignerItemViewModel;

public abstract class ItemHomeFollowDesignerViewBinding extends ViewDataBinding {

    /**
     * Read by the getter and by the subclass during a binding pass; only the subclass setter also
     * sets the dirty bit and requests a rebind, so a direct write here is not shown until some
     * other change triggers a pass.
     */
    protected HomeFollowDesignerItemViewModel mHomeFollowDesignerItemViewModel;

    protected ItemHomeFollowDesignerViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Implementations store the model and schedule a rebind; null is accepted and leaves the bound
     * values empty on the next pass.
     */
    public abstract void setHomeFollowDesignerItemViewModel(@Nullable HomeFollowDesignerItemViewModel homeFollowDesignerItemViewModel);

    @Nullable
    public HomeFollowDesignerItemViewModel getHomeFollowDesignerItemViewModel() {
        return mHomeFollowDesignerItemViewModel;
    }

    @NonNull
    public static ItemHomeFollowDesignerViewBinding inflate(@NonNull LayoutInflater inflater) {

        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHomeFollowDesignerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {

        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    @Deprecated
    public static ItemHomeFollowDesignerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {

        // With attachToRoot false the root only supplies layout parameters and the caller must add
        // the returned root view itself.
        return (ItemHomeFollowDesignerViewBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_home_follow_designer_view, root, attachToRoot, component);
    }


    @NonNull
    @Deprecated
    public static ItemHomeFollowDesignerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {



        // No parent is given, so the inflated root has no parent layout parameters until a
        // container adds it.
        return (ItemHomeFollowDesignerViewBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_home_follow_designer_view, null, false, component);
    }

    public static ItemHomeFollowDesignerViewBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());

    }

    @Deprecated
    public static ItemHomeFollowDesignerViewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {

        // The cast only succeeds when view is the root of an item_home_follow_designer_view
        // layout, whose id is passed so bind can pick the matching binding.
        return (ItemHomeFollowDesignerViewBinding)bind(component, view, R.layout.item_home_follow_designer_view);
    }
}
