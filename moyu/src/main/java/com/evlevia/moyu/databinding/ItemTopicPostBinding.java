/*
 * Declares the binding for the item_topic_post layout: four view fields filled by the subclass
 * constructor, a protected TopicPostItemViewModel slot with a getter, and static factories. Each
 * inflate or bind overload without a DataBindingComponent forwards the default component to its
 * deprecated twin. That twin calls DataBindingUtil with R.layout.item_topic_post and casts the
 * result.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.topicpost.TopicPostItemViewModel;

public abstract class ItemTopicPostBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView textView4;
    @NonNull
    public final TextView textView5;
    @NonNull
    public final TextView textView6;

    /**
     * Set by the concrete class's setter and null until a model is bound;
     * getTopicPostItemViewModel returns it unchanged.
     */
    protected TopicPostItemViewModel mTopicPostItemViewModel;

    protected ItemTopicPostBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView imageView, TextView textView4, TextView textView5, TextView textView6) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
    }

    /**
     * ItemTopicPostBindingImpl stores the model, raises a dirty bit and schedules a rebind, so
     * views change on the next pass rather than during this call.
     */
    public abstract void setTopicPostItemViewModel(@Nullable TopicPostItemViewModel topicPostItemViewModel);

    @Nullable
    public TopicPostItemViewModel getTopicPostItemViewModel() {
        return mTopicPostItemViewModel;
    }

    @NonNull
    public static ItemTopicPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil.getDefaultComponent() as the binding component. With attachToRoot true the inflated view is
        // added to root.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemTopicPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemTopicPostBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_topic_post, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemTopicPostBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemTopicPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A null parent with attachToRoot false returns a detached view whose root layout params
        // are not resolved against a parent.
        return (ItemTopicPostBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_topic_post, null, false, bindingComponent);
    }

    public static ItemTopicPostBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemTopicPostBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // For a view already inflated from item_topic_post, this wraps it in a binding rather than
        // inflating a new one.
        return (ItemTopicPostBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.item_topic_post);
    }
}
