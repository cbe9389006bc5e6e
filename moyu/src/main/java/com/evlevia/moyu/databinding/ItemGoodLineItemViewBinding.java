/*
 * Abstract binding for one line item. It holds a GoodItemLineViewModel and declares the setter
 * that a concrete subclass implements, passing the root view and observed-field count straight to
 * ViewDataBinding.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/** Binding for the item_good_line_item_view layout. */
public abstract class ItemGoodLineItemViewBinding extends ViewDataBinding {
    /**
     * Stays null until the setter stores a model.
     */
    @Nullable
    protected com.evlevia.moyu.view.fragment.messagegood.GoodItemLineViewModel mGoodItemLineViewModel;

    protected ItemGoodLineItemViewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setGoodItemLineViewModel(@Nullable com.evlevia.moyu.view.fragment.messagegood.GoodItemLineViewModel goodItemLineViewModel);
}
