/*
 * Declares the typed binding for the post item layout. It exposes the avatar image view and the
 * name text view as fields and holds the post view model. Static bind and inflate entry points
 * resolve the layout resource and cast the result to this type. Setting the model is abstract, so
 * a concrete subclass decides how the change is recorded and the views refreshed; the getter only
 * hands back what that setter stored.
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
import com.evlevia.moyu.view.fragment.homefollow.HomeFollowPostViewModel;

public abstract class ItemPostViewBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivHead;
    @NonNull
    public final TextView tvName;
    /**
     * Last model passed to the setter; stays null until one is set, and the getter returns it as
     * is.
     */
    protected HomeFollowPostViewModel mHomeFollowPostViewModel;

    /**
     * Receives the two views already located in the inflated layout; the field count tells the
     * base class how many observable objects it must be ready to watch.
     */
    protected ItemPostViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
    , ImageView ivHead
    , TextView tvName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivHead = ivHead;
        this.tvName = tvName;
    }
    @Deprecated
    public static ItemPostViewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // The cast holds only if the view was inflated from the post item layout; any other layout
        // gives a different binding type.
        return (ItemPostViewBinding)ViewDataBinding.bind(component, view, R.layout.item_post_view);
    }
    /**
     * Same as the two-argument form but uses whatever component is registered as the default with
     * DataBindingUtil.
     */
    public static ItemPostViewBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemPostViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return (ItemPostViewBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_post_view, root, attachToRoot, component);
    }
    /**
     * With attachToRoot false, root only supplies layout parameters and the returned root view
     * stays detached.
     */
    @NonNull
    public static ItemPostViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemPostViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        return (ItemPostViewBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_post_view, (ViewGroup) null, false, component);
    }
    /**
     * Passes a null parent, so the inflated root has no parent layout parameters and is never
     * attached.
     */
    @NonNull
    public static ItemPostViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * A subclass stores the model here and arranges for the views to refresh from it.
     */
    public abstract void setHomeFollowPostViewModel(@Nullable HomeFollowPostViewModel homeFollowPostViewModel);
    @Nullable
    public HomeFollowPostViewModel getHomeFollowPostViewModel() {
        return mHomeFollowPostViewModel;
    }
}
