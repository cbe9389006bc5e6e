/*
 * Gives typed access to the fragment_publish layout and carries the PublishViewModel it shows. The
 * etDesc EditText and the recycleView RecyclerView are handed in by the subclass constructor and
 * exposed as final public fields. The inflate and bind overloads without a component argument get
 * DataBindingUtil's default component and forward to those that take one. Those overloads ask
 * DataBindingUtil to inflate or bind R.layout.fragment_publish and cast the result. The abstract
 * setter leaves storing the view model and scheduling a rebind to the subclass.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.publish.PublishViewModel;

public abstract class FragmentPublishBinding extends ViewDataBinding {

    /**
     * Public and final, so callers can use these two views directly without a lookup by id; they
     * are fixed for the life of the binding.
     */
    @NonNull
    public final android.widget.EditText etDesc;
    @NonNull
    public final android.support.v7.widget.RecyclerView recycleView;
    /**
     * Written by the subclass setter; the getter returns it as is, null until a view model is set.
     */
    protected PublishViewModel mPublishViewModel;
    /**
     * The two views arrive already found in the inflated tree and are assigned once here.
     */
    protected FragmentPublishBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, android.widget.EditText etDesc, android.support.v7.widget.RecyclerView recycleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etDesc = etDesc;
        this.recycleView = recycleView;
    }

    public abstract void setPublishViewModel(@Nullable PublishViewModel publishViewModel);

    @Nullable
    public PublishViewModel getPublishViewModel() {
        return mPublishViewModel;
    }

    @NonNull
    public static FragmentPublishBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPublishBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentPublishBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // With attachToRoot true the inflated layout is added to root; with false, root only
        // shapes the layout parameters, following LayoutInflater's rules.
        return (FragmentPublishBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_publish, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentPublishBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable android.databinding.DataBindingComponent component) {
        return (FragmentPublishBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_publish, null, false, component);
    }

    public static FragmentPublishBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentPublishBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // Binds to an already inflated tree, which is expected to be rooted in fragment_publish,
        // instead of inflating a new one.
        return (FragmentPublishBinding)bind(component, view, R.layout.fragment_publish);
    }
}
