/*
 * Base type for the publish-fish layout's binding. It exposes the add-tag EditText, the cropped
 * image view and the RecyclerView from that layout, plus the PublishFishViewModel reference a
 * subclass stores in its setter. The inflate overloads all reach DataBindingUtil.inflate with
 * R.layout.fragment_publish_fish, substituting the default DataBindingComponent when none is
 * passed. The bind overloads attach to a view already inflated from that layout.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.view.fragment.publishfish.PublishFishViewModel;

public abstract class FragmentPublishFishBinding extends ViewDataBinding {

    /**
     * Null until a subclass setter writes it; getPublishFishViewModel returns it unchanged.
     */
    protected PublishFishViewModel mPublishFishViewModel;
    @NonNull
    public final android.widget.EditText etAddTag;
    @NonNull
    public final com.evlevia.moyu.view.widget.TopCropImageView ivCrop;
    @NonNull
    public final android.support.v7.widget.RecyclerView recycleView;

    /**
     * The three views arrive already located by the subclass; _localFieldCount sets how many
     * observable slots the subclass can register.
     */
    protected FragmentPublishFishBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.EditText etAddTag
        , com.evlevia.moyu.view.widget.TopCropImageView ivCrop
        , android.support.v7.widget.RecyclerView recycleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etAddTag = etAddTag;
        this.ivCrop = ivCrop;
        this.recycleView = recycleView;
    }
    public abstract void setPublishFishViewModel(@Nullable PublishFishViewModel publishFishViewModel);

    @Nullable
    public PublishFishViewModel getPublishFishViewModel() {
        return mPublishFishViewModel;
    }

    @NonNull
    public static FragmentPublishFishBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPublishFishBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentPublishFishBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentPublishFishBinding>inflate(inflater, com.evlevia.moyu.R.layout.fragment_publish_fish, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static FragmentPublishFishBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentPublishFishBinding>inflate(inflater, com.evlevia.moyu.R.layout.fragment_publish_fish, null, false, bindingComponent);
    }
    public static FragmentPublishFishBinding bind(@NonNull android.view.View view) {
        // Uses the default DataBindingComponent; the overload below looks the binding up by this
        // layout's id and casts it to this type.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentPublishFishBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentPublishFishBinding)bind(bindingComponent, view, com.evlevia.moyu.R.layout.fragment_publish_fish);
    }
}
