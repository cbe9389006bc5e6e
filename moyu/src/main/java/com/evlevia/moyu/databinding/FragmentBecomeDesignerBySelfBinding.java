/*
 * Declares the binding type for the fragment_become_designer_by_self layout. It exposes two radio
 * buttons and a recycler view as fixed public fields and holds the view model reference, whose
 * setter is left to a subclass. The static inflate and bind methods all go through DataBindingUtil
 * or ViewDataBinding with that layout id and cast the result to this type. Overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent().
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.becomedesignerbyself.BecomeDesignerBySelfViewModel;

public abstract class FragmentBecomeDesignerBySelfBinding extends ViewDataBinding {
    @NonNull
    public final RadioButton rbIdea;
    @NonNull
    public final RadioButton rbPaint;
    @NonNull
    public final RecyclerView recycleView;

    protected BecomeDesignerBySelfViewModel mBecomeDesignerBySelfViewModel;

    /**
     * The views are handed in by the subclass once it has looked them up; _localFieldCount goes
     * unchanged to ViewDataBinding.
     */
    protected FragmentBecomeDesignerBySelfBinding(android.databinding.DataBindingComponent _bindingComponent, View _root,
        int _localFieldCount, RadioButton rbIdea, RadioButton rbPaint, RecyclerView recycleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rbIdea = rbIdea;
        this.rbPaint = rbPaint;
        this.recycleView = recycleView;
    }

    /**
     * Subclasses store the model and schedule a rebind; the getter below only returns the stored
     * reference, which is null until a model is set.
     */
    public abstract void setBecomeDesignerBySelfViewModel(@Nullable BecomeDesignerBySelfViewModel becomeDesignerBySelfViewModel);

    @Nullable
    public BecomeDesignerBySelfViewModel getBecomeDesignerBySelfViewModel() {
        return mBecomeDesignerBySelfViewModel;
    }

    @NonNull
    public static FragmentBecomeDesignerBySelfBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBecomeDesignerBySelfBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentBecomeDesignerBySelfBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The cast holds only if the layout id maps to this binding type; attachToRoot decides
        // whether the new view is added to root.
        return (FragmentBecomeDesignerBySelfBinding) DataBindingUtil.inflate(inflater,
                R.layout.fragment_become_designer_by_self, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static FragmentBecomeDesignerBySelfBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With a null parent and attachToRoot false, the inflated view is returned detached, and
        // the caller adds it to a parent itself.
        return (FragmentBecomeDesignerBySelfBinding) DataBindingUtil.inflate(inflater,
                R.layout.fragment_become_designer_by_self, null, false, bindingComponent);
    }

    public static FragmentBecomeDesignerBySelfBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentBecomeDesignerBySelfBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Binds to a view that already exists, which must have been inflated from
        // fragment_become_designer_by_self for the cast to succeed.
        return (FragmentBecomeDesignerBySelfBinding) ViewDataBinding.bind(bindingComponent, view,
                R.layout.fragment_become_designer_by_self);
    }
}
