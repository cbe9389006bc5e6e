/*
 * Declares the binding type for the item_home_course_item layout. Its static helpers inflate that
 * layout, or attach to an existing view, through DataBindingUtil and return the result cast to
 * this type. Its one variable, a HomeCourseItemViewModel, is kept in a protected field for the
 * subclass to set and bind.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.home.HomeCourseItemViewModel;

/**
 * 主页课程子项的Item数据绑定
 */

public abstract class ItemHomeCourseItemBinding extends ViewDataBinding {
    // variables
    protected HomeCourseItemViewModel mHomeCourseItemViewModel;

    /**
     * Inflates with no parent, so the new view is left unattached and gets no layout params from a
     * container.
     */
    @NonNull
    public static ItemHomeCourseItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * This variant takes an explicit binding component. The others pass the one returned by
     * android.databinding.DataBindingUtil.getDefaultComponent().
     */
    @Deprecated
    @NonNull
    public static ItemHomeCourseItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemHomeCourseItemBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_home_course_item, null, false, bindingComponent);
    }

    /**
     * When root is non-null it supplies layout params; attachToRoot decides whether the view is
     * also added to it.
     */
    @NonNull
    public static ItemHomeCourseItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemHomeCourseItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemHomeCourseItemBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_home_course_item, root, attachToRoot, bindingComponent);
    }

    /**
     * Wraps a view already inflated from item_home_course_item, using the default binding
     * component.
     */
    public static ItemHomeCourseItemBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemHomeCourseItemBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemHomeCourseItemBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.item_home_course_item);
    }

    /**
     * _localFieldCount is the number of observable slots the subclass will register.
     */
    protected ItemHomeCourseItemBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setHomeCourseItemViewModel(@Nullable HomeCourseItemViewModel HomeCourseItemViewModel);

    /**
     * Returns the last model given to the setter, or null before any is set.
     */
    @Nullable
    public HomeCourseItemViewModel getHomeCourseItemViewModel() {
        return mHomeCourseItemViewModel;
    }
}
