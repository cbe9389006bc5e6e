/*
 * Supplies the list view for the profile lists by inflating moyu_page_list_view with data binding
 * into the given parent, attaching it only when attachToRoot is true.
 */
package com.evlevia.moyu.view.activity.userinfo;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.lanlalin.common.widget.rv.IListLayout;

public class UserCollectionListLayout implements IListLayout {

    @Override
    public ViewDataBinding bind(Context context, ViewGroup viewGroup, boolean attachToRoot) {
        return DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.moyu_page_list_view, viewGroup, attachToRoot);
    }
}
