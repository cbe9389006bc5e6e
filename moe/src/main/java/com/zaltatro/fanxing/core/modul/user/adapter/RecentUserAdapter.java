/*
 * ListView adapter for recent login usernames, where each row shows the name and a clear icon. The
 * icon's tag holds that row's RecentUserInfo, so the single listener set through
 * setItemClickListener can tell which entry was tapped.
 */
package com.zaltatro.fanxing.core.modul.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseListAdapter;
import com.zaltatro.fanxing.core.modul.user.entity.RecentUserInfo;
import com.zaltatro.shortvideoapp.AppResources;

import java.util.List;

public class RecentUserAdapter extends BaseListAdapter<RecentUserInfo> {
    LayoutInflater inflater;
    View.OnClickListener clickListener;

    /**
     * The resource argument is not used; only the context is kept, to inflate rows.
     */
    public RecentUserAdapter(Context context, int resource, List<RecentUserInfo> objects) {
        super(objects);
        inflater = LayoutInflater.from(context);
    }

    public RecentUserAdapter(Context context, List<RecentUserInfo> objects) {
        this(context, 0, objects);
    }

    /**
     * Rows bind this listener in getView, so rows already bound keep the previous listener until
     * they are bound again.
     */
    public void setItemClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecentUserViewHolder holder;
        // A new row gets a holder stored as its tag, and a recycled row reuses it, which saves
        // repeated findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(AppResources.LayoutRes2.fx_login_user_item, parent, false);
            holder = new RecentUserViewHolder();
            holder.nameView = (TextView) convertView.findViewById(AppResources.IdRes2.fx_login_username);
            holder.clearButton = (ImageView) convertView.findViewById(AppResources.IdRes2.input_clean_img);
            convertView.setTag(holder);
        } else {
            holder = (RecentUserViewHolder) convertView.getTag();
        }
        RecentUserInfo info = getItem(position);
        holder.nameView.setText(info.getUsername());
        // Tags the clear icon with the entry so the click listener can read it from the clicked
        // view.
        holder.clearButton.setTag(info);
        holder.clearButton.setOnClickListener(clickListener);
        return convertView;
    }

    static class RecentUserViewHolder {
        TextView nameView;
        ImageView clearButton;
    }
}
