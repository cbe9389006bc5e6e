/*
 * Abstract binding for activity_user_info. It holds the back button and the name text as public
 * fields, and keeps the user info view model for the concrete subclass to bind.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/** Binding for the activity_user_info layout. */
public abstract class ActivityUserInfoBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivBack;

    @NonNull
    public final android.widget.TextView tvName;

    @Nullable
    protected com.evlevia.moyu.view.activity.userinfo.UserInfoViewModel mUserInfoViewModel;

    /**
     * The subclass passes in views from its mapped slots; _localFieldCount sets how many
     * observables it can watch.
     */
    protected ActivityUserInfoBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivBack, android.widget.TextView tvName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBack = ivBack;
        this.tvName = tvName;
    }

    public abstract void setUserInfoViewModel(@Nullable com.evlevia.moyu.view.activity.userinfo.UserInfoViewModel userInfoViewModel);
}
