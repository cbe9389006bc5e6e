/*
 * Base type for the choiceness screen binding. It holds the ChoicenessViewModel field that a
 * subclass fills through the abstract setter, and it offers static factories that either inflate
 * R.layout.fragment_choiceness or bind an existing view through DataBindingUtil. The shorter
 * overloads supply DataBindingUtil's default component and forward to the overloads that take a
 * component explicitly.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.choiceness.ChoicenessViewModel;

public abstract class FragmentChoicenessBinding extends ViewDataBinding {
    /**
     * Written by the subclass's setChoicenessViewModel and returned by the getter. It is null
     * until a view model is set.
     */
    protected ChoicenessViewModel mChoicenessViewModel;
    protected FragmentChoicenessBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * The implementation in this document stores the value, sets a dirty bit and requests a
     * rebind.
     */
    public abstract void setChoicenessViewModel(@Nullable ChoicenessViewModel ChoicenessViewModel);

    @Nullable
    public ChoicenessViewModel getChoicenessViewModel() {
        return mChoicenessViewModel;
    }

    @NonNull
    public static FragmentChoicenessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The non-deprecated overloads delegate with the component returned by DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent and without attaching, through the two-argument overload that
     * passes null and false.
     */
    @NonNull
    public static FragmentChoicenessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds a view that was already inflated from fragment_choiceness instead of inflating a new
     * one.
     */
    public static FragmentChoicenessBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    @Deprecated
    public static FragmentChoicenessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Casts the binding that DataBindingUtil creates for fragment_choiceness to this type.
        return (FragmentChoicenessBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_choiceness, root, attachToRoot, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static FragmentChoicenessBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentChoicenessBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_choiceness, null, false, bindingComponent);
    }
    @Deprecated
    public static FragmentChoicenessBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentChoicenessBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_choiceness);
    }
}
