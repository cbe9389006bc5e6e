/*
 * Declares the binding type for the fragment_history layout, exposing two radio buttons and an
 * optional HistoryViewModel. A subclass passes the looked-up buttons to the constructor and
 * supplies setHistoryViewModel. The static factories inflate fragment_history or attach to an
 * existing view, filling in DataBindingUtil.getDefaultComponent() when no component is given and
 * leaving the actual work to the Deprecated overloads.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.history.HistoryViewModel;

public abstract class FragmentHistoryBinding extends ViewDataBinding {
    // views
    @NonNull
    public final RadioButton rbMY;
    @NonNull
    public final RadioButton rbSA;
    // variables
    @Nullable
    protected HistoryViewModel mHistoryViewModel;

    protected FragmentHistoryBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , RadioButton rbMY, RadioButton rbSA) {
        super(_bindingComponent, _root, _localFieldCount
        );
        // Both buttons are final, so each binding keeps the same two views for its whole life.
        this.rbMY = rbMY;
        this.rbSA = rbSA;
    }

    public abstract void setHistoryViewModel(@Nullable HistoryViewModel HistoryViewModel);

    @Nullable
    public HistoryViewModel getHistoryViewModel() {
        // Returns whatever was last stored in mHistoryViewModel, or null if nothing has been
        // stored.
        return mHistoryViewModel;
    }

    /** Static Binding Methods */
    @NonNull
    public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes DataBindingUtil.getDefaultComponent() as the component, and the Deprecated overload does the inflation.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /** Static Binding Methods */
    @NonNull
    public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root and attachToRoot reach DataBindingUtil unchanged; only the component is filled in.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /** Static Binding Methods */
    @Deprecated
    @NonNull
    public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent unused) {
        // No parent is given, so the layout comes back unattached to any view group.
        return (FragmentHistoryBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_history, null, false, unused);
    }

    /** Static Binding Methods */
    @Deprecated
    @NonNull
    public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent unused) {
        // With attachToRoot true the inflated layout is added to root as well; the cast holds only
        // if fragment_history yields this binding type.
        return (FragmentHistoryBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_history, root, attachToRoot, unused);
    }

    /** Static Binding Methods */
    public static FragmentHistoryBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /** Static Binding Methods */
    @Deprecated
    public static FragmentHistoryBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent unused) {
        // Builds the binding for a view already inflated from fragment_history, chosen by that
        // layout id.
        return (FragmentHistoryBinding) ViewDataBinding.bind(unused, view, R.layout.fragment_history);
    }
}
