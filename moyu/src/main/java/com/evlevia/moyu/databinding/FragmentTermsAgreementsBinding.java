/*
 * Base type for the fragment_terms_agreements layout binding: it keeps the
 * TermsAgreementsViewModel and offers static factories that inflate or bind that layout through
 * DataBindingUtil, leaving the setter to the implementing class. The shorter overloads supply the
 * default component and pass through to the deprecated overloads, which do the actual inflate or
 * bind.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.terms.TermsAgreementsViewModel;

public abstract class FragmentTermsAgreementsBinding extends ViewDataBinding {

    /**
     * Written by the subclass setter; getTermsAgreementsViewModel returns null until a model is
     * set.
     */
    protected TermsAgreementsViewModel mTermsAgreementsViewModel;

    protected FragmentTermsAgreementsBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setTermsAgreementsViewModel(@Nullable TermsAgreementsViewModel termsAgreementsViewModel);

    @Nullable
    public TermsAgreementsViewModel getTermsAgreementsViewModel() {
        return mTermsAgreementsViewModel;
    }

    @NonNull
    public static FragmentTermsAgreementsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must place the returned
        // root view.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTermsAgreementsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    @NonNull
    public static FragmentTermsAgreementsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // The cast depends on DataBindingUtil returning the binding class registered for this
        // layout.
        return ((FragmentTermsAgreementsBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_terms_agreements, root, attachToRoot, component));
    }

    @Deprecated
    @NonNull
    public static FragmentTermsAgreementsBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        return ((FragmentTermsAgreementsBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_terms_agreements, null, false, component));
    }

    /**
     * Wraps an already inflated view; the cast assumes it was inflated from
     * fragment_terms_agreements.
     */
    public static FragmentTermsAgreementsBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentTermsAgreementsBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        return (FragmentTermsAgreementsBinding)bind(component, view, R.layout.fragment_terms_agreements);
    }
}
