/*
 * Declares the abstract binding for the works reply item, keeping one ReplyItemWorksViewModel and
 * giving factories for R.layout.item_reply_works_item_view. Each inflate overload reaches
 * DataBindingUtil.inflate and each bind overload reaches ViewDataBinding.bind with that layout id.
 * Where no component is given, DataBindingUtil.getDefaultComponent() is used. The subclass
 * implements the setter, which controls whether a new model triggers a rebind.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.messagereply.ReplyItemWorksViewModel;

public abstract class ItemReplyWorksItemViewBinding extends ViewDataBinding {
    /**
     * The subclass setter assigns this model and the subclass reads it when binding; it is null
     * until set.
     */
    protected ReplyItemWorksViewModel mReplyItemWorksViewModel;

    protected ItemReplyWorksItemViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Returns the last stored model, or null if none was set.
     */
    @Nullable
    public ReplyItemWorksViewModel getReplyItemWorksViewModel() {
        return mReplyItemWorksViewModel;
    }

    public abstract void setReplyItemWorksViewModel(@Nullable ReplyItemWorksViewModel replyItemWorksViewModel);

    /**
     * A true attachToRoot with a non-null root adds the inflated view to root.
     */
    @NonNull
    public static ItemReplyWorksItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with DataBindingUtil.getDefaultComponent() as the component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemReplyWorksItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast assumes the layout maps to this binding type; another type fails with
     * ClassCastException.
     */
    @Deprecated
    @NonNull
    public static ItemReplyWorksItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return (ItemReplyWorksItemViewBinding) android.databinding.DataBindingUtil.inflate(inflater,
                R.layout.item_reply_works_item_view, root, attachToRoot, component);
    }

    /**
     * Uses a null root and false, so the returned view has no parent.
     */
    @Deprecated
    @NonNull
    public static ItemReplyWorksItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        return (ItemReplyWorksItemViewBinding) android.databinding.DataBindingUtil.inflate(inflater,
                R.layout.item_reply_works_item_view, null, false, component);
    }

    /**
     * Binds to a view already inflated from this layout rather than creating one.
     */
    public static ItemReplyWorksItemViewBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemReplyWorksItemViewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        return (ItemReplyWorksItemViewBinding) ViewDataBinding.bind(component, view, R.layout.item_reply_works_item_view);
    }
}
