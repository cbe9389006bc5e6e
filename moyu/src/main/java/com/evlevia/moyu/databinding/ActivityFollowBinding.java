/*
 * Data binding for the activity_follow layout. It keeps the llCount view and the current
 * FollowActivityViewModel, and a subclass supplies the setter that stores the model and schedules
 * a rebind. Every static inflate and bind overload ends in DataBindingUtil or ViewDataBinding,
 * which build the concrete binding for R.layout.activity_follow and return it cast to this type.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.activity.follow.FollowActivityViewModel;

public abstract class ActivityFollowBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llCount;
    /**
     * Holds the last model passed to the setter. It stays null until one is set, and the subclass
     * reads it each time it binds.
     */
    protected FollowActivityViewModel mFollowActivityViewModel;

    /**
     * The int goes straight to ViewDataBinding as the count of local observable fields; the
     * concrete subclass passes 3.
     */
    protected ActivityFollowBinding(android.databinding.DataBindingComponent obj, View view, int i, LinearLayout linearLayout) {
        super(obj, view, i);
        this.llCount = linearLayout;
    }

    /**
     * Implementations store the model in mFollowActivityViewModel so the getter below returns it,
     * then request a rebind.
     */
    public abstract void setFollowActivityViewModel(@Nullable FollowActivityViewModel followActivityViewModel);

    @Nullable
    public FollowActivityViewModel getFollowActivityViewModel() {
        return this.mFollowActivityViewModel;
    }

    @NonNull
    public static ActivityFollowBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Passes along the component from android.databinding.DataBindingUtil.getDefaultComponent(). The overloads below differ
        // only in the parent and the component they pass.
        return inflate(layoutInflater, viewGroup, z, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityFollowBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable android.databinding.DataBindingComponent obj) {
        // Uses the given component instead of the default; with z true the new root is attached to
        // viewGroup, with false it only takes that parent's layout params.
        return (ActivityFollowBinding) android.databinding.DataBindingUtil.inflate(layoutInflater, R.layout.activity_follow, viewGroup, z, obj);
    }

    @NonNull
    public static ActivityFollowBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityFollowBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable android.databinding.DataBindingComponent obj) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // to a hierarchy itself.
        return (ActivityFollowBinding) android.databinding.DataBindingUtil.inflate(layoutInflater, R.layout.activity_follow, null, false, obj);
    }

    public static ActivityFollowBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityFollowBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent obj) {
        // Binds a view already inflated from activity_follow instead of inflating a new one.
        return (ActivityFollowBinding) ViewDataBinding.bind(obj, view, R.layout.activity_follow);
    }
}
