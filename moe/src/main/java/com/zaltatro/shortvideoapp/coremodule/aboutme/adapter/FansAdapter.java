/*
 * Lists followers or followed accounts below a header row that shows their total, and can end with
 * one footer row. FansAdapter keeps the total and a mode flag, and getItem hands row 0 a built
 * entity that carries both to FansHeaderViewHolder. createHolder picks the header, footer or user
 * layout by view type and copies the mode and the header flag into each new user holder.
 * FansItemViewHolder binds one account and its follow button, which reports taps through a
 * FollowClickListener.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.utils.DateUtils;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;
import com.zaltatro.video.utils.DraweeLoader;

public class FansAdapter extends HeaderFooterAdapter<SVMineFansFollowListEntity.SVMineFansFollowEntity> {
    /**
     * Total shown in the header. It is kept apart from the item list, so it need not equal the
     * number of loaded rows.
     */
    private int fansCount;

    @Override
    public SVMineFansFollowListEntity.SVMineFansFollowEntity getItem(int position) {

        // Routed through getFansEntity so the header row gets a built entity instead of the null
        // that HeaderFooterAdapter.getItem returns for it.
        return getFansEntity(position);
    }

    @Override
    public BaseListAdapter.ItemViewHolder<SVMineFansFollowListEntity.SVMineFansFollowEntity> onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * True selects the follower wording in the header. Header lookups read it each time, but it is
     * copied into user holders only when they are created, so a change reaches only holders made
     * afterwards.
     */
    private boolean fansMode;

    public void setFansMode(boolean fansAdapter) {
        fansMode = fansAdapter;
    }

    public boolean getFansMode() {
        return fansMode;
    }

    public void setFansCount(int count) {
        fansCount = count;
    }

    /**
     * Clamps at zero, so extra calls on a total of 0 leave it at 0.
     */
    public void decrementFansCount() {
        fansCount--;
        if (fansCount < 0) {
            fansCount = 0;
        }

    }

    private int getFansCount() {
        return fansCount;
    }

    public SVMineFansFollowListEntity.SVMineFansFollowEntity getFansEntity(int position) {
        int viewType = getItemViewType(position);
        SVMineFansFollowListEntity.SVMineFansFollowEntity data = null;
        if (viewType == 0) {
            // A fresh entity on each call carries the header values: time holds the total, and
            // isFollow is 1 in fans mode and 0 otherwise. With a total of 12 in fans mode, the
            // header shows the follower label and 12.
            data = new SVMineFansFollowListEntity.SVMineFansFollowEntity();
            data.time = getFansCount();
            data.isFollow = fansMode ? 1 : 0;
        } else {
            data = super.getItem(position);
        }

        return data;
    }

    public BaseListAdapter.ItemViewHolder<SVMineFansFollowListEntity.SVMineFansFollowEntity> createHolder(ViewGroup parent, int viewType) {
        BaseListAdapter.ItemViewHolder<SVMineFansFollowListEntity.SVMineFansFollowEntity> holder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.sv_mine_fans_list_adapter_header_layout, parent, false);
            holder = new FansHeaderViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.dk_msg_list_common_adapter_footer, parent, false);
            holder = new FansFooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.sv_mine_fans_list_adapter_layout, parent, false);
            FansItemViewHolder tHolder = new FansItemViewHolder(view);
            tHolder.headerShown = getHasHeader();
            tHolder.fansMode = fansMode;
            holder = tHolder;
        }

        return holder;
    }

    static class FansFooterViewHolder extends BaseListAdapter.ItemViewHolder<SVMineFansFollowListEntity.SVMineFansFollowEntity> {

        public FansFooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(SVMineFansFollowListEntity.SVMineFansFollowEntity data) {

        }
    }

    static class FansHeaderViewHolder extends HeaderViewHolder<SVMineFansFollowListEntity.SVMineFansFollowEntity> {

        public FansHeaderViewHolder(View itemView) {
            super(itemView);
            // Removes any click handler from the header row.
            itemView.setOnClickListener(null);
            itemView.setBackgroundColor(itemView.getResources().getColor(AppResources.ColorRes2.fx_viewlist_tag_back));
        }

        @Override
        public void bindData(SVMineFansFollowListEntity.SVMineFansFollowEntity data) {
            if (data == null) {
                return;
            }
            // isFollow 1 picks the total-followers label, and any other value picks the
            // total-following label. Either label is followed by the count held in time.
            if (data.isFollow == 1) {
                headerText.setText("总粉丝数 " + data.time);
            } else {
                headerText.setText("总关注数 " + data.time);
            }

            // The cast requires headerText to sit in a LinearLayout. Every bind centres it
            // vertically and sets a 15dp left margin.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerText.getLayoutParams();
            lp.gravity = Gravity.CENTER_VERTICAL;
            lp.leftMargin = DisplayUtils.dip2px(headerText.getContext(), 15.0F);
            headerText.setLayoutParams(lp);
        }
    }

    static class FansItemViewHolder extends UserViewHolder<SVMineFansFollowListEntity.SVMineFansFollowEntity> {

        public boolean fansMode = true;

        public FansItemViewHolder(View itemView) {
            super(itemView);


        }

        @Override
        public void bindData(final SVMineFansFollowListEntity.SVMineFansFollowEntity data) {
            if (data == null) {
                return;
            }

            nameView.setText(data.nick_name);
            descView.setText(data.sign);
            // time is in seconds here, so it is scaled to milliseconds before formatting.
            timeView.setText(DateUtils.formatRelativeTime(data.time * 1000L));

            // default system avatars fall back to the local placeholder
            if (TextUtils.isEmpty(data.img)
                    || data.img.contains("/fxusercmdavata/system.gif")
                    || data.img.contains("fxuserlogo/T1g6EmBCET1RCvBVdK.jpg")) {
                avatarView.setImageResource(AppResources.Drawable2.dk_pub_label_icon_head2_160x160);
            } else {
                DraweeLoader.with(avatarView)
                        .setUrl(data.img)
                        .setPlaceholderRes(AppResources.Drawable2.dk_pub_label_icon_head3_160x160)
                        .setRoundingParams(RoundingParams.asCircle().setOverlayColor(-1))
                        .show();

            }

            // On the signed-in user's own row the follow button is set INVISIBLE, which keeps its
            // space in the layout.
            if (data.kugou_id == UserSession.getKugouId()) {
                focusView.setVisibility(View.INVISIBLE);
            } else {
                focusView.setVisibility(View.VISIBLE);
                // Status 3 and 4 both count as already following: 3 shows the followed text and 4
                // the mutual-follow text. In both cases resource 0 clears the left icon. Any other
                // status shows the follow icon and the follow text.
                final boolean isEach = (data.status == 3 || data.status == 4);
                String txt = "";
                int resId = 0;
                if (isEach) {
                    resId = 0;
                    if (data.status == 3) {
                        txt = "已关注";
                    } else {
                        txt = "互相关注";
                    }
                } else {
                    resId = AppResources.Drawable2.dk_pub_list_icon_follow_24x24;
                    txt = "关注";
                }

                // The button is checked only in the not-yet-following case.
                focusView.setChecked(!isEach);
                focusView.setText(txt);
                focusView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
                // isEach is fixed at bind time, and the position is read at tap time. The tap is
                // passed on only if the adapter's listener implements FollowClickListener.
                focusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseListAdapter.OnItemClickListener listener = getItemClickListener();
                        if (listener instanceof FollowClickListener) {
                            FollowClickListener followClickListener = (FollowClickListener) listener;
                            followClickListener.onFollowClick(isEach, getAdapterPosition());
                        }
                    }
                });
            }
        }
    }
}
