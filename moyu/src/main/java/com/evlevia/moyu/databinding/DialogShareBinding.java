/*
 * Abstract binding for the share dialog layout. It exposes the root LinearLayout, a blank-area
 * View, six text views and a cancel button as public final fields, so callers attach listeners to
 * them directly. The concrete class fills these fields from the view array it maps. The static
 * inflate and bind overloads route through DataBindingUtil or ViewDataBinding.bind with
 * R.layout.dialog_share and cast the result, and the shorter overloads pass the default binding
 * component.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevia.moyu.R;

public abstract class DialogShareBinding extends ViewDataBinding {
    /**
     * Each field is assigned once in the constructor from a fixed slot of the subclass's mapped
     * view array.
     */
    @NonNull
    public final Button btnCancel;
    @NonNull
    public final LinearLayout llDialog;
    @NonNull
    public final TextView tvCopyLink;
    @NonNull
    public final TextView tvQQFriend;
    @NonNull
    public final TextView tvQQSpace;
    @NonNull
    public final TextView tvWeibo;
    @NonNull
    public final TextView tvWxFriend;
    @NonNull
    public final TextView tvWxSpace;
    /**
     * Typed as a plain View, so only generic View methods such as click listeners are available
     * without a cast.
     */
    @NonNull
    public final View vBlank;

    /**
     * The parameter order is not the slot order of the view array. The subclass casts each slot to
     * match, so a change on one side needs the same change on the other.
     */
    protected DialogShareBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        Button btnCancel, LinearLayout llDialog, TextView tvCopyLink, TextView tvQQFriend,
        TextView tvQQSpace, TextView tvWeibo, TextView tvWxFriend, TextView tvWxSpace, View vBlank) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCancel = btnCancel;
        this.llDialog = llDialog;
        this.tvCopyLink = tvCopyLink;
        this.tvQQFriend = tvQQFriend;
        this.tvQQSpace = tvQQSpace;
        this.tvWeibo = tvWeibo;
        this.tvWxFriend = tvWxFriend;
        this.tvWxSpace = tvWxSpace;
        this.vBlank = vBlank;
    }
    @NonNull
    public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil.getDefaultComponent() as the binding component. The four-argument overload takes the component
        // explicitly.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Casts whatever binding DataBindingUtil returns for dialog_share, so a different registered
     * binding class throws ClassCastException.
     */
    @Deprecated
    @NonNull
    public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (DialogShareBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.dialog_share, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root to a
     * window or parent itself.
     */
    @Deprecated
    @NonNull
    public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (DialogShareBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.dialog_share, null, false, bindingComponent);
    }
    /**
     * The view must be the root of an inflated dialog_share layout for the cast in the next
     * overload to hold.
     */
    public static DialogShareBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Hands the view and the layout id to ViewDataBinding.bind together with the given component.
     */
    @Deprecated
    public static DialogShareBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (DialogShareBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.dialog_share);
    }
}
