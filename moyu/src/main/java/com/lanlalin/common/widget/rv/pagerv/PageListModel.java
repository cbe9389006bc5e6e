/*
 * Subclasses fetch one page per onLoad call, by page index and page size, and hand a PageData to
 * the listener.
 */
package com.lanlalin.common.widget.rv.pagerv;

import android.content.Context;

import com.lanlalin.common.base.model.IListModel;
import com.lanlalin.common.base.web.OnResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A list loaded page by page.
 */
public abstract class PageListModel<T> implements IListModel<T> {
    protected Context context;
    private final int emptyText;
    /**
     * Created once and final. getData returns this same list, so callers change it in place rather
     * than replace it.
     */
    private final List<T> data = new ArrayList<>();

    public PageListModel(Context context, int emptyText) {
        this.context = context;
        this.emptyText = emptyText;
    }

    public abstract void onLoad(int pageIndex, int pageSize, OnResponseListener<PageData<T>> listener);

    @Override
    public List<T> getData() {
        return data;
    }

    @Override
    public int getEmptyText() {
        return emptyText;
    }
}
