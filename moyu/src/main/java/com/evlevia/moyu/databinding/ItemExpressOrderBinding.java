/*
 * Base binding for an express-order item: it holds a nullable ExpressItemViewModel for subclasses
 * and declares no view fields. It leaves setExpressItemViewModel abstract and passes the
 * observable-field slot count straight to ViewDataBinding.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/** Binding for the item_express_order layout. */
public abstract class ItemExpressOrderBinding extends ViewDataBinding {
    @Nullable
    protected com.evlevia.moyu.view.fragment.express.ExpressItemViewModel mExpressItemViewModel;

    protected ItemExpressOrderBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setExpressItemViewModel(@Nullable com.evlevia.moyu.view.fragment.express.ExpressItemViewModel expressItemViewModel);
}
