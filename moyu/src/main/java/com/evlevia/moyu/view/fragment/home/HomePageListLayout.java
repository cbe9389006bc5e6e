/*
 * Inflates the home list layout through data binding so the shared list widget can host the home
 * feed.
 */
package com.evlevia.moyu.view.fragment.home;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.lanlalin.common.widget.rv.IListLayout;

public class HomePageListLayout implements IListLayout {

    @Override
    public ViewDataBinding bind(Context context, ViewGroup container, boolean attachToParent) {
        // Whether the view joins its container is left to the caller's attachToParent flag.
        return DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.home_list_view, container, attachToParent);
    }
}
