/*
 * Declares the abstract binding for the reply line item, holding one ReplyItemLineViewModel and
 * offering factories for R.layout.item_reply_line_item_view. Inflating goes through
 * DataBindingUtil.inflate and attaching to an existing view goes through ViewDataBinding.bind,
 * both with that layout id. Overloads that lack a component pass the default one. The subclass's
 * setter decides what happens when a model is assigned.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.messagereply.ReplyItemLineViewModel;

public abstract class ItemReplyLineItemViewBinding extends ViewDataBinding {
    /**
     * Holds the model last assigned by the subclass setter; it is null until then.
     */
    protected ReplyItemLineViewModel mReplyItemLineViewModel;

    protected ItemReplyLineItemViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Returns null before any model is set or after null is assigned.
     */
    @Nullable
    public ReplyItemLineViewModel getReplyItemLineViewModel() {
        return mReplyItemLineViewModel;
    }

    public abstract void setReplyItemLineViewModel(@Nullable ReplyItemLineViewModel replyItemLineViewModel);

    /**
     * If attachToRoot is true and root is non-null, the new view is added to root.
     */
    @NonNull
    public static ItemReplyLineItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates through the four-argument overload, passing DataBindingUtil.getDefaultComponent() as the component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemReplyLineItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast assumes this layout maps to this binding type; another type throws
     * ClassCastException.
     */
    @Deprecated
    @NonNull
    public static ItemReplyLineItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return (ItemReplyLineItemViewBinding) android.databinding.DataBindingUtil.inflate(inflater,
                R.layout.item_reply_line_item_view, root, attachToRoot, component);
    }

    /**
     * Passes a null root and false, so the view is created detached.
     */
    @Deprecated
    @NonNull
    public static ItemReplyLineItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        return (ItemReplyLineItemViewBinding) android.databinding.DataBindingUtil.inflate(inflater,
                R.layout.item_reply_line_item_view, null, false, component);
    }

    /**
     * Works on a view already inflated from this layout instead of inflating a new one.
     */
    public static ItemReplyLineItemViewBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemReplyLineItemViewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        return (ItemReplyLineItemViewBinding) ViewDataBinding.bind(component, view, R.layout.item_reply_line_item_view);
    }
}
