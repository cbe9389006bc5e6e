/*
 * Declares the typed binding for the item_home_topic layout. It exposes the layout's
 * PageRecyclerView, a TextView with the id textView and a HomeTopicViewModel variable. The inflate
 * and bind overloads go to DataBindingUtil or ViewDataBinding with R.layout.item_home_topic and
 * cast the result to this type. They use the default binding component when the caller supplies
 * none. Only the getter is concrete; the abstract setter leaves storing and rebinding a new model
 * to the subclass.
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
import com.evlevia.moyu.view.fragment.home.topic.HomeTopicViewModel;
import com.lanlalin.common.widget.rv.pagerv.PageRecyclerView;

public abstract class ItemHomeTopicBinding extends ViewDataBinding {

    /**
     * Last model passed to the setter, or null before any is set.
     */
    protected HomeTopicViewModel mHomeTopicViewModel;

    /**
     * Paged list that the subclass fills from the model's listLayout and listModel.
     */
    @NonNull
    public final PageRecyclerView pageRecyclerView;
    /**
     * Found by id only: no binding expression writes to it, so it is exposed for direct use.
     */
    @NonNull
    public final TextView textView;

    /**
     * The subclass passes 0 for _localFieldCount because it observes no objects.
     */
    protected ItemHomeTopicBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        PageRecyclerView pageRecyclerView, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pageRecyclerView = pageRecyclerView;
        this.textView = textView;
    }

    public abstract void setHomeTopicViewModel(@Nullable HomeTopicViewModel homeTopicViewModel);

    @Nullable
    public HomeTopicViewModel getHomeTopicViewModel() {
        return mHomeTopicViewModel;
    }

    @NonNull
    public static ItemHomeTopicBinding inflate(@NonNull LayoutInflater inflater) {
        // Falls back to the default component from DataBindingUtil.getDefaultComponent().
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passing a root with attachToRoot false gives the inflated view the parent's layout params
     * without adding it.
     */
    @NonNull
    public static ItemHomeTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }


    /**
     * Casts the binding DataBindingUtil returns for this layout id; any other class would throw
     * ClassCastException.
     */
    @Deprecated
    @NonNull
    public static ItemHomeTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemHomeTopicBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_home_topic, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates with no parent, so no container layout params are applied.
     */
    @Deprecated
    @NonNull
    public static ItemHomeTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemHomeTopicBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_home_topic, null, false, bindingComponent);
    }

    /**
     * Wraps a view already inflated from this layout.
     */
    public static ItemHomeTopicBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Looks up the binding for item_home_topic on the given view and casts it.
     */
    @Deprecated
    public static ItemHomeTopicBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemHomeTopicBinding)bind(bindingComponent, view, R.layout.item_home_topic);
    }
}
