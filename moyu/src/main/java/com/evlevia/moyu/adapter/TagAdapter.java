/*
 * Same tag adapter contract as the recommend variant: deduplicating add methods on a caller-owned
 * list, position ids, and a text-to-view map behind getChild. The difference is in getView: the
 * layout, the first-chip selection and the icon are chosen only when a view is inflated. A
 * recycled view keeps whatever layout, selection and icon it got at creation. clearTags leaves the
 * view map as it was.
 */
package com.evlevia.moyu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlevia.moyu.R;
import com.lanlalin.common.base.app.BaseApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TagAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> tags;
    /**
     * Entries are only ever added, so a recycled view can stay reachable under earlier tags as
     * well as its current one.
     */
    private Map<String, View> childs;
    private boolean isPlanTag;
    private boolean isShowIcon;

    public TagAdapter(Context context, List<String> tags) {
        this.tags = tags;
        inflater = LayoutInflater.from(context);
        childs = new HashMap<>();
    }

    public TagAdapter(Context context, List<String> tags, boolean isShowIcon) {
        this.tags = tags;
        this.isShowIcon = isShowIcon;
        inflater = LayoutInflater.from(context);
        childs = new HashMap<>();
    }

    public TagAdapter(Context context, List<String> tags, boolean isPlanTag, boolean isShowIcon) {
        this.isPlanTag = isPlanTag;
        this.isShowIcon = isShowIcon;
        this.tags = tags;
        inflater = LayoutInflater.from(context);
        childs = new HashMap<>();
    }

    /**
     * Null-safe duplicate check by text; on a match nothing is added and no refresh happens.
     */
    public boolean addTag(String tag) {
        for (String oTag : tags){
            if (TextUtils.equals(oTag, tag)){
                return false;
            }
        }
        this.tags.add(tag);
        notifyDataSetChanged();
        return true;
    }

    /**
     * Removes already-held tags from the passed list through its iterator, changing the caller's
     * list; duplicates inside the new list itself are not compared to each other.
     */
    public void addTags(List<String> tags) {
        Iterator<String> iterator = tags.iterator();
        while (iterator.hasNext()) {
            String nTag = iterator.next();
            for (String oTag : this.tags){
                if (TextUtils.equals(nTag, oTag)){
                    iterator.remove();
                    break;
                }
            }
        }
        this.tags.addAll(tags);
        notifyDataSetChanged();
    }

    public void clearTags() {
        // Only the list is emptied; getChild can still return views for the removed tags.
        this.tags.clear();
        notifyDataSetChanged();
    }

    public View getChild(String tag) {
        return childs.get(tag);
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<String> getTags() {
        return tags;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagViewHolder holder;
        View view;

        if (convertView == null) {
            holder = new TagViewHolder();
            // The plan-tag layout is picked here, so a view's layout depends on the flag when it
            // was first inflated.
            if (isPlanTag) {
                view = inflater.inflate(R.layout.item_plan_tag_item_view, parent, false);
                holder.tvTag = (TextView) view.findViewById(R.id.tvTag);
                // Selection is set only on a view first created for position 0; a recycled view
                // keeps its earlier selected state.
                if (position == 0) {
                    holder.tvTag.setSelected(true);
                }
            } else {
                view = inflater.inflate(R.layout.item_tag_item_view, parent, false);
                holder.tvTag = (TextView) view.findViewById(R.id.tvTag);
            }
            // Checks null and empty text explicitly before adding the 30 by 30 pixel icon to a
            // newly inflated first item.
            if (position == 0 && tags.get(position) != null && !"".equals(tags.get(position)) && isShowIcon) {
                Drawable drawable = ContextCompat.getDrawable(BaseApplication.getContext(), R.mipmap.ic_tag);
                drawable.setBounds(0, 0, 30, 30);
                holder.tvTag.setCompoundDrawables(drawable, null, null, null);
            }
            view.setTag(holder);
        } else {
            holder = (TagViewHolder) convertView.getTag();
            view = convertView;
        }
        String tag = tags.get(position);
        holder.tvTag.setText(tag);
        // Records the view under its current text without removing its older mapping.
        childs.put(tag, view);

        return view;
    }

    private class TagViewHolder {
        TextView tvTag;
    }
}
