package com.lanlalin.common.base.viewmodel;

import android.content.Context;

/**
 * The view model of one row of a list: the row's item and the context of its screen.
 */
public class ListItemViewModel<T> extends ViewModel {
    protected T item;

    public ListItemViewModel(Context context, T item) {
        this.context = context;
        this.item = item;
    }

    public T getItem() {
        return item;
    }
}
