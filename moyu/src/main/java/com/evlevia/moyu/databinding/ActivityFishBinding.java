/*
 * Abstract binding for the activity_fish layout: it holds the nine views the layout exposes and
 * the FishViewModel variable, and leaves setFishViewModel to a concrete subclass. The static
 * inflate and bind methods all go through DataBindingUtil or ViewDataBinding with
 * R.layout.activity_fish and cast the result to this type, falling back to the default component
 * when none is given.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.activity.fish.FishViewModel;
import com.evlevia.moyu.view.widget.MyScrollView;

public abstract class ActivityFishBinding extends ViewDataBinding {

    // variables
    @Nullable
    protected FishViewModel mFishViewModel;
    // views
    @NonNull
    public final EditText etComment;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivMore;
    @NonNull
    public final ImageView ivShare;
    @NonNull
    public final LinearLayout llTitle;
    @NonNull
    public final LinearLayout llTop;
    @NonNull
    public final ImageView llTopBarBg;
    @NonNull
    public final MyScrollView scrollView;
    @NonNull
    public final Toolbar toolbar;

    /**
     * _localFieldCount goes to ViewDataBinding as the number of observable slots the subclass will
     * register; the view references are stored once here and are final.
     */
    protected ActivityFishBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , EditText etComment
        , ImageView ivBack
        , ImageView ivMore
        , ImageView ivShare
        , LinearLayout llTitle
        , LinearLayout llTop
        , ImageView llTopBarBg
        , MyScrollView scrollView
        , Toolbar toolbar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etComment = etComment;
        this.ivBack = ivBack;
        this.ivMore = ivMore;
        this.ivShare = ivShare;
        this.llTitle = llTitle;
        this.llTop = llTop;
        this.llTopBarBg = llTopBarBg;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
    }

    /**
     * Left to the subclass; this class only declares mFishViewModel, which the getter below
     * returns.
     */
    public abstract void setFishViewModel(@Nullable FishViewModel FishViewModel);

    /**
     * Returns null until a view model has been stored in mFishViewModel.
     */
    @Nullable
    public FishViewModel getFishViewModel() {
        return mFishViewModel;
    }

    /**
     * Uses the component from android.databinding.DataBindingUtil.getDefaultComponent(). With attachToRoot false, root is only
     * the parent for inflation and does not receive the view.
     */
    @NonNull
    public static ActivityFishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates R.layout.activity_fish under root, adding the view to root only when attachToRoot
     * is true, and casts the binding DataBindingUtil returns.
     */
    @Deprecated
    @NonNull
    public static ActivityFishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityFishBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_fish, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityFishBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes a null parent and attachToRoot false, so the root view of the returned binding is not
     * attached anywhere and the caller has to add it to a hierarchy.
     */
    @Deprecated
    @NonNull
    public static ActivityFishBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityFishBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_fish, null, false, bindingComponent);
    }
    /**
     * Expects a view from the activity_fish layout and binds it with the default component, as the
     * inflate variants without a component do.
     */
    public static ActivityFishBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityFishBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityFishBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.activity_fish);
    }
}
