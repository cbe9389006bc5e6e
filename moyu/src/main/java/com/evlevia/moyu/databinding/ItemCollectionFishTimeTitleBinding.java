/*
 * Declares the abstract binding type for R.layout.item_collection_fish_time_title and holds its
 * CollectionFishTimeItemViewModel variable. Its static factories either inflate that layout or
 * attach to a view already inflated from it. The short overloads pass DataBindingUtil's default
 * component to the deprecated overloads. Those call DataBindingUtil.inflate or
 * ViewDataBinding.bind with the layout id and cast the result to this type. A subclass supplies
 * the setter and writes the protected field that the getter reads.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.collection.CollectionFishTimeItemViewModel;

public abstract class ItemCollectionFishTimeTitleBinding extends ViewDataBinding {
    @NonNull
    public static ItemCollectionFishTimeTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // This overload only adds the default binding component and then delegates to the
        // four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemCollectionFishTimeTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemCollectionFishTimeTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Passing a null parent and attachToRoot false inflates the layout detached. The caller
        // must add the root view itself.
        return (ItemCollectionFishTimeTitleBinding)DataBindingUtil.inflate(inflater, R.layout.item_collection_fish_time_title, null, false, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static ItemCollectionFishTimeTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // When attachToRoot is true, the inflated layout is added to root.
        return (ItemCollectionFishTimeTitleBinding)DataBindingUtil.inflate(inflater, R.layout.item_collection_fish_time_title, root, attachToRoot, bindingComponent);
    }
    public static ItemCollectionFishTimeTitleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemCollectionFishTimeTitleBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must be the root of item_collection_fish_time_title, because the binding is
        // looked up under that layout id before the cast.
        return (ItemCollectionFishTimeTitleBinding)bind(bindingComponent, view, R.layout.item_collection_fish_time_title);
    }
    protected ItemCollectionFishTimeTitleBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
    @Nullable
    public CollectionFishTimeItemViewModel getCollectionFishTimeItemViewModel() {
        // Returns the model last stored by the setter, or null if none has been set.
        return mCollectionFishTimeItemViewModel;
    }
    public abstract void setCollectionFishTimeItemViewModel(@Nullable CollectionFishTimeItemViewModel collectionFishTimeItemViewModel);
    /**
     * The field is protected so the implementing subclass can assign it in
     * setCollectionFishTimeItemViewModel.
     */
    protected CollectionFishTimeItemViewModel mCollectionFishTimeItemViewModel;
}
