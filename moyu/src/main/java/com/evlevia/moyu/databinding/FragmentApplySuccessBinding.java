/*
 * Declares the typed binding for the fragment_apply_success layout. Static inflate and bind
 * methods produce a FragmentApplySuccessBinding from a LayoutInflater or an existing view, while a
 * subclass supplies setApplySuccessViewModel and pushes values into the views. The view model is
 * kept in mApplySuccessViewModel, read by the getter and written by the subclass setter.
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
import com.evlevia.moyu.view.fragment.applysuccess.ApplySuccessViewModel;

public abstract class FragmentApplySuccessBinding extends ViewDataBinding {
    @NonNull
    public static FragmentApplySuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The non-deprecated overloads fill in the default DataBindingComponent and delegate to
        // the deprecated forms, which do the real inflation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentApplySuccessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentApplySuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentApplySuccessBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_apply_success, root, attachToRoot, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static FragmentApplySuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must place the returned
        // root view in a container itself.
        return (FragmentApplySuccessBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_apply_success, null, false, bindingComponent);
    }
    public static FragmentApplySuccessBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentApplySuccessBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Expects a view that was inflated from fragment_apply_success.
        return (FragmentApplySuccessBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_apply_success);
    }
    /**
     * _localFieldCount sets how many observable slots the subclass may register with the base
     * class.
     */
    protected FragmentApplySuccessBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    @Nullable
    public ApplySuccessViewModel getApplySuccessViewModel() {
        return mApplySuccessViewModel;
    }
    public abstract void setApplySuccessViewModel(@Nullable ApplySuccessViewModel ApplySuccessViewModel);
    /**
     * Written by the subclass setter and read by getApplySuccessViewModel; may be null.
     */
    protected ApplySuccessViewModel mApplySuccessViewModel;
}
