/*
 * Abstract binding for the plan dialog layout, holding the PlanDialogViewModel that the concrete
 * binding reads when it fills the views. Its static inflate and bind overloads route through
 * DataBindingUtil or ViewDataBinding.bind with R.layout.dialog_plan_dialog and cast the result.
 * The shorter overloads pass the default binding component to the longer ones. Callers set the
 * view model through the abstract setter, whose implementation must mark the binding dirty.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.dialog.plan.PlanDialogViewModel;

public abstract class DialogPlanDialogBinding extends ViewDataBinding {
    /**
     * Written only by the subclass setter and null until a model is set; the getter returns it as
     * is.
     */
    protected PlanDialogViewModel mPlanDialogViewModel;

    protected DialogPlanDialogBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * Implementations store the model and schedule a rebind, so a new model, or null, replaces
     * everything the views show.
     */
    public abstract void setPlanDialogViewModel(@Nullable PlanDialogViewModel planDialogViewModel);
    @Nullable
    public PlanDialogViewModel getPlanDialogViewModel() {
        return mPlanDialogViewModel;
    }
    @NonNull
    public static DialogPlanDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil.getDefaultComponent() as the binding component. The four-argument overload takes the component
        // explicitly.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Casts whatever binding DataBindingUtil returns for this layout, so a layout registered to
     * another binding class would throw ClassCastException here.
     */
    @Deprecated
    @NonNull
    public static DialogPlanDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (DialogPlanDialogBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.dialog_plan_dialog, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogPlanDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, so no parent layout params are applied to the
     * root and the caller must add it somewhere.
     */
    @Deprecated
    @NonNull
    public static DialogPlanDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (DialogPlanDialogBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.dialog_plan_dialog, null, false, bindingComponent);
    }
    /**
     * The view must be the root of an inflated dialog_plan_dialog layout for the cast in the next
     * overload to hold.
     */
    public static DialogPlanDialogBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Hands the view and the layout id to ViewDataBinding.bind together with the given component.
     */
    @Deprecated
    public static DialogPlanDialogBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (DialogPlanDialogBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.dialog_plan_dialog);
    }
}
