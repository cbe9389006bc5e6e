/*
 * Abstract binding type for the fragment_invite layout that holds an InviteViewModel. The
 * non-deprecated static factories pass DataBindingUtil.getDefaultComponent() to the deprecated
 * overloads. Those overloads inflate or bind the fragment_invite resource and cast the result to
 * this type. Subclasses implement setInviteViewModel and write the protected field the getter
 * returns; no views are exposed as fields.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evlevia.moyu.view.fragment.invite.InviteViewModel;

public abstract class FragmentInviteBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public static FragmentInviteBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Forwards with the default component; the view is attached to root only when attachToRoot
        // is true.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentInviteBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentInviteBinding bind(@NonNull android.view.View view) {
        // For a view that was already inflated from fragment_invite.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentInviteBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentInviteBinding)android.databinding.DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.fragment_invite, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static FragmentInviteBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentInviteBinding)android.databinding.DataBindingUtil.inflate(inflater, com.evlevia.moyu.R.layout.fragment_invite, null, false, bindingComponent);
    }
    @Deprecated
    public static FragmentInviteBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentInviteBinding)android.databinding.ViewDataBinding.bind(bindingComponent, view, com.evlevia.moyu.R.layout.fragment_invite);
    }

    /**
     * The subclass passes 2 here, one slot for each observable field it watches.
     */
    protected FragmentInviteBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount
        );
    }
    public abstract void setInviteViewModel(@Nullable InviteViewModel inviteViewModel);

    @Nullable
    public InviteViewModel getInviteViewModel() {
        return mInviteViewModel;
    }

    /**
     * Read by the subclass's executeBindings on every pass; it may be null.
     */
    protected InviteViewModel mInviteViewModel;
}
