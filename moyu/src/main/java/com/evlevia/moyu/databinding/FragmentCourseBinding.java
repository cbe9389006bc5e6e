/*
 * Abstract binding type for the fragment_course layout. It holds the CourseViewModel variable and
 * leaves its setter to the concrete subclass. Static factories inflate or bind that layout through
 * DataBindingUtil and cast the result to this type.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.cource.CourseViewModel;

public abstract class FragmentCourseBinding extends ViewDataBinding {
    // variables
    protected CourseViewModel mCourseViewModel;

    protected FragmentCourseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount
            );
    }
    /**
     * FragmentCourseBindingImpl's version stores the model, sets a dirty bit and requests a
     * rebind.
     */
    public abstract void setCourseViewModel(@Nullable CourseViewModel CourseViewModel);

    @Nullable
    public CourseViewModel getCourseViewModel() {
        return mCourseViewModel;
    }

    @NonNull
    public static FragmentCourseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component pass DataBindingUtil.getDefaultComponent() as the binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCourseBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout is inflated detached: the two-argument overload passes a null
        // root and attachToRoot false.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentCourseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The cast relies on DataBindingUtil producing a FragmentCourseBinding for
        // R.layout.fragment_course. Any other binding class would throw ClassCastException here.
        return ((FragmentCourseBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_course, root, attachToRoot, bindingComponent));
    }
    @Deprecated
    @NonNull
    public static FragmentCourseBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return ((FragmentCourseBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_course, null, false, bindingComponent));
    }
    /**
     * Binds a view that is already inflated instead of inflating a new one, using the default
     * binding component.
     */
    public static FragmentCourseBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentCourseBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The layout id tells ViewDataBinding.bind which binding to build for the given view; the
        // result is then cast to this type.
        return (FragmentCourseBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_course);
    }
}
