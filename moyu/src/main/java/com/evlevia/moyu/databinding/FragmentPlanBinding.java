/*
 * Gives typed access to the fragment_plan layout and carries the PlanViewModel it shows. The
 * overloads without a component argument fetch DataBindingUtil's default component and forward to
 * those that take one. Those ask DataBindingUtil to inflate or bind R.layout.fragment_plan and
 * cast the result to this type. A subclass implements the abstract setter, and the getter returns
 * whatever was last stored, null before any set.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.plan.PlanViewModel;

public abstract class FragmentPlanBinding extends ViewDataBinding {

    /**
     * Shared with the subclass, which writes it in the setter and reads it when binding, so a new
     * value shows only after the next pass.
     */
    protected PlanViewModel mPlanViewModel;
    protected FragmentPlanBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setPlanViewModel(@Nullable PlanViewModel planViewModel);

    @Nullable
    public PlanViewModel getPlanViewModel() {
        return mPlanViewModel;
    }

    @NonNull
    public static FragmentPlanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPlanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentPlanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // With attachToRoot true the inflated layout is added to root; with false, root only
        // shapes the layout parameters, as LayoutInflater does.
        return (FragmentPlanBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_plan, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentPlanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable android.databinding.DataBindingComponent component) {
        return (FragmentPlanBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_plan, null, false, component);
    }

    public static FragmentPlanBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentPlanBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // Binds to an already inflated tree, which is expected to be rooted in fragment_plan,
        // instead of inflating a new one.
        return (FragmentPlanBinding)bind(component, view, R.layout.fragment_plan);
    }
}
