/*
 * Base binding for a fans-follow item: it keeps a nullable FansItemViewModel for subclasses and
 * declares no view fields. It leaves setFansItemViewModel abstract and hands the observable-field
 * slot count to ViewDataBinding.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/** Binding for the item_fans_follow layout. */
public abstract class ItemFansFollowBinding extends ViewDataBinding {
    @Nullable
    protected com.evlevia.moyu.view.fragment.fans.FansItemViewModel mFansItemViewModel;

    protected ItemFansFollowBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setFansItemViewModel(@Nullable com.evlevia.moyu.view.fragment.fans.FansItemViewModel fansItemViewModel);
}
