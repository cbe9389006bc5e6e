/*
 * Declares the typed binding for the item_home_stagger_item layout. It holds five public view
 * references (two images and three text views) and the HomeStaggerItemViewModel variable that
 * drives them. Every static inflate and bind overload ends in a DataBindingUtil or ViewDataBinding
 * call with R.layout.item_home_stagger_item and casts the result to this type. Overloads without a
 * component argument pass in the default binding component. The setter is abstract, so the
 * concrete subclass decides how a new model is stored and when the views refresh; the getter only
 * returns the protected field that the subclass writes.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.home.HomeStaggerItemViewModel;

public abstract class ItemHomeStaggerItemBinding extends ViewDataBinding {

    /**
     * Holds the last model passed to the setter. It is null until one is set, and
     * getHomeStaggerItemViewModel returns it unchanged.
     */
    protected HomeStaggerItemViewModel mHomeStaggerItemViewModel;

    @NonNull
    public final ImageView ivHead;
    @NonNull
    public final ImageView ivPic;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvType;

    /**
     * Takes views the subclass has already located and stores them in the final fields.
     * _localFieldCount is handed to ViewDataBinding as the number of observable slots; the
     * subclass passes 1 and uses slot 0 for the item.
     */
    protected ItemHomeStaggerItemBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        ImageView ivHead, ImageView ivPic, TextView tvName, TextView tvTitle, TextView tvType) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivHead = ivHead;
        this.ivPic = ivPic;
        this.tvName = tvName;
        this.tvTitle = tvTitle;
        this.tvType = tvType;
    }

    /**
     * Null is accepted. Implementations must store the model and schedule a rebind themselves.
     */
    public abstract void setHomeStaggerItemViewModel(@Nullable HomeStaggerItemViewModel homeStaggerItemViewModel);

    @Nullable
    public HomeStaggerItemViewModel getHomeStaggerItemViewModel() {
        return mHomeStaggerItemViewModel;
    }

    @NonNull
    public static ItemHomeStaggerItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default binding component from DataBindingUtil.getDefaultComponent(), as every overload without a component
        // does.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passing a root with attachToRoot false lets the parent supply layout params without adding
     * the view, which suits list items.
     */
    @NonNull
    public static ItemHomeStaggerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }


    /**
     * Casts whatever binding DataBindingUtil returns for this layout id; any other binding class
     * for the id would fail here with ClassCastException.
     */
    @Deprecated
    @NonNull
    public static ItemHomeStaggerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemHomeStaggerItemBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_home_stagger_item, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates with no parent, so the root view gets no layout params from a container.
     */
    @Deprecated
    @NonNull
    public static ItemHomeStaggerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemHomeStaggerItemBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_home_stagger_item, null, false, bindingComponent);
    }

    /**
     * Wraps a view already inflated from this layout instead of inflating a new one.
     */
    public static ItemHomeStaggerItemBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes this layout id so the lookup returns the binding registered for
     * item_home_stagger_item, then casts it.
     */
    @Deprecated
    public static ItemHomeStaggerItemBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemHomeStaggerItemBinding)bind(bindingComponent, view, R.layout.item_home_stagger_item);
    }
}
