/*
 * Declares the typed binding for the project detail buyer item layout. It holds a buyer view model
 * and offers static bind and inflate entry points that resolve the layout resource and cast the
 * result. The layout's views are not exposed as fields, so callers reach them only through the
 * root. A concrete subclass supplies the setter that records the model and refreshes the view.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.activity.project.BuyManViewModel;

public abstract class ItemProjectDetailBuyManViewBinding extends ViewDataBinding {
    /**
     * Holds whatever the setter last stored, null until then; the getter returns it unchanged.
     */
    protected BuyManViewModel mBuyManViewModel;

    /**
     * No view fields are passed up; only the count of observable objects reaches the base class.
     */
    protected ItemProjectDetailBuyManViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    @Deprecated
    public static ItemProjectDetailBuyManViewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // The cast succeeds only for a view inflated from the buyer item layout.
        return (ItemProjectDetailBuyManViewBinding)ViewDataBinding.bind(component, view, R.layout.item_project_detail_buy_man_view);
    }
    /**
     * Delegates to the component form with the default component from DataBindingUtil.
     */
    public static ItemProjectDetailBuyManViewBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemProjectDetailBuyManViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return (ItemProjectDetailBuyManViewBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_project_detail_buy_man_view, root, attachToRoot, component);
    }
    /**
     * When attachToRoot is false, root only provides layout parameters.
     */
    @NonNull
    public static ItemProjectDetailBuyManViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemProjectDetailBuyManViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        return (ItemProjectDetailBuyManViewBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_project_detail_buy_man_view, (ViewGroup) null, false, component);
    }
    /**
     * Inflates with no parent, so the returned root is detached and has no parent layout
     * parameters.
     */
    @NonNull
    public static ItemProjectDetailBuyManViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * A subclass must keep the model and trigger a refresh of the bound image.
     */
    public abstract void setBuyManViewModel(@Nullable BuyManViewModel buyManViewModel);
    @Nullable
    public BuyManViewModel getBuyManViewModel() {
        return mBuyManViewModel;
    }
}
