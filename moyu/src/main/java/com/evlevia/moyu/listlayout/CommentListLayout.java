/*
 * Supplies the row layout for top-level comments in a list widget: bind inflates
 * list_layout_project_comment through data binding and returns the binding for the caller to fill.
 */
package com.evlevia.moyu.listlayout;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.lanlalin.common.widget.rv.IListLayout;

public class CommentListLayout implements IListLayout {

    public CommentListLayout(){}

    @Override
    public ViewDataBinding bind(Context context, ViewGroup parent, boolean attachToRoot) {
        // attachToRoot is passed through unchanged, so the caller decides whether the inflated row
        // joins parent.
        return DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.list_layout_project_comment,parent,attachToRoot);
    }
}
