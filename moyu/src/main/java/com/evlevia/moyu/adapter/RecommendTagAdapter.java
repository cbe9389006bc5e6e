/*
 * Feeds tag strings from a caller-owned list into tag chip views: addTag and addTags append only
 * tags not already held, clearTags empties the list, and each change calls notifyDataSetChanged.
 * getView reuses or inflates a row, binds the text and, depending on two flags, marks the first
 * chip selected and gives it a leading icon. It also records which view currently shows each tag,
 * so getChild can return the chip for a given text.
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

public class RecommendTagAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The list handed to the constructor is stored and changed in place, so the caller sees every
     * add and clear.
     */
    private List<String> tags;
    /**
     * Maps tag text to the view last bound for it; tags with equal text share one entry.
     */
    private Map<String, View> childs;
    /**
     * Defaults to false in the constructors that do not take it, and the same holds for
     * isShowIcon.
     */
    private boolean isPlanTag;
    private boolean isShowIcon;

    public RecommendTagAdapter(Context context, List<String> tags) {
        this.tags = tags;
        inflater = LayoutInflater.from(context);
        childs = new HashMap<>();
    }

    public RecommendTagAdapter(Context context, List<String> tags, boolean isShowIcon) {
        this.tags = tags;
        this.isShowIcon = isShowIcon;
        inflater = LayoutInflater.from(context);
        childs = new HashMap<>();
    }

    public RecommendTagAdapter(Context context, List<String> tags, boolean isPlanTag, boolean isShowIcon) {
        this.isPlanTag = isPlanTag;
        this.isShowIcon = isShowIcon;
        this.tags = tags;
        inflater = LayoutInflater.from(context);
        childs = new HashMap<>();
    }

    /**
     * Scans with TextUtils.equals, which treats two nulls as equal; returns false and skips the
     * refresh when the tag is already present.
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
     * Drops entries from the argument list itself through its iterator, so that list must support
     * remove; for example, held [a] plus new [a, b] leaves the argument as [b] and the held list
     * as [a, b].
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
        this.tags.clear();
        // Without this, getChild would still return views for tags that are no longer in the list.
        childs.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns null for a tag that has not been bound since the last clearTags.
     */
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
        // The position doubles as the id, so ids shift when tags are inserted before others.
        return position;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<String> getTags() {
        return tags;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagViewHolder holder;
        View view;

        // A recycled view already carries its holder as its tag; only a new view is inflated and
        // given one.
        if (convertView == null) {
            holder = new TagViewHolder();
            view = inflater.inflate(R.layout.item_recommend_tag_item_view, parent, false);
            holder.tvTag = (TextView) view.findViewById(R.id.tvTag);
            view.setTag(holder);
        } else {
            holder = (TagViewHolder) convertView.getTag();
            view = convertView;
        }
        String tag = tags.get(position);
        holder.tvTag.setText(tag);
        // Only plan-tag mode marks the first chip as selected.
        if (isPlanTag) {
            holder.tvTag.setSelected(position == 0);
        }
        // The icon goes only on the first item with non-empty text, and is cleared from any other
        // item bound to the view.
        if (position == 0 && !TextUtils.isEmpty(tag) && isShowIcon) {
            Drawable drawable = ContextCompat.getDrawable(BaseApplication.getContext(), R.mipmap.ic_tag);
            // setCompoundDrawables uses the drawable's own bounds, so they must be set first: a 30
            // by 30 pixel square.
            drawable.setBounds(0, 0, 30, 30);
            holder.tvTag.setCompoundDrawables(drawable, null, null, null);
        } else if (isShowIcon) {
            holder.tvTag.setCompoundDrawables(null, null, null, null);
        }
        // Unlinks a recycled view from the tag it showed before, so getChild never returns a view
        // now showing other text.
        childs.values().remove(view);
        childs.put(tag, view);

        return view;
    }

    private class TagViewHolder {
        TextView tvTag;
    }
}
