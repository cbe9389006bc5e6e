/*
 * Abstract binding for the fragment_order_question layout, holding a nullable
 * OrderQuestionViewModel that the concrete subclass assigns. The inflate and bind factories
 * without a component argument add DataBindingUtil.getDefaultComponent() and forward to the
 * deprecated overloads. Those overloads pass the fragment_order_question layout id to
 * DataBindingUtil and cast the result to this type.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentOrderQuestionBinding extends android.databinding.ViewDataBinding {
    @Nullable
    protected com.evlevia.moyu.view.fragment.orderquestion.OrderQuestionViewModel mOrderQuestionViewModel;

    protected FragmentOrderQuestionBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        ) {
        // The subclass passes the number of observable slots it tracks;
        // FragmentOrderQuestionBindingImpl passes 0.
        super(_bindingComponent, _root, _localFieldCount);
    }
    public static @NonNull FragmentOrderQuestionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and the component from DataBindingUtil.getDefaultComponent(), so the returned root is
        // detached.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static @NonNull FragmentOrderQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is false, root only supplies layout parameters and the view stays
        // detached.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static @NonNull FragmentOrderQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The cast relies on the fragment_order_question layout id, which picks the binding class
        // DataBindingUtil creates.
        return (FragmentOrderQuestionBinding)android.databinding.DataBindingUtil
            .inflate(inflater, com.evlevia.moyu.R.layout.fragment_order_question, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    public static @NonNull FragmentOrderQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentOrderQuestionBinding)android.databinding.DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.fragment_order_question, null, false, bindingComponent);
    }
    public static @NonNull FragmentOrderQuestionBinding bind(@NonNull View view) {
        // Wraps an existing view tree, which must come from the fragment_order_question layout.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static @NonNull FragmentOrderQuestionBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Uses the layout id to pick the binding class for views that are already inflated.
        return (FragmentOrderQuestionBinding)bind(bindingComponent, view, com.evlevia.moyu.R.layout.fragment_order_question);
    }
    /**
     * The subclass decides whether storing the view model also schedules a rebind.
     */
    public abstract void setOrderQuestionViewModel(@Nullable com.evlevia.moyu.view.fragment.orderquestion.OrderQuestionViewModel orderQuestionViewModel);
    public @Nullable com.evlevia.moyu.view.fragment.orderquestion.OrderQuestionViewModel getOrderQuestionViewModel() {
        // Returns the last value stored by setOrderQuestionViewModel, or null before any call.
        return mOrderQuestionViewModel;
    }
}
