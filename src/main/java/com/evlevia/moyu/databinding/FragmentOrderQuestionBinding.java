package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base type for the fragment_order_question layout binding: holds the OrderQuestionViewModel and
 * offers the inflate and bind entry points.
 */
public abstract class FragmentOrderQuestionBinding extends android.databinding.ViewDataBinding {
    @Nullable
    protected com.evlevia.moyu.view.fragment.orderquestion.OrderQuestionViewModel mOrderQuestionViewModel;

    protected FragmentOrderQuestionBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public static @NonNull FragmentOrderQuestionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and the component from d_2.a(), so the returned root is
        // detached.
        return inflate(inflater, android.databinding.d_2.a());
    }
    public static @NonNull FragmentOrderQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.d_2.a());
    }
    @Deprecated
    public static @NonNull FragmentOrderQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds only because fragment_order_question produces a
        // FragmentOrderQuestionBinding.
        return (FragmentOrderQuestionBinding)ViewDataBinding
            .inflateInternal(inflater, com.evlevia.moyu.R.layout.fragment_order_question, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    public static @NonNull FragmentOrderQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (FragmentOrderQuestionBinding)ViewDataBinding.inflateInternal(inflater, com.evlevia.moyu.R.layout.fragment_order_question, null, false, bindingComponent);
    }
    public static @NonNull FragmentOrderQuestionBinding bind(@NonNull View view) {
        return bind(view, android.databinding.d_2.a());
    }
    @Deprecated
    public static @NonNull FragmentOrderQuestionBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds only when view is the root of a fragment_order_question layout.
        return (FragmentOrderQuestionBinding)bind(bindingComponent, view, com.evlevia.moyu.R.layout.fragment_order_question);
    }
    public abstract void setOrderQuestionViewModel(@Nullable com.evlevia.moyu.view.fragment.orderquestion.OrderQuestionViewModel orderQuestionViewModel);
    /**
     * Returns the last value given to setOrderQuestionViewModel; null until then.
     */
    public @Nullable com.evlevia.moyu.view.fragment.orderquestion.OrderQuestionViewModel getOrderQuestionViewModel() {
        return mOrderQuestionViewModel;
    }
}
