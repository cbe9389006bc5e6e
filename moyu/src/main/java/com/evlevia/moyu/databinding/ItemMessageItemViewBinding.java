/*
 * Binds a message-item layout to a MessageItemViewModel. Callers get an instance from an inflate
 * overload or from bind on an existing view, then call the abstract setter. The concrete subclass
 * stores the model in mMessageItemViewModel and fills the row's texts, images and click handler
 * from it.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.message.MessageItemViewModel;

public abstract class ItemMessageItemViewBinding extends ViewDataBinding {
    /**
     * Holds the model passed to the subclass setter, possibly null; the getter returns it and the
     * subclass reads it during binding.
     */
    protected MessageItemViewModel mMessageItemViewModel;

    protected ItemMessageItemViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setMessageItemViewModel(@Nullable MessageItemViewModel messageItemViewModel);

    @Nullable
    public MessageItemViewModel getMessageItemViewModel() {
        return mMessageItemViewModel;
    }

    @NonNull
    public static ItemMessageItemViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // The overloads without a component pass DataBindingUtil's default component to the
        // component-taking forms.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMessageItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemMessageItemViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // The cast holds because DataBindingUtil builds the binding for
        // R.layout.item_message_item_view, which extends this class.
        return (ItemMessageItemViewBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_message_item_view, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static ItemMessageItemViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable android.databinding.DataBindingComponent component) {
        // Inflated without a parent and left unattached, so the caller owns adding the root to a
        // container.
        return (ItemMessageItemViewBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_message_item_view, null, false, component);
    }

    public static ItemMessageItemViewBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemMessageItemViewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // Binds a view already inflated from this layout rather than creating a new one.
        return (ItemMessageItemViewBinding)bind(component, view, R.layout.item_message_item_view);
    }
}
