/*
 * Abstract binding for fragment_reply that holds the ReplyViewModel and provides the inflate and
 * bind factories, while FragmentReplyBindingImpl implements the setter. All factories route
 * through DataBindingUtil with R.layout.fragment_reply, using the default component when none is
 * given.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.messagereply.ReplyViewModel;

public abstract class FragmentReplyBinding extends ViewDataBinding {
    /**
     * Null until setReplyViewModel runs; the subclass reads it during executeBindings.
     */
    protected ReplyViewModel mReplyViewModel;

    protected FragmentReplyBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @Nullable
    public ReplyViewModel getReplyViewModel() {
        return mReplyViewModel;
    }

    public abstract void setReplyViewModel(@Nullable ReplyViewModel replyViewModel);

    @NonNull
    public static FragmentReplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentReplyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentReplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        return DataBindingUtil.<FragmentReplyBinding>inflate(inflater, R.layout.fragment_reply, null, false, component);
    }

    /**
     * Expects a view inflated from fragment_reply; the result is cast to this type.
     */
    public static FragmentReplyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentReplyBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        return (FragmentReplyBinding) bind(component, view, R.layout.fragment_reply);
    }

    @Deprecated
    @NonNull
    public static FragmentReplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // The shorter inflate overloads end here, passing root and attachToRoot straight through.
        return DataBindingUtil.<FragmentReplyBinding>inflate(inflater, R.layout.fragment_reply, root, attachToRoot, component);
    }
}
