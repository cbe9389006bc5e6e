/*
 * Abstract binding type for the search result layout. It holds the three tab radio buttons found
 * by id and the SearchResultViewModel, and offers static inflate and bind entry points. Each short
 * overload fills in DataBindingUtil's default component and calls the overload that takes a
 * component. That overload inflates or binds R.layout.fragment_search_result and casts the result
 * to this type. The concrete subclass supplies setSearchResultViewModel and the work of pushing
 * values into views.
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

public abstract class FragmentSearchResultBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.RadioButton rbMY;
    @NonNull
    public final android.widget.RadioButton rbSA;
    @NonNull
    public final android.widget.RadioButton rbUser;
    /**
     * Kept here so getSearchResultViewModel can return it. The subclass's setter writes it.
     */
    protected com.evlevia.moyu.view.fragment.searchresult.SearchResultViewModel mSearchResultViewModel;

    /**
     * _localFieldCount tells the base how many observable slots the subclass will register. The
     * three radio buttons are stored exactly as given, with no checks.
     */
    protected FragmentSearchResultBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, android.widget.RadioButton rbMY,
        android.widget.RadioButton rbSA, android.widget.RadioButton rbUser) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rbMY = rbMY;
        this.rbSA = rbSA;
        this.rbUser = rbUser;
    }

    public abstract void setSearchResultViewModel(@Nullable com.evlevia.moyu.view.fragment.searchresult.SearchResultViewModel searchResultViewModel);

    @Nullable
    public com.evlevia.moyu.view.fragment.searchresult.SearchResultViewModel getSearchResultViewModel() {
        return mSearchResultViewModel;
    }

    @NonNull
    public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds a view hierarchy that is already inflated instead of inflating a new one.
     */
    public static FragmentSearchResultBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return (FragmentSearchResultBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_search_result, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // Passes a null parent and attachToRoot set to false, so the returned root is not added to
        // any view group.
        return (FragmentSearchResultBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_search_result, null, false, component);
    }

    @Deprecated
    public static FragmentSearchResultBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // The cast holds only when the view was inflated from fragment_search_result.
        return (FragmentSearchResultBinding)bind(component, view, R.layout.fragment_search_result);
    }
}
