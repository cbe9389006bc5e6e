/*
 * Abstract binding type for the fragment_fans layout. It carries the FansViewModel variable and an
 * abstract setter implemented by FragmentFansBindingImpl. Static factories inflate or bind
 * R.layout.fragment_fans through DataBindingUtil and cast the result to this type.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.fans.FansViewModel;

public abstract class FragmentFansBinding extends ViewDataBinding {
    // variables
    protected FansViewModel mFansViewModel;

    protected FragmentFansBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount
            );
    }
    /**
     * The shown implementation stores the model, sets dirty bit 0x1 and requests a rebind.
     */
    public abstract void setFansViewModel(@Nullable FansViewModel FansViewModel);

    @Nullable
    public FansViewModel getFansViewModel() {
        return mFansViewModel;
    }

    @NonNull
    public static FragmentFansBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component use DataBindingUtil.getDefaultComponent() as the binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentFansBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached: the two-argument overload passes a null root and attachToRoot false.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentFansBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The cast relies on DataBindingUtil returning a FragmentFansBinding for
        // R.layout.fragment_fans. A different class would throw ClassCastException.
        return ((FragmentFansBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_fans, root, attachToRoot, bindingComponent));
    }
    @Deprecated
    @NonNull
    public static FragmentFansBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return ((FragmentFansBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_fans, null, false, bindingComponent));
    }
    public static FragmentFansBinding bind(@NonNull View view) {
        // Attaches a binding to an already inflated view instead of inflating, with the default
        // component.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentFansBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The layout id picks the binding that ViewDataBinding.bind builds. The result is cast to
        // this type.
        return (FragmentFansBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_fans);
    }
}
