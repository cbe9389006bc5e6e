/*
 * Declares the abstract binding type for R.layout.item_comment_reply and holds its
 * ProjectCommentReplyListItemViewModel variable. Its static factories inflate that layout or
 * attach to a view already inflated from it. The short overloads supply DataBindingUtil's default
 * component and delegate to the deprecated overloads. Those call DataBindingUtil.inflate or
 * ViewDataBinding.bind with the layout id and cast the result to this type. The implementing class
 * supplies the abstract setter and writes the protected field read by the getter.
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
import com.evlevia.moyu.view.activity.project.ProjectCommentReplyListItemViewModel;

public abstract class ItemCommentReplyBinding extends ViewDataBinding {
    @NonNull
    public static ItemCommentReplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Only adds the default binding component before delegating to the four-argument inflate.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemCommentReplyBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the two-argument overload, which inflates without a parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemCommentReplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A null parent and attachToRoot false inflate the reply layout detached. The caller adds
        // the root view to a parent later.
        return (ItemCommentReplyBinding)DataBindingUtil.inflate(inflater, R.layout.item_comment_reply, null, false, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static ItemCommentReplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With attachToRoot true, the inflated reply layout is added to the given root.
        return (ItemCommentReplyBinding)DataBindingUtil.inflate(inflater, R.layout.item_comment_reply, root, attachToRoot, bindingComponent);
    }
    public static ItemCommentReplyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemCommentReplyBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must be the root of item_comment_reply, because that layout id picks the
        // binding that is cast here.
        return (ItemCommentReplyBinding)bind(bindingComponent, view, R.layout.item_comment_reply);
    }
    protected ItemCommentReplyBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
    @Nullable
    public ProjectCommentReplyListItemViewModel getProjectCommentReplyListItemViewModel() {
        // Returns the reply model last stored by the setter, or null if none has been set.
        return mProjectCommentReplyListItemViewModel;
    }
    public abstract void setProjectCommentReplyListItemViewModel(@Nullable ProjectCommentReplyListItemViewModel projectCommentReplyListItemViewModel);
    /**
     * The field is protected so the implementing class can assign it when the variable is set.
     */
    protected ProjectCommentReplyListItemViewModel mProjectCommentReplyListItemViewModel;
}
