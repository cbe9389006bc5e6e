/*
 * Declares the typed binding for the project detail picture item layout. It holds a picture view
 * model and offers static bind and inflate entry points that resolve the layout resource and cast
 * the result to this type. No views are exposed as fields. A concrete subclass provides the setter
 * that records the model and arranges for the views to be rebound.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.activity.project.ProjectDetailPicViewModel;

public abstract class ItemProjectDetailDetailPicViewBinding extends ViewDataBinding {
    /**
     * Set only through the subclass's setter; null until then, and the getter returns it
     * unchanged.
     */
    protected ProjectDetailPicViewModel mProjectDetailPicViewModel;

    /**
     * Passes through only the component, root and count of observable objects; there are no view
     * fields to assign.
     */
    protected ItemProjectDetailDetailPicViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    @Deprecated
    public static ItemProjectDetailDetailPicViewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // The cast assumes the view belongs to the picture item layout.
        return (ItemProjectDetailDetailPicViewBinding)ViewDataBinding.bind(component, view, R.layout.item_project_detail_detail_pic_view);
    }
    /**
     * Same as the component form but uses the default component from DataBindingUtil.
     */
    public static ItemProjectDetailDetailPicViewBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemProjectDetailDetailPicViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return (ItemProjectDetailDetailPicViewBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_project_detail_detail_pic_view, root, attachToRoot, component);
    }
    /**
     * With attachToRoot false, root contributes layout parameters only.
     */
    @NonNull
    public static ItemProjectDetailDetailPicViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemProjectDetailDetailPicViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        return (ItemProjectDetailDetailPicViewBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_project_detail_detail_pic_view, (ViewGroup) null, false, component);
    }
    /**
     * Inflates without a parent, so the root carries no parent layout parameters and is not
     * attached anywhere.
     */
    @NonNull
    public static ItemProjectDetailDetailPicViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The subclass stores the model here and marks the binding for a refresh.
     */
    public abstract void setProjectDetailPicViewModel(@Nullable ProjectDetailPicViewModel projectDetailPicViewModel);
    /**
     * Returns the stored model as is, which may be null.
     */
    @Nullable
    public ProjectDetailPicViewModel getProjectDetailPicViewModel() {
        return mProjectDetailPicViewModel;
    }
}
