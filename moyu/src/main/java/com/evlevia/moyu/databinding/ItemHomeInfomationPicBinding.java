/*
 * Declares the typed binding for the item_home_infomation_pic layout, exposing one ImageView and
 * one HomeActivityItemViewModel. The static inflate and bind overloads add the default component
 * when none is given. They then have DataBindingUtil or ViewDataBinding.bind build the binding for
 * this layout id and cast it. The subclass implements the setter that stores the model and
 * schedules a rebind.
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
import com.evlevia.moyu.view.fragment.homeactivity.HomeActivityItemViewModel;

public abstract class ItemHomeInfomationPicBinding extends ViewDataBinding {

    /**
     * The one view exposed publicly; the subclass passes the view at bindings index 1 here and
     * binds a click command and an image to it.
     */
    @NonNull
    public final ImageView imageView2;
    /**
     * Only the subclass setter also marks it dirty; the getter returns it as last set.
     */
    protected HomeActivityItemViewModel mHomeActivityItemViewModel;

    protected ItemHomeInfomationPicBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView imageView2) {
        super(_bindingComponent, _root, _localFieldCount);
        // Assigned once in the constructor and final, so it refers to the same view for the
        // binding's lifetime.
        this.imageView2 = imageView2;
    }

    public abstract void setHomeActivityItemViewModel(@Nullable HomeActivityItemViewModel homeActivityItemViewModel);

    @Nullable
    public HomeActivityItemViewModel getHomeActivityItemViewModel() {
        return mHomeActivityItemViewModel;
    }

    @NonNull
    public static ItemHomeInfomationPicBinding inflate(@NonNull LayoutInflater inflater) {

        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHomeInfomationPicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {

        // Adds the default component and delegates to the four-argument overload.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    @Deprecated
    public static ItemHomeInfomationPicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {

        // With attachToRoot true the layout is added to root, and the binding is still returned.
        return (ItemHomeInfomationPicBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_home_infomation_pic, root, attachToRoot, component);
    }


    @NonNull
    @Deprecated
    public static ItemHomeInfomationPicBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {



        // No parent is supplied, so the root has no parent layout parameters until it is added.
        return (ItemHomeInfomationPicBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_home_infomation_pic, null, false, component);
    }

    public static ItemHomeInfomationPicBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());

    }

    @Deprecated
    public static ItemHomeInfomationPicBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {

        // view must be the root of an item_home_infomation_pic layout for the cast to hold.
        return (ItemHomeInfomationPicBinding)bind(component, view, R.layout.item_home_infomation_pic);
    }
}
