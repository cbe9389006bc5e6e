/*
 * Declares the typed binding for the content_funding_page layout. Every inflate and bind overload
 * resolves to DataBindingUtil.inflate or ViewDataBinding.bind with that layout id and casts the
 * result to this type. The funding view model is held in a protected field that a subclass fills
 * through the abstract setter, and the getter just returns it. Callers get an instance from a
 * factory, then set the view model.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.funding.FundingPageViewModel;

public abstract class ContentFundingPageBinding extends ViewDataBinding {
    @NonNull
    public static ContentFundingPageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ContentFundingPageBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // The cast depends on the layout id producing a subclass of this type. attachToRoot true
        // also adds the view under root.
        return (ContentFundingPageBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.content_funding_page, root, attachToRoot, component);
    }

    @NonNull
    public static ContentFundingPageBinding inflate(LayoutInflater inflater) {
        // Falls back to the default component from DataBindingUtil.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ContentFundingPageBinding inflate(LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // Returns an unattached view because no parent is given and attachToRoot is false.
        return (ContentFundingPageBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.content_funding_page, (ViewGroup) null, false, component);
    }

    public static ContentFundingPageBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ContentFundingPageBinding bind(View view, @Nullable android.databinding.DataBindingComponent component) {
        // Wraps an already inflated view of this layout instead of creating a new one.
        return (ContentFundingPageBinding) ViewDataBinding.bind(component, view, R.layout.content_funding_page);
    }

    /**
     * Null until the setter runs, and it can be set back to null.
     */
    protected FundingPageViewModel mFundingPageViewModel;

    public abstract void setFundingPageViewModel(@Nullable FundingPageViewModel viewModel);

    @Nullable
    public FundingPageViewModel getFundingPageViewModel() {
        return this.mFundingPageViewModel;
    }

    /**
     * Forwards how many observable local fields the base class should watch.
     */
    protected ContentFundingPageBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
