/*
 * Declares the binding type for the item_notice_follow_item_view layout. It keeps the
 * NoticeItemFollowViewModel variable and exposes static inflate and bind factories, while the
 * concrete subclass does the actual view updates. Overloads without a component argument take
 * DataBindingUtil's default component and delegate to the deprecated overload that accepts one.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class ItemNoticeFollowItemViewBinding extends android.databinding.ViewDataBinding {

    // variables
    @Nullable
    protected com.evlevia.moyu.view.fragment.messagenotice.NoticeItemFollowViewModel mNoticeItemFollowViewModel;
    /**
     * _localFieldCount tells the base class how many observable slots the subclass registers; it
     * is forwarded unchanged.
     */
    protected ItemNoticeFollowItemViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount
           );
    }
    /**
     * The subclass keeps the model and flags it dirty, so the next binding pass fills the row.
     */
    public abstract void setNoticeItemFollowViewModel(@Nullable com.evlevia.moyu.view.fragment.messagenotice.NoticeItemFollowViewModel NoticeItemFollowViewModel);
    @Nullable
    public com.evlevia.moyu.view.fragment.messagenotice.NoticeItemFollowViewModel getNoticeItemFollowViewModel() {
        return mNoticeItemFollowViewModel;
    }
    @NonNull
    public static ItemNoticeFollowItemViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemNoticeFollowItemViewBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemNoticeFollowItemViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns its binding cast to this type; when
        // attachToRoot is false, root is not given the new view as a child.
        return (ItemNoticeFollowItemViewBinding)android.databinding.DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.item_notice_follow_item_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static ItemNoticeFollowItemViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemNoticeFollowItemViewBinding)android.databinding.DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.item_notice_follow_item_view, null, false, bindingComponent);
    }
    /**
     * Wraps a view already inflated from this layout; the layout id tells the base bind which
     * binding to build.
     */
    public static ItemNoticeFollowItemViewBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemNoticeFollowItemViewBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemNoticeFollowItemViewBinding)bind(bindingComponent, view, com.evlevia.moyu.R.layout.item_notice_follow_item_view);
    }
}
