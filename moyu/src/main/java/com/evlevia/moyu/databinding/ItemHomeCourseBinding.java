/*
 * Declares the binding type for the item_home_course layout. It keeps the HomeCourseViewModel
 * variable and provides static factories that inflate the layout or wrap an existing view through
 * DataBindingUtil. The abstract setter is left to subclasses, and the getter returns the last
 * stored model, which is null until one is set.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.view.fragment.home.HomeCourseViewModel;

public abstract class ItemHomeCourseBinding extends ViewDataBinding {
  // variables
    protected HomeCourseViewModel mHomeCourseViewModel;

    protected ItemHomeCourseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        ) {
        super( _bindingComponent, _root, _localFieldCount);
    }
    /**
     * Implementations store the model, mark it dirty and request a rebind.
     */
    public abstract void setHomeCourseViewModel(@Nullable HomeCourseViewModel HomeCourseViewModel);

     @Nullable
    public HomeCourseViewModel getHomeCourseViewModel(){
        return mHomeCourseViewModel;
    }
    @NonNull
    public static ItemHomeCourseBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default component. When root is non-null and attachToRoot is true, the view is
        // added to root.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemHomeCourseBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // DataBindingUtil resolves the binding class for item_home_course, and the cast requires
        // it to be this type.
        return ((ItemHomeCourseBinding)android.databinding.DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.item_home_course, root, attachToRoot, component));
    }
    @NonNull
    public static ItemHomeCourseBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemHomeCourseBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // Passing no parent returns a detached view that has no parent layout params applied.
        return ((ItemHomeCourseBinding)android.databinding.DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.item_home_course, null, false, component));
    }
    public static ItemHomeCourseBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemHomeCourseBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent component) {
        // Wraps an existing view inflated from item_home_course rather than inflating again.
        return ((ItemHomeCourseBinding)bind(component, view, com.evlevia.moyu.R.layout.item_home_course));
    }
}
