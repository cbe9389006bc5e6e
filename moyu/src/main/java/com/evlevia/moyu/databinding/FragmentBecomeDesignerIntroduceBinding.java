/*
 * Base binding for the fragment_become_designer_introduce layout. It holds the view-model
 * reference that getBecomeDesignerIntroduceViewModel returns and leaves the setter to a subclass.
 * Its static inflate and bind methods either inflate that layout or attach to an existing view.
 * Each short overload passes DataBindingUtil.getDefaultComponent() to the overload that takes a
 * component, which casts the library's result to this type.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.evlevia.moyu.view.fragment.becomedesignerintroduce.BecomeDesignerIntroduceViewModel;

public abstract class FragmentBecomeDesignerIntroduceBinding extends ViewDataBinding {
    // variables
    protected BecomeDesignerIntroduceViewModel mBecomeDesignerIntroduceViewModel;
    /**
     * _localFieldCount is how many observable slots the subclass will register.
     */
    protected FragmentBecomeDesignerIntroduceBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    @Nullable
    public BecomeDesignerIntroduceViewModel getBecomeDesignerIntroduceViewModel() {
        return mBecomeDesignerIntroduceViewModel;
    }
    public abstract void setBecomeDesignerIntroduceViewModel(@Nullable BecomeDesignerIntroduceViewModel BecomeDesignerIntroduceViewModel);
    @NonNull
    public static FragmentBecomeDesignerIntroduceBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // root and attachToRoot go to DataBindingUtil.inflate unchanged.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentBecomeDesignerIntroduceBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return (FragmentBecomeDesignerIntroduceBinding)DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.fragment_become_designer_introduce, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentBecomeDesignerIntroduceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentBecomeDesignerIntroduceBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // With no parent, the layout is inflated with a null parent and false for attachToRoot, so
        // the caller must add the returned root view itself.
        return (FragmentBecomeDesignerIntroduceBinding)DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.fragment_become_designer_introduce, null, false, component);
    }
    public static FragmentBecomeDesignerIntroduceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentBecomeDesignerIntroduceBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // Binds a view that is already inflated from this layout instead of inflating a new one.
        return (FragmentBecomeDesignerIntroduceBinding)ViewDataBinding.bind(component, view, com.evlevia.moyu.R.layout.fragment_become_designer_introduce);
    }
}
