/*
 * Shows SearchUserEntity search results in recycler rows, each a UserViewHolder built from one
 * layout whatever the view type. The holder finds its four views once. bindData writes the
 * nickname, picks between a remote avatar and a local image, and fills the fan and video counts
 * through formatCount. setKeyword stores the keyword in a protected field, so subclasses can read
 * it.
 */
package com.zaltatro.fanxing.shortvideo.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.shortvideo.search.entity.SearchUserEntity;
import com.zaltatro.fanxing.shortvideo.utils.NumberFormatUtils;
import com.zaltatro.shortvideo.common.base.BaseListAdapter.ItemViewHolder;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;
import com.zaltatro.video.utils.DraweeLoader;

public class UserSearchAdapter extends BaseRecyclerAdapter implements SearchAdapterApi {

    private Context context;
    private LayoutInflater inflater;
    protected String keyword;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public UserSearchAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * viewType is unused; inflating unattached leaves adding the row to the RecyclerView.
     */
    public ItemViewHolder<SearchUserEntity> createItemViewHolder(ViewGroup viewGroup, int type) {
        View root = inflater.inflate(AppResources.LayoutRes2.dk_sv_search_result_user_layout, viewGroup, false);
        return new UserViewHolder(root);
    }


    class UserViewHolder extends ItemViewHolder<SearchUserEntity> {

        public TextView nickname;
        public TextView description;
        public TextView videoCount;
        SVFrescoImageView avatar;

        public UserViewHolder(View itemView) {
            super(itemView);
            nickname = (TextView) itemView.findViewById(AppResources.IdRes2.nickname_tv);
            description = (TextView) itemView.findViewById(AppResources.IdRes2.desc_tv);
            videoCount = (TextView) itemView.findViewById(AppResources.IdRes2.video_num_tv);
            avatar = (SVFrescoImageView) itemView.findViewById(AppResources.IdRes2.header_iv);
        }

        @Override
        public void bindData(final SearchUserEntity data) {
            nickname.setText(data.getNick_name());
            // the system default avatar is replaced by a local placeholder
            if (!TextUtils.isEmpty(data.getImg()) && !data.getImg().contains("/fxusercmdavata/system.gif")) {
                // A remote avatar loads as a circle with a white border, showing one placeholder
                // drawable while it loads.
                DraweeLoader.with(avatar).setUrl(data.getImg()).setPlaceholderRes(AppResources.Drawable2.dk_pub_label_icon_head3_160x160).setRoundingParams(RoundingParams.asCircle().setBorderColor(0xffffffff)).show();
            } else {
                // Reached for a null or empty URL as well; this drawable differs from the loading
                // placeholder above.
                avatar.setImageResource(AppResources.Drawable2.dk_pub_label_icon_head2_160x160);
            }
			// Both counts pass through formatCount; the fan text has a fixed prefix and the video
			// text a fixed suffix.
			description.setText("粉丝 "+NumberFormatUtils.formatCount(data.getFans()));
            videoCount.setText(NumberFormatUtils.formatCount(data.getVideos()) + "个视频");
        }
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
