/*
 * Inflates page_list_view through data binding into parent, attached to it when attachToRoot is
 * true, and returns the binding for the caller to fill.
 */
package com.lanlalin.common.widget.rv.pagerv;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lanlalin.common.R;
import com.lanlalin.common.widget.rv.IListLayout;

/**
 * The default layout of a PageRecyclerView.
 */
public class PageListLayout implements IListLayout {
    @Override
    public ViewDataBinding bind(Context context, ViewGroup parent, boolean attachToRoot) {
        return DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.page_list_view, parent, attachToRoot);
    }
}
