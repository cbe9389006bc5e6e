/*
 * Declares the typed binding for the collection fragment layout, with two radio buttons made
 * public for direct access. The static inflate and bind methods resolve
 * R.layout.fragment_collection through DataBindingUtil. A CollectionViewModel is supplied
 * afterwards through the abstract setter.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.collection.CollectionViewModel;

public abstract class FragmentCollectionBinding extends ViewDataBinding {

    @NonNull
    public final RadioButton rbMY;
    @NonNull
    public final RadioButton rbSA;

    /**
     * The subclass passes the two radio buttons taken from its view array. The fields are final,
     * so they keep pointing at the views of this one inflated tree.
     */
    protected FragmentCollectionBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, RadioButton rbMY, RadioButton rbSA) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rbMY = rbMY;
        this.rbSA = rbSA;
    }

    /**
     * Null until setCollectionViewModel is called, and getCollectionViewModel returns it as is.
     */
    protected CollectionViewModel mCollectionViewModel;

    public abstract void setCollectionViewModel(@Nullable CollectionViewModel collectionViewModel);

    @Nullable
    public CollectionViewModel getCollectionViewModel() {
        return mCollectionViewModel;
    }

    @NonNull
    public static FragmentCollectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated tree is added to root and uses root's layout
        // params. With false, root is used only for those params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCollectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentCollectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return DataBindingUtil.<FragmentCollectionBinding>inflate(inflater, R.layout.fragment_collection, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentCollectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        return DataBindingUtil.<FragmentCollectionBinding>inflate(inflater, R.layout.fragment_collection, null, false, component);
    }

    /**
     * Use this for a view tree already inflated from fragment_collection, for example one produced
     * by a plain LayoutInflater. The layout id passed below selects this binding type.
     */
    public static FragmentCollectionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentCollectionBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        return (FragmentCollectionBinding)bind(component, view, R.layout.fragment_collection);
    }
}
