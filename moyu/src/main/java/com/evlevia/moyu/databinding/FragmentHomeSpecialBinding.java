/*
 * Abstract binding type for the fragment_home_special layout that holds a HomeSpecialViewModel and
 * offers static factories. The three non-deprecated factories pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads. Those overloads ask
 * DataBindingUtil.inflate or ViewDataBinding.bind to build the binding for the layout resource and
 * cast the result. A subclass must implement setHomeSpecialViewModel, and the getter returns the
 * protected field that the subclass writes.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evlevia.moyu.view.fragment.homespecial.HomeSpecialViewModel;

public abstract class FragmentHomeSpecialBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public static FragmentHomeSpecialBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component; attachToRoot decides whether the inflated view is
        // added to root.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentHomeSpecialBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentHomeSpecialBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentHomeSpecialBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentHomeSpecialBinding)android.databinding.DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.fragment_home_special, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static FragmentHomeSpecialBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // This overload has no parent: it inflates with a null root and attachToRoot false, so the
        // returned view is detached.
        return (FragmentHomeSpecialBinding)android.databinding.DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.fragment_home_special, null, false, bindingComponent);
    }
    @Deprecated
    public static FragmentHomeSpecialBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Binds an already inflated view instead of inflating one; the view is expected to come
        // from fragment_home_special.
        return (FragmentHomeSpecialBinding)android.databinding.ViewDataBinding.bind(bindingComponent, view, com.evlevia.moyu.R.layout.fragment_home_special);
    }

    protected FragmentHomeSpecialBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount
        );
    }
    public abstract void setHomeSpecialViewModel(@Nullable HomeSpecialViewModel homeSpecialViewModel);

    @Nullable
    public HomeSpecialViewModel getHomeSpecialViewModel() {
        return mHomeSpecialViewModel;
    }

    /**
     * Written by the subclass setter and read in its binding pass; it stays null until a view
     * model is set.
     */
    protected HomeSpecialViewModel mHomeSpecialViewModel;
}
