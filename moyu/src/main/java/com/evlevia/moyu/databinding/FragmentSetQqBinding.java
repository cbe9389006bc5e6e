/*
 * Declares the binding type for the fragment_set_qq layout. It holds the SetQqViewModel variable
 * and offers static inflate and bind entry points. Each overload without a DataBindingComponent
 * delegates to a deprecated one using DataBindingUtil.getDefaultComponent(). Those pass
 * R.layout.fragment_set_qq to DataBindingUtil.inflate or ViewDataBinding.bind. A concrete subclass
 * implements setSetQqViewModel, and getSetQqViewModel returns whatever was last stored in
 * mSetQqViewModel.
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
import com.evlevia.moyu.view.fragment.setqq.SetQqViewModel;

/**
 * Subclasses must store the view model in mSetQqViewModel, since the getter reads only that field.
 */
public abstract class FragmentSetQqBinding extends ViewDataBinding {
    // variables
    protected SetQqViewModel mSetQqViewModel;

    /**
     * _localFieldCount is how many observable fields the subclass can register listeners for.
     */
    protected FragmentSetQqBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    //初始化布局
    @NonNull
    public static FragmentSetQqBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSetQqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentSetQqBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With no parent and attachToRoot false, the inflated root is returned without being
        // attached anywhere.
        return (FragmentSetQqBinding) DataBindingUtil.<FragmentSetQqBinding>inflate(inflater, R.layout.fragment_set_qq, null, false, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static FragmentSetQqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentSetQqBinding) DataBindingUtil.<FragmentSetQqBinding>inflate(inflater, R.layout.fragment_set_qq, root, attachToRoot, bindingComponent);
    }

    //视图转成实体类
    public static FragmentSetQqBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSetQqBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The layout id tells ViewDataBinding.bind which binding to produce for the given view.
        return (FragmentSetQqBinding) ViewDataBinding.<FragmentSetQqBinding>bind(bindingComponent, view, R.layout.fragment_set_qq);
    }

    public abstract void setSetQqViewModel(@Nullable SetQqViewModel setQqViewModel);

    @Nullable
    public SetQqViewModel getSetQqViewModel() {
        return mSetQqViewModel;
    }
}
