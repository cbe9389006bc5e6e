/*
 * Abstract binding for the feedback layout that holds the current FeedbackViewModel and offers
 * static helpers to inflate the layout or bind an existing view. Each helper calls DataBindingUtil
 * or ViewDataBinding with the fragment_feedback layout id and casts the result to this type. The
 * subclass supplies setFeedbackViewModel and the actual view updates.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.feedback.FeedbackViewModel;

public abstract class FragmentFeedbackBinding extends ViewDataBinding {

    /**
     * Written by the subclass's setter and returned as is by the getter below. It is null until a
     * model is set.
     */
    protected FeedbackViewModel mFeedbackViewModel;

    protected FragmentFeedbackBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * The implementation must store the model in mFeedbackViewModel and schedule a rebind.
     */
    public abstract void setFeedbackViewModel(@Nullable FeedbackViewModel feedbackViewModel);

    @Nullable
    public FeedbackViewModel getFeedbackViewModel() {
        return mFeedbackViewModel;
    }

    @NonNull
    public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The overloads without a component delegate to the deprecated ones, supplying the
        // component from DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // With attachToRoot true the inflated layout is added to root. With false, root is still
        // passed to DataBindingUtil.inflate but the layout is not attached.
        return (FragmentFeedbackBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_feedback, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // Passes a null parent and false, so the inflated view has no parent.
        return (FragmentFeedbackBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_feedback, null, false, component);
    }

    public static FragmentFeedbackBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentFeedbackBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // Binds a view that already exists instead of inflating one. The result is cast to this
        // type.
        return (FragmentFeedbackBinding) ViewDataBinding.bind(component, view, R.layout.fragment_feedback);
    }
}
