/*
 * Binds a funding-item layout to a FundingItemViewModel and exposes the layout's progress bar and
 * cover image as public fields. Callers get an instance from an inflate overload or from bind on
 * an existing view, then pass a view model to setFundingItemViewModel. That setter is abstract,
 * and the concrete subclass stores the model in mFundingItemViewModel and pushes its values into
 * the views.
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
import com.evlevia.moyu.view.widget.TopCropImageView;

public abstract class ItemLittleFundingViewBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar pbProgress;
    @NonNull
    public final TopCropImageView topCropImageView;
    /**
     * Holds the last model passed to the subclass setter, possibly null; the getter returns it and
     * the subclass reads it on each bind pass.
     */
    protected FundingItemViewModel mFundingItemViewModel;

    protected ItemLittleFundingViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        ProgressBar pbProgress, TopCropImageView topCropImageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pbProgress = pbProgress;
        this.topCropImageView = topCropImageView;
    }

    public abstract void setFundingItemViewModel(@Nullable FundingItemViewModel fundingItemViewModel);

    @Nullable
    public FundingItemViewModel getFundingItemViewModel() {
        return mFundingItemViewModel;
    }

    @NonNull
    public static ItemLittleFundingViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // The overloads without a component fill in DataBindingUtil's default component and
        // delegate to the component-taking forms, so every inflate path ends in
        // DataBindingUtil.inflate.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemLittleFundingViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemLittleFundingViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // DataBindingUtil picks the binding for R.layout.item_little_funding_view, and the cast
        // holds because that binding extends this class.
        return (ItemLittleFundingViewBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_little_funding_view, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static ItemLittleFundingViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable android.databinding.DataBindingComponent component) {
        // With a null parent and attachToRoot false, the returned root view is not added to any
        // container; the caller must attach it.
        return (ItemLittleFundingViewBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_little_funding_view, null, false, component);
    }

    public static ItemLittleFundingViewBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemLittleFundingViewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // Wraps a view already inflated from this layout instead of inflating a new one, then
        // casts the base bind result to this type.
        return (ItemLittleFundingViewBinding)bind(component, view, R.layout.item_little_funding_view);
    }
}
