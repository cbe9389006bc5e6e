/*
 * Shows users with avatar, name and a check mark, and keeps its own set of picked ids and a count
 * in the same way as AtUserAdapter, reusing that class's OnItemSelectListener. Tapping an avatar
 * only reports the toggled state to the listener. The owner applies it through selectUser or
 * deselectUser, which redraw the list. setUsers and setSelectedUsers change data without
 * redrawing, so a notifyDataSetChanged call has to follow them.
 */
package com.zaltatro.shortvideoapp.module.atuser.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.widget.ImageUrlHelper;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.ImageUrlUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectableUserAdapter extends BaseAdapter {

    private static final String TAG = SelectableUserAdapter.class.getName();

    private List<SVMineFansFollowListEntity.SVMineFansFollowEntity> users = new ArrayList<SVMineFansFollowListEntity.SVMineFansFollowEntity>();
    private Context context;
    /**
     * Number of picks compared against maxCount; it is kept beside selectedIds rather than read
     * from the map's size.
     */
    private int selectedCount;
    /**
     * Works as a set of picked ids, since every value stored is true.
     */
    private HashMap<Long, Boolean> selectedIds = new HashMap<Long, Boolean>();
    /**
     * Limit enforced by selectUser and set only in the constructor.
     */
    private int maxCount;
    /**
     * Null until setListener is called; taps are dropped while it is null.
     */
    private AtUserAdapter.OnItemSelectListener listener;

    public SelectableUserAdapter(Context context,int max) {
        this.context = context;
        maxCount = max;
    }

    public void setUsers(List<SVMineFansFollowListEntity.SVMineFansFollowEntity> list) {
        users = list;
    }

    public void setListener(AtUserAdapter.OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * A non-empty list adds to the existing picks and sets the count to the list's size; a null or
     * empty list clears everything.
     */
    public void setSelectedUsers(List<SVMineFansFollowListEntity.SVMineFansFollowEntity> list) {
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                selectedIds.put(list.get(i).kugou_id, true);
            }
            selectedCount = list.size();
        } else {
            selectedIds.clear();
            selectedCount = 0;
        }
    }

    /**
     * Lowers the count by one and redraws so the check mark disappears.
     */
    public void deselectUser(SVMineFansFollowListEntity.SVMineFansFollowEntity item) {
        selectedIds.remove(item.kugou_id);
        selectedCount -= 1;

        notifyDataSetChanged();
    }

    /**
     * With maxCount 2 and two picks held, a third call returns before touching the set or the
     * count.
     */
    public void selectUser(SVMineFansFollowListEntity.SVMineFansFollowEntity item) {
        if (selectedCount >= maxCount || item.kugou_id == UserSession.getKugouId()) {// 已达最大选中人数，或选中的是自己时不处理
            return;
        }
        selectedCount++;
        selectedIds.put(item.kugou_id, true);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users == null ? null : users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a row and stores its three views in a tag holder only when there is nothing to
     * recycle; bindView then refreshes all of them.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserRowHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.dk_sv_at_usual_list_item, null, false);
            holder = new UserRowHolder();
            holder.name = (TextView) convertView.findViewById(AppResources.IdRes2.dk_sv_at_usual_name);
            holder.avatar = (ImageView) convertView.findViewById(AppResources.IdRes2.dk_sv_at_usual_img);
            holder.checkIcon = (ImageView) convertView.findViewById(AppResources.IdRes2.dk_sv_at_usual_check);
            convertView.setTag(holder);
        } else {
            holder = (UserRowHolder) convertView.getTag();
        }

        bindView(holder, position);

        return convertView;
    }

    /**
     * Same avatar fallback as the other adapters: empty strings, system gif URLs and paths that do
     * not resolve show the default head drawable, and others load at 85x85.
     */
    private void bindView(UserRowHolder holder, int position) {
        final SVMineFansFollowListEntity.SVMineFansFollowEntity data = ((SVMineFansFollowListEntity.SVMineFansFollowEntity) getItem(position));
        if (data == null) {
            return;
        }

        if (!TextUtils.isEmpty(data.img) && !data.img.contains("/fxusercmdavata/system.gif")) {
            String imgPath = ImageUrlUtils.resolveUrl(context, data.img);
            if (!TextUtils.isEmpty(imgPath)) {
                imgPath = ImageUrlHelper.adjustVideoUrl(imgPath, "85x85");
                AppFacade.getCacheManager().loadImage(imgPath, holder.avatar, AppResources.Drawable2.dk_pub_label_icon_head2_160x160);
            } else {
                holder.avatar.setImageResource(AppResources.Drawable2.dk_pub_label_icon_head2_160x160);
            }

        } else {
            holder.avatar.setImageResource(AppResources.Drawable2.dk_pub_label_icon_head2_160x160);
        }
        holder.name.setText(data.nick_name);
        // Only the avatar responds to taps. The listener gets true for a user not yet in
        // selectedIds and false for one already there, read at tap time.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelected = !selectedIds.containsKey(data.kugou_id);
                if (listener != null) {
                    listener.onItemSelected(isSelected, data);
                }
            }
        });

        // Visibility is set both ways on every bind, so a recycled row drops the check mark left
        // from the previous user.
        holder.checkIcon.setVisibility(selectedIds.containsKey(data.kugou_id) ? View.VISIBLE : View.GONE);
    }

    /**
     * Holds the row's views, found once in getView.
     */
    public static final class UserRowHolder {
        public TextView name;
        public ImageView checkIcon;
        public ImageView avatar;

    }
}
