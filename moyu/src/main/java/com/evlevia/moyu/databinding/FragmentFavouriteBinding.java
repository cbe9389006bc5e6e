/*
 * Abstract binding type for the fragment_favourite layout. It exposes two RadioButton views, rbMY
 * and rbSA, and the FavouriteViewModel variable, with the setter left to a subclass. Static
 * factories inflate or bind R.layout.fragment_favourite through DataBindingUtil and cast the
 * result to this type.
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
import com.evlevia.moyu.view.fragment.favourite.FavouriteViewModel;

public abstract class FragmentFavouriteBinding extends ViewDataBinding {
    // views
    @NonNull
    public final RadioButton rbMY;
    @NonNull
    public final RadioButton rbSA;
    // variables
    protected FavouriteViewModel mFavouriteViewModel;

    /**
     * Besides the local field count, the constructor takes the two RadioButtons and stores them in
     * the public fields.
     */
    protected FragmentFavouriteBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , RadioButton rbMY, RadioButton rbSA) {
        super(_bindingComponent, _root, _localFieldCount
            );
        this.rbMY = rbMY;
        this.rbSA = rbSA;
    }
    public abstract void setFavouriteViewModel(@Nullable FavouriteViewModel FavouriteViewModel);

    @Nullable
    public FavouriteViewModel getFavouriteViewModel() {
        return mFavouriteViewModel;
    }

    @NonNull
    public static FragmentFavouriteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component pass DataBindingUtil.getDefaultComponent() as the binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentFavouriteBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and unattached, via the two-argument overload.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentFavouriteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The cast relies on DataBindingUtil producing a FragmentFavouriteBinding for
        // R.layout.fragment_favourite; otherwise it throws ClassCastException.
        return ((FragmentFavouriteBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_favourite, root, attachToRoot, bindingComponent));
    }
    @Deprecated
    @NonNull
    public static FragmentFavouriteBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return ((FragmentFavouriteBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_favourite, null, false, bindingComponent));
    }
    public static FragmentFavouriteBinding bind(@NonNull View view) {
        // Binds an existing view rather than inflating, using the default component.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentFavouriteBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // ViewDataBinding.bind selects the binding from this layout id, and the result is cast to
        // this type.
        return (FragmentFavouriteBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_favourite);
    }
}
