/*
 * Renders a list of mention notifications as RecyclerView rows, picking one of two row layouts
 * from each entry's at_type. getItemViewType maps each entry to view type 1 or 2,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder hands the position to that
 * holder's bind. Both holders read from the shared dataList and context passed to the constructor,
 * and fill in the sender's avatar, name, identity badges and a relative time. Only the type-1
 * holder shows the message text and opens a post or reply when tapped.
 */
package com.zaltatro.moe.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.framework.component.utils.DateUtil;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.utils.UserBadgeUtils;
import com.zaltatro.moe.common.view.CareView;
import com.zaltatro.moe.me.ui.MoeVisitorActivity;
import com.zaltatro.moe.news.entity.NewsAtEntity;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.textview.ReplysView;
import com.pixiv.dfghsa.R;

import java.util.List;

public class NewsAtAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read on every count, view-type and bind call, so it must not change without notifying the
     * adapter.
     */
    private List<NewsAtEntity> dataList;
    private Context context;

    /**
     * The context is used to inflate rows, format times and start the profile screen.
     */
    public NewsAtAdapter(Context context, List<NewsAtEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // View type 1 gets the mention row; any other value, in practice 2, gets the generic row.
        if (viewType != 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_news_unknow, parent, false);
            viewHolder = new UnknownViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_at_msg_forward, parent, false);
            viewHolder = new AtMsgViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            if (holder instanceof AtMsgViewHolder) {
                ((AtMsgViewHolder) holder).bind(position);
            } else if (holder instanceof UnknownViewHolder) {
                ((UnknownViewHolder) holder).bind(position);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An at_type of 1, 2 or 3 (or anything lower) yields type 1; 4 and up yield type 2, for
        // example at_type 5 becomes type 2 and is shown with UnknownViewHolder.
        NewsAtEntity newsAtEntity = dataList.get(position);
        int type = newsAtEntity.getAt_type();
        return (type <= 3) ? 1 : 2;
    }

    @Override
    public int getItemCount() {
        // A null list reports 0 items, so RecyclerView never calls getItemViewType or bind against
        // it.
        return dataList != null && dataList.size() != 0 ? dataList.size() : 0;
    }

    private void openUserProfile(String uid) {
        MoeVisitorActivity.startActivity(context, uid);
    }

    /**
     * Row for mentions whose at_type is at most 3; it shows the message text and navigates to its
     * source on tap.
     */
    class AtMsgViewHolder extends RecyclerView.ViewHolder {
        FrescoDraweeView avatarView;
        TextView nameText;
        ReplysView contentView;
        TextView timeText;
        ImageView verifiedIcon;
        private LinearLayout medalLayout;
        int maxLines = 5;

        public AtMsgViewHolder(View itemView) {
            super(itemView);
            avatarView = (FrescoDraweeView) itemView.findViewById(R.id.userIcon);
            verifiedIcon = (ImageView) itemView.findViewById(R.id.user_v);
            nameText = (TextView) itemView.findViewById(R.id.userName);
            timeText = (TextView) itemView.findViewById(R.id.time);
            contentView = (ReplysView) itemView.findViewById(R.id.msg);
            medalLayout = (LinearLayout) itemView.findViewById(R.id.medalLevel_layout);
        }

        /**
         * Listeners are recreated on each bind and capture the final atMsg, so a recycled row
         * always acts on the entry it currently shows.
         */
        public void bind(int position) {
            final NewsAtEntity atMsg = dataList.get(position);
            avatarView.setImageUrlInDp(atMsg.getSender_avatar(), 50, 50);
            nameText.setText(atMsg.getSender_nickname());
            // Recycled rows still hold the previous entry's badges, so they are cleared before the
            // new ones are added.
            medalLayout.removeAllViews();
            UserBadgeUtils.addIdentityIcons(medalLayout, atMsg.getIdentity());
            UserBadgeUtils.setIdentityVerifiedIcon(atMsg.getIdentity(), verifiedIcon);

            // setSupportSubject is called before setDynamicText so the text is laid out with
            // subject handling turned on.
            final String text = atMsg.getContent().getContent();
            contentView.setSupportSubject(true);
            contentView.setDynamicText(text);
            // create_time is multiplied by 1000L, so the product is a long; for example
            // 1,600,000,000 becomes 1,600,000,000,000.
            timeText.setText(DateUtil.twoDateDistance(context, atMsg.getCreate_time() * 1000L, System.currentTimeMillis()));
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserProfile(atMsg.getSender_id());
                }
            });

            // at_type 1 opens the post, 2 opens the comment detail from the reply and 3 opens the
            // comment detail with true; any other at_type makes a tap do nothing.
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    switch (atMsg.getAt_type()) {
                        case 1:
                            Navigator.openCommunityDetail(itemView.getContext(), atMsg.getContent().getPost_id(), null, atMsg.getContent().getPost_type(), 7);
                            break;
                        case 2:
                            Navigator.openCommentDetailFromReply(v.getContext(), atMsg.getContent().getReply_id(), "", null, 1);
                            break;
                        case 3:
                            Navigator.openCommentDetail(true,v.getContext(), atMsg.getContent().getReply_id(), "", null, 1);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Fallback row for mentions with at_type above 3; it shows only who sent it and when, with an
     * empty action text.
     */
    public class UnknownViewHolder extends RecyclerView.ViewHolder {
        private CareView careView;
        private FrescoDraweeView avatarView;
        private TextView nameText;
        private ImageView verifiedIcon;
        private TextView actionText;
        private TextView timeText;
        private LinearLayout medalLayout;
        /**
         * Set by bind and read by the avatar listener, which is attached once in the constructor.
         */
        private NewsAtEntity atMsg;

        public UnknownViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
            setListeners();
        }

        protected void findViews(View itemView) {
            avatarView = (FrescoDraweeView) itemView.findViewById(R.id.photo);
            nameText = (TextView) itemView.findViewById(R.id.name);
            verifiedIcon = (ImageView) itemView.findViewById(R.id.user_v);
            actionText = (TextView) itemView.findViewById(R.id.do_what);
            timeText = (TextView) itemView.findViewById(R.id.time);
            careView = (CareView) itemView.findViewById(R.id.care_tv);
            medalLayout = (LinearLayout) itemView.findViewById(R.id.medalLevel_layout);
        }

        protected void initViews(View itemView) {
            findViews(itemView);
        }

        /**
         * The listener reads the atMsg field at click time, so it follows whatever entry was bound
         * last.
         */
        protected void setListeners() {
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before the first bind atMsg is still null, and a tap is ignored.
                    if (atMsg != null)
                        Navigator.openMoeVisitorByUserId(itemView.getContext(), atMsg.getSender_id());
                }
            });
        }

        protected void bind(int position) {
            atMsg = dataList.get(position);
            avatarView.setImageUrlSized(atMsg.getSender_avatar(), 50, 50);
            nameText.setText(atMsg.getSender_nickname());
            medalLayout.removeAllViews();
            UserBadgeUtils.addIdentityIcons(medalLayout, atMsg.getIdentity());
            UserBadgeUtils.setIdentityVerifiedIcon(atMsg.getIdentity(), verifiedIcon);
            // The follow control is hidden for every entry this row shows.
            careView.setVisibility(View.GONE);
            timeText.setText(DateUtil.twoDateDistance(itemView.getContext(), atMsg.getCreate_time() * 1000L, System.currentTimeMillis()));
            // The action text is cleared on each bind so a recycled row shows no text from an
            // earlier entry.
            actionText.setText("");
        }
    }
}
