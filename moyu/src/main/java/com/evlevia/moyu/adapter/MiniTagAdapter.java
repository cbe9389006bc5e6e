package com.evlevia.moyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A project's tags in its list row: shown as TagAdapter shows them, but not selectable.
 */
public class MiniTagAdapter extends TagAdapter {

    public MiniTagAdapter(Context context, List<String> tags) {
        super(context, tags);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.setOnClickListener(null);
        view.setClickable(false);
        return view;
    }
}
