/*
 * Declares the typed binding for the fragment_address layout. Static inflate and bind methods turn
 * a LayoutInflater or an existing view into a FragmentAddressBinding, and a subclass supplies
 * setAddressViewModel and the update logic. The view model lives in mAddressViewModel, which the
 * getter reads and the subclass setter writes.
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
import com.evlevia.moyu.view.fragment.address.AddressViewModel;

public abstract class FragmentAddressBinding extends ViewDataBinding {
    @NonNull
    public static FragmentAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The non-deprecated overloads pass the default DataBindingComponent, so a caller needing
        // a custom component must use the deprecated forms.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAddressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentAddressBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_address, root, attachToRoot, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static FragmentAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a container itself.
        return (FragmentAddressBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_address, null, false, bindingComponent);
    }
    public static FragmentAddressBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentAddressBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Expects a view that was inflated from fragment_address.
        return (FragmentAddressBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_address);
    }
    /**
     * _localFieldCount tells the base class how many observable slots the subclass may register.
     */
    protected FragmentAddressBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    @Nullable
    public AddressViewModel getAddressViewModel() {
        return mAddressViewModel;
    }
    public abstract void setAddressViewModel(@Nullable AddressViewModel AddressViewModel);
    /**
     * Written by the subclass setter and read by getAddressViewModel; may be null.
     */
    protected AddressViewModel mAddressViewModel;
}
