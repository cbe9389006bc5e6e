/*
 * Inflates home_news_list_view through data binding and returns its binding as the IListLayout
 * implementation; attachToParent is passed straight to the inflater.
 */
package com.evlevia.moyu.view.fragment.recommend;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.lanlalin.common.widget.rv.IListLayout;

public class HomeListLayout implements IListLayout {
    @Override
    public ViewDataBinding bind(Context context, ViewGroup viewGroup, boolean attachToParent) {
        return DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.home_news_list_view, viewGroup, attachToParent);
    }
}
