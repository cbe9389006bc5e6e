/*
 * Abstract binding type for the set description layout. It stores a SetDescriptionViewModel for
 * getSetDescriptionViewModel and leaves the setter to a subclass, and it exposes no views by id.
 * The inflate and bind overloads without a component fill in DataBindingUtil's default component
 * and delegate to the overloads that take one. Those inflate or bind
 * R.layout.fragment_set_description and cast the result to this type.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;

public abstract class FragmentSetDescriptionBinding extends ViewDataBinding {
    protected com.evlevia.moyu.view.fragment.setdescription.SetDescriptionViewModel mSetDescriptionViewModel;

    /**
     * _localFieldCount is passed straight to the base, leaving the subclass to decide how many
     * observable slots it registers.
     */
    protected FragmentSetDescriptionBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setSetDescriptionViewModel(@Nullable com.evlevia.moyu.view.fragment.setdescription.SetDescriptionViewModel setDescriptionViewModel);

    @Nullable
    public com.evlevia.moyu.view.fragment.setdescription.SetDescriptionViewModel getSetDescriptionViewModel() {
        return mSetDescriptionViewModel;
    }

    @NonNull
    public static FragmentSetDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSetDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds an existing view hierarchy instead of inflating one.
     */
    public static FragmentSetDescriptionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentSetDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return (FragmentSetDescriptionBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_set_description, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentSetDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // A null parent with attachToRoot set to false returns a root that is not attached to any
        // view group.
        return (FragmentSetDescriptionBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_set_description, null, false, component);
    }

    @Deprecated
    public static FragmentSetDescriptionBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // The cast holds only when the view's layout is fragment_set_description.
        return (FragmentSetDescriptionBinding)bind(component, view, R.layout.fragment_set_description);
    }
}
