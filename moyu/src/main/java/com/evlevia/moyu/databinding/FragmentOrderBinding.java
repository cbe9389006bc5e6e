/*
 * Abstract binding for the fragment_order layout. It holds the nullable OrderViewModel that the
 * concrete subclass assigns in setOrderViewModel. Its static inflate and bind factories without a
 * component argument add DataBindingUtil.getDefaultComponent() and forward to the deprecated
 * overloads. Those overloads call DataBindingUtil with the fragment_order layout id and cast the
 * result to this type.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentOrderBinding extends android.databinding.ViewDataBinding {
    @Nullable
    protected com.evlevia.moyu.view.fragment.order.OrderViewModel mOrderViewModel;

    protected FragmentOrderBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        ) {
        // _localFieldCount is the number of observable slots the subclass tracks;
        // FragmentOrderBindingImpl passes 0.
        super(_bindingComponent, _root, _localFieldCount);
    }
    public static @NonNull FragmentOrderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and the component from DataBindingUtil.getDefaultComponent(), so the returned root is
        // detached.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static @NonNull FragmentOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root may be null. When attachToRoot is true, the inflated view is added to root, and the
        // binding is returned in both cases.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static @NonNull FragmentOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The cast holds because the fragment_order layout id chooses the concrete binding class
        // that DataBindingUtil builds.
        return (FragmentOrderBinding)android.databinding.DataBindingUtil
            .inflate(inflater, com.evlevia.moyu.R.layout.fragment_order, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    public static @NonNull FragmentOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentOrderBinding)android.databinding.DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.fragment_order, null, false, bindingComponent);
    }
    public static @NonNull FragmentOrderBinding bind(@NonNull View view) {
        // view must be the root of an already inflated fragment_order layout; no new views are
        // created.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static @NonNull FragmentOrderBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The same layout id passed here decides which binding class is created for an existing
        // view tree.
        return (FragmentOrderBinding)bind(bindingComponent, view, com.evlevia.moyu.R.layout.fragment_order);
    }
    /**
     * The concrete subclass stores the value in mOrderViewModel and schedules the rebind that
     * pushes it to the views.
     */
    public abstract void setOrderViewModel(@Nullable com.evlevia.moyu.view.fragment.order.OrderViewModel orderViewModel);
    public @Nullable com.evlevia.moyu.view.fragment.order.OrderViewModel getOrderViewModel() {
        // Returns the value last passed to setOrderViewModel, or null if it was never called.
        return mOrderViewModel;
    }
}
