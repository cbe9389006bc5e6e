/*
 * Data binding for the activity_guidance layout. It keeps the iv1 image view and the current
 * GuidanceViewModel, and a subclass supplies the setter that stores the model and schedules a
 * rebind. Every static inflate and bind overload ends in DataBindingUtil or ViewDataBinding, which
 * build the concrete binding for R.layout.activity_guidance and return it cast to this type.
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
import com.evlevia.moyu.view.activity.guidance.GuidanceViewModel;

public abstract class ActivityGuidanceBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iv1;
    /**
     * Holds the last model passed to the setter. It stays null until one is set, and the subclass
     * reads it each time it binds.
     */
    protected GuidanceViewModel mGuidanceViewModel;

    /**
     * The int goes straight to ViewDataBinding as the count of local observable fields; the
     * concrete subclass passes 4.
     */
    protected ActivityGuidanceBinding(android.databinding.DataBindingComponent obj, View view, int i, ImageView imageView) {
        super(obj, view, i);
        this.iv1 = imageView;
    }

    /**
     * Implementations store the model in mGuidanceViewModel so the getter below returns it, then
     * request a rebind.
     */
    public abstract void setGuidanceViewModel(@Nullable GuidanceViewModel guidanceViewModel);

    @Nullable
    public GuidanceViewModel getGuidanceViewModel() {
        return this.mGuidanceViewModel;
    }

    @NonNull
    public static ActivityGuidanceBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Passes along the component from android.databinding.DataBindingUtil.getDefaultComponent(). The overloads below differ
        // only in the parent and the component they pass.
        return inflate(layoutInflater, viewGroup, z, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityGuidanceBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable android.databinding.DataBindingComponent obj) {
        // Uses the given component instead of the default; with z true the new root is attached to
        // viewGroup, with false it only takes that parent's layout params.
        return (ActivityGuidanceBinding) android.databinding.DataBindingUtil.inflate(layoutInflater, R.layout.activity_guidance, viewGroup, z, obj);
    }

    @NonNull
    public static ActivityGuidanceBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityGuidanceBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable android.databinding.DataBindingComponent obj) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // to a hierarchy itself.
        return (ActivityGuidanceBinding) android.databinding.DataBindingUtil.inflate(layoutInflater, R.layout.activity_guidance, null, false, obj);
    }

    public static ActivityGuidanceBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityGuidanceBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent obj) {
        // Binds a view already inflated from activity_guidance instead of inflating a new one.
        return (ActivityGuidanceBinding) ViewDataBinding.bind(obj, view, R.layout.activity_guidance);
    }
}
