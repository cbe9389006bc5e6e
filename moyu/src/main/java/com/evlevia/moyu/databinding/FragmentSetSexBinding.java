/*
 * Declares the binding type for the fragment_set_sex layout. It holds the SetSexViewModel
 * variable, exposes the RadioButtons rbFemale and rbMale as public final fields, and offers static
 * inflate and bind entry points. Each overload without a DataBindingComponent passes
 * DataBindingUtil.getDefaultComponent() to a deprecated one. That one hands
 * R.layout.fragment_set_sex to DataBindingUtil.inflate or ViewDataBinding.bind. A concrete
 * subclass supplies the two RadioButtons through the constructor and implements
 * setSetSexViewModel, while getSetSexViewModel returns mSetSexViewModel as last stored.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.setsex.SetSexViewModel;

public abstract class FragmentSetSexBinding extends ViewDataBinding {
    // variables
    protected SetSexViewModel mSetSexViewModel;
    @NonNull
    public final RadioButton rbFemale;
    @NonNull
    public final RadioButton rbMale;

    /**
     * The RadioButtons are assigned once here and never reassigned, so callers can keep the
     * references for the binding's lifetime.
     */
    protected FragmentSetSexBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, RadioButton rbFemale, RadioButton rbMale) {
        super(_bindingComponent, _root, _localFieldCount);
    
        this.rbFemale = rbFemale;
        this.rbMale = rbMale;
    }

    //初始化布局
    @NonNull
    public static FragmentSetSexBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSetSexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With a root and attachToRoot false, root only supplies layout parameters and the
        // inflated view is not added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentSetSexBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentSetSexBinding) DataBindingUtil.<FragmentSetSexBinding>inflate(inflater, R.layout.fragment_set_sex, null, false, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static FragmentSetSexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentSetSexBinding) DataBindingUtil.<FragmentSetSexBinding>inflate(inflater, R.layout.fragment_set_sex, root, attachToRoot, bindingComponent);
    }

    //视图转成实体类
    public static FragmentSetSexBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSetSexBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentSetSexBinding) ViewDataBinding.<FragmentSetSexBinding>bind(bindingComponent, view, R.layout.fragment_set_sex);
    }

    /**
     * Implementations must store the value in mSetSexViewModel, the only field getSetSexViewModel
     * reads.
     */
    public abstract void setSetSexViewModel(@Nullable SetSexViewModel setSexViewModel);

    @Nullable
    public SetSexViewModel getSetSexViewModel() {
        return mSetSexViewModel;
    }
}
