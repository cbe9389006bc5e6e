/*
 * Declares the typed binding for the item_home_topic_list layout, exposing its ivPic image and a
 * HomeTopicItemViewModel variable. The inflate and bind overloads lead to DataBindingUtil or
 * ViewDataBinding with R.layout.item_home_topic_list. They fill in the default binding component
 * when none is passed and cast the result to this type. The setter is abstract, so the subclass
 * controls how a model is stored and rebound; the getter returns the protected field that the
 * subclass writes.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.home.topic.HomeTopicItemViewModel;

public abstract class ItemHomeTopicListBinding extends ViewDataBinding {

    /**
     * Last model given to the setter; null until one is set.
     */
    protected HomeTopicItemViewModel mHomeTopicItemViewModel;

    @NonNull
    public final ImageView ivPic;

    /**
     * Stores the image view the subclass located. _localFieldCount is 0 for the subclass here,
     * which observes nothing.
     */
    protected ItemHomeTopicListBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        ImageView ivPic) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivPic = ivPic;
    }

    public abstract void setHomeTopicItemViewModel(@Nullable HomeTopicItemViewModel homeTopicItemViewModel);

    @Nullable
    public HomeTopicItemViewModel getHomeTopicItemViewModel() {
        return mHomeTopicItemViewModel;
    }

    @NonNull
    public static ItemHomeTopicListBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component from DataBindingUtil.getDefaultComponent().
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot false, the root only supplies layout params and the view is not added.
     */
    @NonNull
    public static ItemHomeTopicListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }


    /**
     * Casts the binding returned for this layout id; any other class would throw
     * ClassCastException.
     */
    @Deprecated
    @NonNull
    public static ItemHomeTopicListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemHomeTopicListBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_home_topic_list, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates with no parent, so no container layout params are applied.
     */
    @Deprecated
    @NonNull
    public static ItemHomeTopicListBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemHomeTopicListBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_home_topic_list, null, false, bindingComponent);
    }

    /**
     * Wraps a view already inflated from this layout.
     */
    public static ItemHomeTopicListBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Looks up the binding for item_home_topic_list on the given view and casts it.
     */
    @Deprecated
    public static ItemHomeTopicListBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemHomeTopicListBinding)bind(bindingComponent, view, R.layout.item_home_topic_list);
    }
}
