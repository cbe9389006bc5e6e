/*
 * Abstract binding for the recommend button item, holding a RecommendButtonViewModel that a
 * concrete subclass sets through the declared setter.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/** Binding for the item_recommend_button layout. */
public abstract class ItemRecommendButtonBinding extends ViewDataBinding {
    /**
     * Null until the setter assigns a model.
     */
    @Nullable
    protected com.evlevia.moyu.view.fragment.recommend.RecommendButtonViewModel mRecommendButtonViewModel;

    /**
     * Forwards the binding component, root view and field count to ViewDataBinding.
     */
    protected ItemRecommendButtonBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setRecommendButtonViewModel(@Nullable com.evlevia.moyu.view.fragment.recommend.RecommendButtonViewModel recommendButtonViewModel);
}
