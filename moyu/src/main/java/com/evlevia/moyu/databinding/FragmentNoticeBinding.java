/*
 * Declares the abstract binding type for the notice screen layout, which exposes no views by id
 * and carries a NoticeViewModel variable. Its static inflate and bind factories hand
 * R.layout.fragment_notice to DataBindingUtil and cast the result to this type. The overloads
 * without a component use DataBindingUtil.getDefaultComponent().
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.messagenotice.NoticeViewModel;

public abstract class FragmentNoticeBinding extends ViewDataBinding {

    protected NoticeViewModel mNoticeViewModel;

    /**
     * The local field count is passed straight through from the subclass, which decides how many
     * observable sources it tracks.
     */
    protected FragmentNoticeBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setNoticeViewModel(@Nullable NoticeViewModel noticeViewModel);

    /**
     * Returns whatever was last stored in mNoticeViewModel, or null if nothing was stored.
     */
    @Nullable
    public NoticeViewModel getNoticeViewModel() {
        return mNoticeViewModel;
    }

    @NonNull
    public static FragmentNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return (FragmentNoticeBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_notice, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and without attaching, through the overload that takes the default
     * component.
     */
    @NonNull
    public static FragmentNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        return (FragmentNoticeBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_notice, null, false, component);
    }
    public static FragmentNoticeBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The cast assumes the view was inflated from fragment_notice.
     */
    @Deprecated
    public static FragmentNoticeBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        return (FragmentNoticeBinding)bind(component, view, R.layout.fragment_notice);
    }
}
