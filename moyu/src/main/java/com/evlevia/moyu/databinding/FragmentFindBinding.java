/*
 * Abstract binding for the find layout that holds the current FindViewModel and a direct reference
 * to its etComment edit text. It also offers static helpers that inflate fragment_find or bind an
 * existing view, casting the result to this type. A subclass passes the edit text into the
 * constructor and implements setFindViewModel.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.find.FindViewModel;

public abstract class FragmentFindBinding extends ViewDataBinding {

    /**
     * Set by the subclass's setFindViewModel and returned unchanged by the getter. It is null
     * until assigned.
     */
    protected FindViewModel mFindViewModel;
    @NonNull
    public final EditText etComment;

    /**
     * The subclass looks up the edit text and hands it in here, so etComment is final and fixed
     * for the life of the binding.
     */
    protected FragmentFindBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, EditText etComment) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etComment = etComment;
    }

    /**
     * The implementation must store the model in mFindViewModel and request a rebind.
     */
    public abstract void setFindViewModel(@Nullable FindViewModel findViewModel);

    @Nullable
    public FindViewModel getFindViewModel() {
        return mFindViewModel;
    }

    @NonNull
    public static FragmentFindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The overloads without a component delegate to the deprecated ones, supplying the
        // component from DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentFindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // With attachToRoot true the inflated layout is added to root. With false, root is passed
        // but the layout is not attached.
        return (FragmentFindBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_find, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentFindBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentFindBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // Inflates with a null parent and no attachment.
        return (FragmentFindBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_find, null, false, component);
    }

    public static FragmentFindBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentFindBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // Binds a view that already exists rather than inflating a new one. The result is cast to
        // this type.
        return (FragmentFindBinding) ViewDataBinding.bind(component, view, R.layout.fragment_find);
    }
}
