/*
 * Inflates the main_message_list_view layout through data binding, so the message tab's list is
 * hosted in a bound view. The container and attachToParent are passed to DataBindingUtil
 * unchanged.
 */
package com.evlevia.moyu.view.fragment.message;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.lanlalin.common.widget.rv.IListLayout;

public class MessageListLayout implements IListLayout {

    @Override
    public ViewDataBinding bind(Context context, ViewGroup container, boolean attachToParent) {
        return DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.main_message_list_view, container, attachToParent);
    }
}
