/*
 * Declares the abstract binding type for R.layout.item_comment_list and holds its
 * ProjectCommentListItemViewModel variable. Its static factories inflate that layout or bind a
 * view already inflated from it. The short overloads add DataBindingUtil's default component and
 * delegate to the deprecated overloads. Those call DataBindingUtil.inflate or ViewDataBinding.bind
 * and cast the result to this type. The implementing subclass provides the setter and assigns the
 * protected field returned by the getter.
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
import com.evlevia.moyu.view.activity.project.ProjectCommentListItemViewModel;

public abstract class ItemCommentListBinding extends ViewDataBinding {
    @NonNull
    public static ItemCommentListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Only adds the default binding component, then delegates to the four-argument inflate.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemCommentListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemCommentListBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A null parent with attachToRoot false gives a detached root view, which the caller must
        // place itself.
        return (ItemCommentListBinding)DataBindingUtil.inflate(inflater, R.layout.item_comment_list, null, false, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static ItemCommentListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemCommentListBinding)DataBindingUtil.inflate(inflater, R.layout.item_comment_list, root, attachToRoot, bindingComponent);
    }
    public static ItemCommentListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemCommentListBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view passed in must come from item_comment_list, since that layout id selects the
        // binding before the cast.
        return (ItemCommentListBinding)bind(bindingComponent, view, R.layout.item_comment_list);
    }
    protected ItemCommentListBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
    @Nullable
    public ProjectCommentListItemViewModel getProjectCommentListItemViewModel() {
        // Returns the model last given to the setter, or null before any model is set.
        return mProjectCommentListItemViewModel;
    }
    public abstract void setProjectCommentListItemViewModel(@Nullable ProjectCommentListItemViewModel projectCommentListItemViewModel);
    /**
     * The field is protected so the subclass setter can store the model here.
     */
    protected ProjectCommentListItemViewModel mProjectCommentListItemViewModel;
}
