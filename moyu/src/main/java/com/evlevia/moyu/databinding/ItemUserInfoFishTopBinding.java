/*
 * Declares the binding for the item_user_info_fish_top layout. It exposes tvFans, tvFollow and
 * vFollow, keeps a UserInfoFishTopItemViewModel for the concrete class to read, and offers static
 * inflate and bind entry points. Overloads without a DataBindingComponent hand the default
 * component to the deprecated overloads, which go through DataBindingUtil or ViewDataBinding.bind
 * with this layout and cast the result.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.activity.userinfo.UserInfoFishTopItemViewModel;

public abstract class ItemUserInfoFishTopBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvFans;
    @NonNull
    public final TextView tvFollow;
    @NonNull
    public final View vFollow;

    /**
     * Assigned by setUserInfoFishTopItemViewModel in ItemUserInfoFishTopBindingImpl and null
     * before that; the getter returns it as stored.
     */
    protected UserInfoFishTopItemViewModel mUserInfoFishTopItemViewModel;

    protected ItemUserInfoFishTopBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView tvFans, TextView tvFollow, View vFollow) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvFans = tvFans;
        this.tvFollow = tvFollow;
        this.vFollow = vFollow;
    }

    /**
     * The implementation in ItemUserInfoFishTopBindingImpl stores the model, raises bit 0x8 and
     * schedules a rebind, so the views update on the next pass, not inside this call.
     */
    public abstract void setUserInfoFishTopItemViewModel(@Nullable UserInfoFishTopItemViewModel userInfoFishTopItemViewModel);

    @Nullable
    public UserInfoFishTopItemViewModel getUserInfoFishTopItemViewModel() {
        return mUserInfoFishTopItemViewModel;
    }

    @NonNull
    public static ItemUserInfoFishTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil.getDefaultComponent() as the binding component. With attachToRoot true the view is added to
        // root.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemUserInfoFishTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemUserInfoFishTopBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_user_info_fish_top, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemUserInfoFishTopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemUserInfoFishTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With no parent and attachToRoot false, the inflated view comes back unattached, and its
        // root layout params are not resolved against a parent.
        return (ItemUserInfoFishTopBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_user_info_fish_top, null, false, bindingComponent);
    }

    public static ItemUserInfoFishTopBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemUserInfoFishTopBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Use this when the view was already inflated from item_user_info_fish_top; it builds a
        // binding over the existing views.
        return (ItemUserInfoFishTopBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.item_user_info_fish_top);
    }
}
