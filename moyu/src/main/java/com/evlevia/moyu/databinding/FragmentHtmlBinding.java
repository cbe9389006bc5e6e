/*
 * Abstract binding type for the fragment_html layout, holding an HtmlViewModel. It exposes the
 * layout's two views, a FrameLayout and a ProgressWebView, as public final fields. Static
 * factories inflate or bind the layout through DataBindingUtil, using the default binding
 * component when none is given. The constructor receives both views from the subclass, which takes
 * them out of its mapped view array before the super call.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evlevia.moyu.view.fragment.html.HtmlViewModel;
import com.evlevia.moyu.view.widget.ProgressWebView;

public abstract class FragmentHtmlBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public static FragmentHtmlBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentHtmlBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentHtmlBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentHtmlBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentHtmlBinding)android.databinding.DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.fragment_html, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static FragmentHtmlBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentHtmlBinding)android.databinding.DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.fragment_html, null, false, bindingComponent);
    }
    @Deprecated
    public static FragmentHtmlBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentHtmlBinding)android.databinding.ViewDataBinding.bind(bindingComponent, view, com.evlevia.moyu.R.layout.fragment_html);
    }

    /**
     * localFieldCount goes straight to ViewDataBinding; both views are non-null and are stored
     * exactly once here.
     */
    protected FragmentHtmlBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root, int localFieldCount
        ,@NonNull android.widget.FrameLayout mFrameLayout, @NonNull ProgressWebView wbBanner) {
        super(bindingComponent, root, localFieldCount
        );
        this.mFrameLayout = mFrameLayout;
        this.wbBanner = wbBanner;
    }
    public abstract void setHtmlViewModel(@Nullable HtmlViewModel htmlViewModel);

    @Nullable
    public HtmlViewModel getHtmlViewModel() {
        return mHtmlViewModel;
    }

    @NonNull
    public final android.widget.FrameLayout mFrameLayout;
    @NonNull
    public final ProgressWebView wbBanner;

    /**
     * Null until setHtmlViewModel runs; getHtmlViewModel returns it as stored.
     */
    protected HtmlViewModel mHtmlViewModel;
}
