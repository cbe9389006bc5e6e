/*
 * Abstract binding for a recommended tag item, holding a ProjectTagRecommendItemViewModel and
 * declaring its setter for a concrete subclass to implement.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/** Binding for the item_project_tag_recommend layout. */
public abstract class ItemProjectTagRecommendBinding extends ViewDataBinding {
    /**
     * Null until set; the concrete binding reads it when rebinding.
     */
    @Nullable
    protected com.evlevia.moyu.view.activity.project.ProjectTagRecommendItemViewModel mProjectTagRecommendItemViewModel;

    /**
     * Hands all three arguments to ViewDataBinding as they are.
     */
    protected ItemProjectTagRecommendBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setProjectTagRecommendItemViewModel(@Nullable com.evlevia.moyu.view.activity.project.ProjectTagRecommendItemViewModel projectTagRecommendItemViewModel);
}
