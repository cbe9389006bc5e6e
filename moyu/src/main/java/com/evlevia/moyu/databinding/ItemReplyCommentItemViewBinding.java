/*
 * Declares the abstract binding for the reply comment list item. It keeps one
 * ReplyItemCommentViewModel and offers static factories for R.layout.item_reply_comment_item_view.
 * Every inflate overload ends in DataBindingUtil.inflate and every bind overload ends in
 * ViewDataBinding.bind, both with that layout id. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). The abstract setter is where a subclass decides how a new
 * model reaches the views.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.messagereply.ReplyItemCommentViewModel;

public abstract class ItemReplyCommentItemViewBinding extends ViewDataBinding {
    /**
     * The subclass reads this model when it binds, and its setter assigns it; it stays null until
     * a model is set.
     */
    protected ReplyItemCommentViewModel mReplyItemCommentViewModel;

    protected ItemReplyCommentItemViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Returns whatever was last stored, so it is null before the first set or after null is
     * assigned.
     */
    @Nullable
    public ReplyItemCommentViewModel getReplyItemCommentViewModel() {
        return mReplyItemCommentViewModel;
    }

    public abstract void setReplyItemCommentViewModel(@Nullable ReplyItemCommentViewModel replyItemCommentViewModel);

    /**
     * With attachToRoot true and a non-null root, LayoutInflater adds the new view to root.
     */
    @NonNull
    public static ItemReplyCommentItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the same layout as the four-argument overload, passing DataBindingUtil.getDefaultComponent() as the component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemReplyCommentItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast assumes this layout's binding is this type; any other type fails with
     * ClassCastException.
     */
    @Deprecated
    @NonNull
    public static ItemReplyCommentItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return (ItemReplyCommentItemViewBinding) android.databinding.DataBindingUtil.inflate(inflater,
                R.layout.item_reply_comment_item_view, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ItemReplyCommentItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        return (ItemReplyCommentItemViewBinding) android.databinding.DataBindingUtil.inflate(inflater,
                R.layout.item_reply_comment_item_view, null, false, component);
    }

    /**
     * Wraps a view already inflated from this layout instead of creating a new one.
     */
    public static ItemReplyCommentItemViewBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemReplyCommentItemViewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        return (ItemReplyCommentItemViewBinding) ViewDataBinding.bind(component, view, R.layout.item_reply_comment_item_view);
    }
}
