/*
 * Declares the binding type for the item_funding_view layout, exposing its progress bar as
 * pbProgress and holding a FundingItemViewModel. The static inflate and bind factories all route
 * through DataBindingUtil with R.layout.item_funding_view, using the default component unless one
 * is passed. setFundingItemViewModel is left abstract for a subclass to implement.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.funding.FundingItemViewModel;

public abstract class ItemFundingViewBinding extends ViewDataBinding {

    @NonNull
    public final ProgressBar pbProgress;

    /**
     * Returned as-is by getFundingItemViewModel; this class never writes it itself.
     */
    protected FundingItemViewModel mFundingItemViewModel;

    protected ItemFundingViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        ProgressBar pbProgress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pbProgress = pbProgress;
    }

    public abstract void setFundingItemViewModel(@Nullable FundingItemViewModel fundingItemViewModel);

    @Nullable
    public FundingItemViewModel getFundingItemViewModel() {
        return mFundingItemViewModel;
    }

    @NonNull
    public static ItemFundingViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the returned view is not attached to any view group.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFundingViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated view is added to root; root may be null.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemFundingViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemFundingViewBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_funding_view, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static ItemFundingViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemFundingViewBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_funding_view, null, false, bindingComponent);
    }
    /**
     * Binds an already inflated item_funding_view view instead of inflating a new one.
     */
    public static ItemFundingViewBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemFundingViewBinding bind(@NonNull View view,
            @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemFundingViewBinding)bind(bindingComponent, view, R.layout.item_funding_view);
    }
}
