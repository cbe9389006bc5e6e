/*
 * Binds the item_order layout to an OrderItemViewModel and exposes two of its text views, tvCreate
 * and tvReturn, as public fields. The subclass constructor hands those views in. The static
 * inflate and bind helpers all go through DataBindingUtil or the base bind with the item_order
 * layout id and cast the result to this type. Forms without a component argument use the default
 * component.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.order.OrderItemViewModel;

public abstract class ItemOrderBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvCreate;
    @NonNull
    public final TextView tvReturn;
    /**
     * Stays null until the subclass setter stores a model; the getter returns it unchanged.
     */
    protected OrderItemViewModel mOrderItemViewModel;

    protected ItemOrderBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView tvCreate, TextView tvReturn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvCreate = tvCreate;
        this.tvReturn = tvReturn;
    }
    public abstract void setOrderItemViewModel(@Nullable OrderItemViewModel orderItemViewModel);

    @Nullable
    public OrderItemViewModel getOrderItemViewModel() {
        return mOrderItemViewModel;
    }

    @NonNull
    public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the new view is added to root; when false, root is used only
        // for layout parameters.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemOrderBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_order, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // No parent and no attachment, so the view gets no parent layout parameters.
        return (ItemOrderBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_order, null, false, bindingComponent);
    }

    /**
     * Wraps a view already inflated from item_order rather than inflating again.
     */
    public static ItemOrderBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemOrderBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemOrderBinding)bind(bindingComponent, view, R.layout.item_order);
    }
}
