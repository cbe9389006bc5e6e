package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.view.activity.search.SearchViewModel;

/** Binding for the activity_search layout: the top bar, the popular keys and the results, each an include. */
public abstract class ActivitySearchBinding extends ViewDataBinding {
    @Nullable
    protected SearchViewModel mSearchViewModel;

    protected ActivitySearchBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setSearchViewModel(@Nullable SearchViewModel searchViewModel);
}
