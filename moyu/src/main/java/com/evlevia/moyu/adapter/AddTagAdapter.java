package com.evlevia.moyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;

import java.util.List;

/**
 * The tags a user adds to a post. With a listener, the first tag is the entry that asks for a new one
 * (the post form drops it before sending), and a tap on any other removes it.
 */
public class AddTagAdapter extends TagAdapter {

    public interface AddTagListener {
        void clickFirstTag();

        void clickDeleteTag(int position);
    }

    private AddTagListener listener;

    public AddTagAdapter(Context context, List<String> tags) {
        super(context, tags);
    }

    public AddTagAdapter(Context context, List<String> tags, AddTagListener listener, boolean isShowIcon) {
        super(context, tags, isShowIcon);
        this.listener = listener;
        tags.add(0, context.getString(R.string.publish_tag_new));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (listener != null) {
            view.setOnClickListener(v -> {
                if (position == 0) {
                    listener.clickFirstTag();
                } else {
                    listener.clickDeleteTag(position);
                    getTags().remove(position);
                    notifyDataSetChanged();
                }
            });
        }
        return view;
    }
}
