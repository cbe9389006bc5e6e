/*
 * Declares the typed binding for the content_guide_page layout. Static inflate and bind overloads
 * go through DataBindingUtil.inflate or ViewDataBinding.bind with that layout id and cast the
 * result to this type. A subclass stores the guide view model through the abstract setter and
 * applies it to the views, while the getter returns the protected field. The view model is set
 * after an instance is obtained.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.activity.guide.GuidePageViewModel;

public abstract class ContentGuidePageBinding extends ViewDataBinding {
    @NonNull
    public static ContentGuidePageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ContentGuidePageBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // The cast relies on the layout id yielding a subclass of this type. attachToRoot true
        // also adds the view to root.
        return (ContentGuidePageBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.content_guide_page, root, attachToRoot, component);
    }

    @NonNull
    public static ContentGuidePageBinding inflate(LayoutInflater inflater) {
        // Uses the default component held by DataBindingUtil.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ContentGuidePageBinding inflate(LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // With no parent and no attachment, the caller must add the returned view to a hierarchy.
        return (ContentGuidePageBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.content_guide_page, (ViewGroup) null, false, component);
    }

    public static ContentGuidePageBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ContentGuidePageBinding bind(View view, @Nullable android.databinding.DataBindingComponent component) {
        // Binds a view that already exists instead of inflating one.
        return (ContentGuidePageBinding) ViewDataBinding.bind(component, view, R.layout.content_guide_page);
    }

    /**
     * Null until set, and can be set back to null.
     */
    protected GuidePageViewModel mGuidePageViewModel;

    public abstract void setGuidePageViewModel(@Nullable GuidePageViewModel viewModel);

    @Nullable
    public GuidePageViewModel getGuidePageViewModel() {
        return this.mGuidePageViewModel;
    }

    /**
     * Forwards the number of observable local fields to the base class.
     */
    protected ContentGuidePageBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
