/*
 * Supplies the list container layout: bind inflates no_refrsh_page_list_view through data binding
 * into the given parent and returns its binding, attaching it only when attachToParent is true.
 */
package com.evlevia.moyu.view.activity.project;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.lanlalin.common.widget.rv.IListLayout;

public class NoRefreshPageListLayout implements IListLayout {
    @Override
    public ViewDataBinding bind(Context context, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.no_refrsh_page_list_view, parent, attachToParent);
    }
}
