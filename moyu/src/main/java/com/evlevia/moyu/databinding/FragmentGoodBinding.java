/*
 * Declares the binding type for the fragment_good layout, holding an optional GoodViewModel that
 * subclasses set through setGoodViewModel. Static factories inflate that layout or attach to an
 * already inflated view; each overload without a component fills in
 * DataBindingUtil.getDefaultComponent() and delegates to a Deprecated overload, which makes the
 * single DataBindingUtil or ViewDataBinding call.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.messagegood.GoodViewModel;

public abstract class FragmentGoodBinding extends ViewDataBinding {
    // variables
    @Nullable
    protected GoodViewModel mGoodViewModel;

    /**
     * _localFieldCount is the number of observable slots the subclass tracks and goes straight to
     * ViewDataBinding.
     */
    protected FragmentGoodBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount
        );
    }

    public abstract void setGoodViewModel(@Nullable GoodViewModel GoodViewModel);

    @Nullable
    public GoodViewModel getGoodViewModel() {
        return mGoodViewModel;
    }

    /** Static Binding Methods */
    @NonNull
    public static FragmentGoodBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes DataBindingUtil.getDefaultComponent() as the component argument, and the overload below does the inflation.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /** Static Binding Methods */
    @NonNull
    public static FragmentGoodBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root and attachToRoot are handed through unchanged; only the component is filled in.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /** Static Binding Methods */
    @Deprecated
    @NonNull
    public static FragmentGoodBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent unused) {
        // No parent is given, so the layout comes back unattached; the cast holds only if
        // fragment_good yields this binding type.
        return (FragmentGoodBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_good, null, false, unused);
    }

    /** Static Binding Methods */
    @Deprecated
    @NonNull
    public static FragmentGoodBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent unused) {
        return (FragmentGoodBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_good, root, attachToRoot, unused);
    }

    /** Static Binding Methods */
    public static FragmentGoodBinding bind(@NonNull View view) {
        // Fills in the default component and lets the Deprecated overload do the lookup.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /** Static Binding Methods */
    @Deprecated
    public static FragmentGoodBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent unused) {
        // Builds the binding for a view already inflated from fragment_good, chosen by that layout
        // id.
        return (FragmentGoodBinding) ViewDataBinding.bind(unused, view, R.layout.fragment_good);
    }
}
