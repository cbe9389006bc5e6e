package com.lanlalin.common.base.model;

import com.lanlalin.common.base.viewmodel.ListItemViewModel;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * What a list shows: its loaded items, a view model and a row layout for each, the text shown while
 * it is empty, and the Messenger tokens on which it refreshes, drops, replaces or loads more items
 * (null where the list has none).
 */
public interface IListModel<T> {
    ListItemViewModel<T> getItemViewModel(T item);

    void onBind(ItemBinding itemBinding, int position, ListItemViewModel<T> item);

    int getViewTypeCount();

    List<T> getData();

    /** A string resource id. */
    int getEmptyText();

    default String getRefreshToken() {
        return null;
    }

    default String getRemoveToken() {
        return null;
    }

    default String getReplaceToken() {
        return null;
    }

    default String getInsertToken() {
        return null;
    }

    default String getLoadMoreToken() {
        return null;
    }
}
