/*
 * Binds the item_notice_line_item_view layout to a NoticeItemLineViewModel. Every static inflate
 * and bind method ends in DataBindingUtil.inflate or the base bind, using that one layout id, and
 * casts the result to this type. Forms without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The model sits in a protected field that a subclass fills
 * through the abstract setter.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.messagenotice.NoticeItemLineViewModel;

public abstract class ItemNoticeLineItemViewBinding extends ViewDataBinding {
    /**
     * The getter returns this unchanged; it stays null until a subclass setter stores a model.
     */
    protected NoticeItemLineViewModel mNoticeItemLineViewModel;

    /**
     * The local field count is how many observable slots the base binding tracks; each subclass
     * passes its own number.
     */
    protected ItemNoticeLineItemViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setNoticeItemLineViewModel(@Nullable NoticeItemLineViewModel noticeItemLineViewModel);

    @Nullable
    public NoticeItemLineViewModel getNoticeItemLineViewModel() {
        return mNoticeItemLineViewModel;
    }

    /**
     * When attachToRoot is true the inflated view is added to root; when false, root only supplies
     * layout parameters.
     */
    @NonNull
    public static ItemNoticeLineItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemNoticeLineItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemNoticeLineItemViewBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_notice_line_item_view, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemNoticeLineItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so no parent layout parameters are applied.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemNoticeLineItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemNoticeLineItemViewBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_notice_line_item_view, null, false, bindingComponent);
    }

    /**
     * Wraps a view already inflated from this layout instead of inflating a new one.
     */
    public static ItemNoticeLineItemViewBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemNoticeLineItemViewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemNoticeLineItemViewBinding)bind(bindingComponent, view, R.layout.item_notice_line_item_view);
    }
}
