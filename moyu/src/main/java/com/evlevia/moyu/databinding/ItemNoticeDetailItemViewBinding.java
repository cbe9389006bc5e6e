/*
 * Declares the binding type for the item_notice_detail_item_view layout. It holds the
 * NoticeItemDetailViewModel variable and offers static inflate and bind factories, while the
 * concrete subclass performs the view updates. Each factory without a component argument supplies
 * DataBindingUtil's default component and forwards to the deprecated overload that takes one.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class ItemNoticeDetailItemViewBinding extends android.databinding.ViewDataBinding {

    // variables
    @Nullable
    protected com.evlevia.moyu.view.fragment.messagenotice.NoticeItemDetailViewModel mNoticeItemDetailViewModel;
    /**
     * _localFieldCount is how many observable slots the subclass will register; it is passed
     * unchanged to the base class.
     */
    protected ItemNoticeDetailItemViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount
           );
    }
    /**
     * The subclass stores the model and marks it dirty, so the next binding pass refreshes the
     * row.
     */
    public abstract void setNoticeItemDetailViewModel(@Nullable com.evlevia.moyu.view.fragment.messagenotice.NoticeItemDetailViewModel NoticeItemDetailViewModel);
    @Nullable
    public com.evlevia.moyu.view.fragment.messagenotice.NoticeItemDetailViewModel getNoticeItemDetailViewModel() {
        return mNoticeItemDetailViewModel;
    }
    @NonNull
    public static ItemNoticeDetailItemViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemNoticeDetailItemViewBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemNoticeDetailItemViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns its binding cast to this type; with
        // attachToRoot false, the new view is not added to root.
        return (ItemNoticeDetailItemViewBinding)android.databinding.DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.item_notice_detail_item_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static ItemNoticeDetailItemViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemNoticeDetailItemViewBinding)android.databinding.DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.item_notice_detail_item_view, null, false, bindingComponent);
    }
    /**
     * Wraps a view already inflated from this layout; the layout id tells the base bind which
     * binding to create.
     */
    public static ItemNoticeDetailItemViewBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemNoticeDetailItemViewBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemNoticeDetailItemViewBinding)bind(bindingComponent, view, com.evlevia.moyu.R.layout.item_notice_detail_item_view);
    }
}
