/*
 * Binds the item_plan_view layout to a PlanItemViewModel held in a protected field that the
 * abstract setter fills in a subclass. The static inflate and bind helpers all reach
 * DataBindingUtil.inflate or the base bind with that one layout id, and cast the result to this
 * type. Forms without a component argument pass the default component.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.plan.PlanItemViewModel;

public abstract class ItemPlanViewBinding extends ViewDataBinding {
    /**
     * Stays null until a subclass setter stores a model; the getter returns it unchanged.
     */
    protected PlanItemViewModel mPlanItemViewModel;

    protected ItemPlanViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setPlanItemViewModel(@Nullable PlanItemViewModel planItemViewModel);

    @Nullable
    public PlanItemViewModel getPlanItemViewModel() {
        return mPlanItemViewModel;
    }

    @NonNull
    public static ItemPlanViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the inflated view is added to root; when false, root is used
        // only for layout parameters.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemPlanViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemPlanViewBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_plan_view, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemPlanViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemPlanViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // No parent and no attachment, so the view gets no parent layout parameters.
        return (ItemPlanViewBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_plan_view, null, false, bindingComponent);
    }

    /**
     * Wraps a view already inflated from item_plan_view rather than inflating again.
     */
    public static ItemPlanViewBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemPlanViewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemPlanViewBinding)bind(bindingComponent, view, R.layout.item_plan_view);
    }
}
