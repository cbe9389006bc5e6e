/*
 * Declares the typed binding for the fragment_become_designer_by_invite layout. Static inflate and
 * bind methods produce a FragmentBecomeDesignerByInviteBinding, while a subclass supplies
 * setBecomeDesignerByInviteViewModel and the update logic. Unlike a binding that only holds its
 * view model, this one also exposes two radio buttons, rbIdea and rbPaint, which the subclass
 * passes to the constructor so callers can reach them directly.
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
import com.evlevia.moyu.view.fragment.becomedesignerbyinvite.BecomeDesignerByInviteViewModel;

public abstract class FragmentBecomeDesignerByInviteBinding extends ViewDataBinding {
    @NonNull
    public static FragmentBecomeDesignerByInviteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The non-deprecated overloads fill in the default DataBindingComponent and delegate to
        // the deprecated forms.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentBecomeDesignerByInviteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentBecomeDesignerByInviteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentBecomeDesignerByInviteBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_become_designer_by_invite, root, attachToRoot, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static FragmentBecomeDesignerByInviteBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a container.
        return (FragmentBecomeDesignerByInviteBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_become_designer_by_invite, null, false, bindingComponent);
    }
    public static FragmentBecomeDesignerByInviteBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentBecomeDesignerByInviteBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Expects a view that was inflated from fragment_become_designer_by_invite.
        return (FragmentBecomeDesignerByInviteBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_become_designer_by_invite);
    }
    /**
     * The subclass passes the two radio buttons found in the layout, and they are stored once
     * here.
     */
    protected FragmentBecomeDesignerByInviteBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, RadioButton rbIdea
                                    , RadioButton rbPaint) {
        super(_bindingComponent, _root, _localFieldCount);
        // The radio button fields are final, so they stay fixed to these views for the binding's
        // lifetime.
        this.rbIdea = rbIdea;
        this.rbPaint = rbPaint;
    }
    @Nullable
    public BecomeDesignerByInviteViewModel getBecomeDesignerByInviteViewModel() {
        return mBecomeDesignerByInviteViewModel;
    }
    public abstract void setBecomeDesignerByInviteViewModel(@Nullable BecomeDesignerByInviteViewModel BecomeDesignerByInviteViewModel);
    /**
     * Written by the subclass setter and read by getBecomeDesignerByInviteViewModel; may be null.
     */
    protected BecomeDesignerByInviteViewModel mBecomeDesignerByInviteViewModel;
    /**
     * Public and marked non-null, so callers can read this radio button without a null check.
     */
    @NonNull
    public final RadioButton rbIdea;
    @NonNull
    public final RadioButton rbPaint;
}
