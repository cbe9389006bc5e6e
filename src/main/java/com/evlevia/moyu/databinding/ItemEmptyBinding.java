package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base type for the item_empty layout. It exposes no views and holds only a FishItemViewModel.
 */
public abstract class ItemEmptyBinding extends ViewDataBinding {
    protected com.evlevia.moyu.view.fragment.fish.FishItemViewModel mFishItemViewModel;

    protected ItemEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * Declared here; a subclass must provide storing the model and triggering a rebind.
     */
    public abstract void setFishItemViewModel(@Nullable com.evlevia.moyu.view.fragment.fish.FishItemViewModel fishItemViewModel);
    @Nullable
    public com.evlevia.moyu.view.fragment.fish.FishItemViewModel getFishItemViewModel() {
        return mFishItemViewModel;
    }

    @NonNull
    public static ItemEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes d_2.a() as the component to the four-argument form.
        return inflate(inflater, root, attachToRoot, android.databinding.d_2.a());
    }
    @NonNull
    public static ItemEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.d_2.a());
    }
    /**
     * Binds an existing view, passing d_2.a() as the component.
     */
    public static ItemEmptyBinding bind(@NonNull View view) {
        return bind(view, android.databinding.d_2.a());
    }
    @NonNull
    @Deprecated
    public static ItemEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemEmptyBinding)ViewDataBinding
            .inflateInternal(inflater, com.evlevia.moyu.R.layout.item_empty, root, attachToRoot, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static ItemEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the root view.
        return (ItemEmptyBinding)ViewDataBinding.inflateInternal(inflater, com.evlevia.moyu.R.layout.item_empty, null, false, bindingComponent);
    }
    @Deprecated
    public static ItemEmptyBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds the given view against the item_empty layout id.
        return (ItemEmptyBinding)bind(bindingComponent, view, com.evlevia.moyu.R.layout.item_empty);
    }
}
