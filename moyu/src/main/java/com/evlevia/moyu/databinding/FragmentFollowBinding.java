/*
 * Gives typed access to the fragment_follow layout and to its one bound variable, a
 * FollowViewModel. The static inflate and bind overloads all reach DataBindingUtil.inflate or
 * ViewDataBinding.bind with this layout's id and a DataBindingComponent, casting the result to
 * this type; when no component is given they use DataBindingUtil.getDefaultComponent(). The getter
 * reads a protected field, which a subclass fills through the abstract setter while also
 * triggering a refresh.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evlevia.moyu.view.fragment.follow.FollowViewModel;

public abstract class FragmentFollowBinding extends android.databinding.ViewDataBinding {
    @Nullable
    public FollowViewModel getFollowViewModel() {
        // Returns null until a view model has been set, and again after the setter is called with
        // null.
        return mFollowViewModel;
    }
    protected FragmentFollowBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * The subclass stores the value in mFollowViewModel and requests a rebind.
     */
    public abstract void setFollowViewModel(@Nullable FollowViewModel FollowViewModel);

    @Nullable
    protected FollowViewModel mFollowViewModel;
    @NonNull
    public static FragmentFollowBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil.getDefaultComponent() as the component, so this form binds the same way as the deprecated
        // four-argument form.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentFollowBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so the caller must add the returned
        // root view itself.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentFollowBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentFollowBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return (FragmentFollowBinding)android.databinding.DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.fragment_follow, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static FragmentFollowBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        return (FragmentFollowBinding)android.databinding.DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.fragment_follow, null, false, component);
    }
    @Deprecated
    public static FragmentFollowBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent component) {
        // The cast is valid only for a view inflated from fragment_follow.
        return (FragmentFollowBinding)bind(component, view, com.evlevia.moyu.R.layout.fragment_follow);
    }
}
