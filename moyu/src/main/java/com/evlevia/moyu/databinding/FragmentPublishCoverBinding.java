/*
 * Base type for the publish-cover layout's binding: it holds the cropped image view and the
 * PublishCoverViewModel reference, while a subclass decides how setting the model reaches the
 * views. The inflate overloads all end in DataBindingUtil.inflate with
 * R.layout.fragment_publish_cover, filling in the default DataBindingComponent when none is given.
 * The bind overloads attach the same way to a view already inflated from that layout.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.view.fragment.publishcover.PublishCoverViewModel;

public abstract class FragmentPublishCoverBinding extends ViewDataBinding {

    /**
     * Written by the subclass setter; getPublishCoverViewModel returns it as is, so it is null
     * until a model is set.
     */
    protected PublishCoverViewModel mPublishCoverViewModel;
    @NonNull
    public final com.evlevia.moyu.view.widget.TopCropImageView ivCrop;

    /**
     * _localFieldCount is the number of observable slots the subclass may register; ivCrop is a
     * view the subclass has already located.
     */
    protected FragmentPublishCoverBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , com.evlevia.moyu.view.widget.TopCropImageView ivCrop
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCrop = ivCrop;
    }
    public abstract void setPublishCoverViewModel(@Nullable PublishCoverViewModel publishCoverViewModel);

    @Nullable
    public PublishCoverViewModel getPublishCoverViewModel() {
        return mPublishCoverViewModel;
    }

    @NonNull
    public static FragmentPublishCoverBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPublishCoverBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentPublishCoverBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentPublishCoverBinding>inflate(inflater, com.evlevia.moyu.R.layout.fragment_publish_cover, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static FragmentPublishCoverBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentPublishCoverBinding>inflate(inflater, com.evlevia.moyu.R.layout.fragment_publish_cover, null, false, bindingComponent);
    }
    public static FragmentPublishCoverBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentPublishCoverBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // ViewDataBinding.bind looks up the binding for this view under the fragment_publish_cover
        // layout id, and the result is cast to this type.
        return (FragmentPublishCoverBinding)bind(bindingComponent, view, com.evlevia.moyu.R.layout.fragment_publish_cover);
    }
}
