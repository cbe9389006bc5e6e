package com.evlevia.moyu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlevia.moyu.R;

import java.util.List;

/**
 * A project's tags in its list row, small and not selectable.
 */
public class MiniTagAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<String> tags;

    public MiniTagAdapter(Context context, List<String> tags) {
        this.inflater = LayoutInflater.from(context);
        this.tags = tags;
    }

    @Override
    public int getCount() {
        return tags == null ? 0 : tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_tag_item_view, parent, false);
        ((TextView) view.findViewById(R.id.tvTag)).setText(tags.get(position));
        view.setClickable(false);
        return view;
    }
}
