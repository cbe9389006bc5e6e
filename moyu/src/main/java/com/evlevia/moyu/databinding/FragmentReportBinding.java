/*
 * Abstract binding for fragment_report: it exposes six RadioButtons as public final fields, holds
 * the ReportViewModel, and provides inflate and bind factories for the layout. A subclass passes
 * the radio buttons to the constructor along with the local field count and implements the setter.
 * All factories end in DataBindingUtil with R.layout.fragment_report, using the default component
 * when none is given.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.report.ReportViewModel;

public abstract class FragmentReportBinding extends ViewDataBinding {
    protected ReportViewModel mReportViewModel;
    /**
     * The six buttons are set once in the constructor and cannot be replaced afterwards; callers
     * read them directly.
     */
    @NonNull
    public final RadioButton rbAd;
    @NonNull
    public final RadioButton rbCopy;
    @NonNull
    public final RadioButton rbHead;
    @NonNull
    public final RadioButton rbOther;
    @NonNull
    public final RadioButton rbReactionary;
    @NonNull
    public final RadioButton rbSexy;

    /**
     * The base constructor runs first with the component, root and local field count; each button
     * is then stored before the constructor returns.
     */
    protected FragmentReportBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                    RadioButton rbAd, RadioButton rbCopy, RadioButton rbHead, RadioButton rbOther, RadioButton rbReactionary, RadioButton rbSexy) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rbAd = rbAd;
        this.rbCopy = rbCopy;
        this.rbHead = rbHead;
        this.rbOther = rbOther;
        this.rbReactionary = rbReactionary;
        this.rbSexy = rbSexy;
    }

    @Nullable
    public ReportViewModel getReportViewModel() {
        return mReportViewModel;
    }

    /**
     * Set by the subclass; getReportViewModel returns null until then.
     */
    public abstract void setReportViewModel(@Nullable ReportViewModel reportViewModel);

    @NonNull
    public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        return DataBindingUtil.<FragmentReportBinding>inflate(inflater, R.layout.fragment_report, null, false, component);
    }

    /**
     * Casts the binding found for fragment_report, so the view must come from that layout.
     */
    public static FragmentReportBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentReportBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        return (FragmentReportBinding) bind(component, view, R.layout.fragment_report);
    }

    @Deprecated
    @NonNull
    public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return DataBindingUtil.<FragmentReportBinding>inflate(inflater, R.layout.fragment_report, root, attachToRoot, component);
    }
}
