/*
 * Supplies the container view for the topic list by inflating home_topic_list_view through data
 * binding and returning the binding to the caller.
 */
package com.evlevia.moyu.view.fragment.home.topic;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.lanlalin.common.widget.rv.IListLayout;

public class HomeTopicListLayout implements IListLayout {
    @Override
    public ViewDataBinding bind(Context context, ViewGroup parent, boolean attachToParent) {
        // attachToParent is passed through unchanged, so the caller decides whether the inflated
        // view joins parent.
        return DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.home_topic_list_view, parent, attachToParent);
    }
}
