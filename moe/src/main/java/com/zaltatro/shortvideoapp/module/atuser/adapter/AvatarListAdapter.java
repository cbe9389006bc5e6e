/*
 * Shows the avatars of a list of users in an adapter-backed list view, reusing recycled rows
 * through a holder kept in the view's tag. setUsers swaps the list reference without notifying, so
 * the caller triggers a refresh afterwards; a null list counts as empty.
 */
package com.zaltatro.shortvideoapp.module.atuser.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaltatro.fanxing.core.common.widget.ImageUrlHelper;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.ImageUrlUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;

import java.util.ArrayList;
import java.util.List;

public class AvatarListAdapter extends BaseAdapter {

    private static final String TAG = AvatarListAdapter.class.getName();

    /**
     * Starts empty, so getCount is 0 before setUsers is called.
     */
    private List<SVMineFansFollowListEntity.SVMineFansFollowEntity> users = new ArrayList<SVMineFansFollowListEntity.SVMineFansFollowEntity>();
    private Context context;

    public AvatarListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to it appear on the
     * next redraw.
     */
    public void setUsers(List<SVMineFansFollowListEntity.SVMineFansFollowEntity> list) {
        users = list;
    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions throw from the list; a null list gives null, which bindAvatar
        // skips.
        return users == null ? null : users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated and its ImageView cached in the tag only when convertView is null.
     * Recycled rows reuse the tagged holder, and every row is rebound because it may have shown
     * another user.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AvatarHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.dk_sv_at_select_list_item, null, false);
            holder = new AvatarHolder();
            holder.avatar = (ImageView) convertView.findViewById(AppResources.IdRes2.dk_sv_at_img);
            convertView.setTag(holder);
        } else {
            holder = (AvatarHolder) convertView.getTag();
        }

        bindAvatar(holder, position);

        return convertView;
    }

    /**
     * Empty image strings, URLs containing the system gif path and paths that resolve to empty all
     * get the default head drawable. Others load at 85x85 through the cache manager with that
     * drawable as placeholder, so a recycled row never keeps another user's picture.
     */
    private void bindAvatar(AvatarHolder holder, int position) {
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

    }


    /**
     * Caches the avatar view so getView avoids repeated findViewById calls.
     */
    public static final class AvatarHolder {
        public ImageView avatar;
    }


}
