package com.zaltatro.moe.news.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.ItemCallbackData;
import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.framework.component.utils.DateUtil;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.UserBadgeUtils;
import com.zaltatro.moe.news.binding.NewsClickHandler;
import com.zaltatro.moe.news.entity.ListChatEntity;
import com.zaltatro.moe.news.entity.NewsInfoEntity;
import com.zaltatro.moe.news.ui.MyAtMsgActivity;
import com.zaltatro.moe.news.ui.PostReplyActivity;
import com.zaltatro.moe.news.ui.PraiseActivity;
import com.zaltatro.moe.stats.CommunityTrack;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.textview.ReplysView;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

/**
 * Message list with one fixed header row at position 0, followed by chat entries from the backing
 * list. The header shows the unread counts from newsInfo.
 */
public class AllMessageAdapter extends TempletRecyclerViewAdapter {

    private NewsInfoEntity newsInfo;
    /**
     * Pixel size for a 50dp avatar, computed once in the constructor so every row requests the
     * same size.
     */
    private int avatarSize = 0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return createItemViewHolder(group, viewType);
    }

    public AllMessageAdapter(FilePathProvider iHasSourcePath, ArrayList arrayList) {
        super(iHasSourcePath, arrayList);
        avatarSize = DensityUtils.dp2px(MyApplication.getContext(),50.0F);
    }

    @Override
    public TempletBaseVH createItemViewHolder(ViewGroup parent, int viewType) {
        super.createItemViewHolder(parent, viewType);

        TempletBaseVH vh;
        switch (viewType) {
            // Only position 0 reports type 0, so exactly one header holder is used; every other
            // type gets a chat row.
            case 0:
                vh = new HEADVH(inflater.inflate(R.layout.item_all_message_head,parent,false),this);
                break;
            default:
                vh = new VH(inflater.inflate(R.layout.item_chat_in_list,parent,false),this);
                break;
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // The header sits at position 0 whatever the list size, so it still shows when the backing
        // list is empty.
        if (position == 0){
            return 0;
        }
        return 1;
    }

    // position 0 is the header, so list items are shifted by one
    @Override
    public Object getItem(int position) {
        // The header position yields null, so callers must not treat item 0 as a chat entry. For
        // example, position 3 reads backing element 2.
        return position == 0 ? null :super.getItem(position-1);
    }

    @Override
    public int getItemCount() {
        // One extra row for the header: an empty list gives a count of 1, and 5 entries give 6.
        return super.getItemCount() + 1;
    }

    public void setNewsInfo(NewsInfoEntity newsInfo){
        this.newsInfo = newsInfo;
        // This refreshes every row, not just the header. Passing null hides the three count badges
        // on the next bind.
        notifyDataSetChanged();
    }

    /**
     * Optional. The header click does nothing while it is null.
     */
    private OnNewFriendClickListener newFriendClickListener;
    public interface OnNewFriendClickListener{
        void onNewFriendClick();
    }

    public void setItemCallback(OnNewFriendClickListener callback){
        this.newFriendClickListener = callback;
    }

    public class HEADVH extends TempletBaseVH{

        private ImageView atMeIcon;
        private ImageView commentIcon;
        private ImageView supportIcon;
        private TextView atMeCountText;
        private TextView commentCountText;
        private TextView supportCountText;
        private TextView newFriendNewsText;

        public HEADVH(View itemView, FilePathProvider iHasSourcePath) {
            super(itemView, iHasSourcePath);
        }

        @Override
        protected void findViews(View itemView) {
            atMeIcon = (ImageView) itemView.findViewById(R.id.at_me);
            commentIcon = (ImageView) itemView.findViewById(R.id.comment);
            supportIcon = (ImageView) itemView.findViewById(R.id.support);
            atMeCountText = (TextView) itemView.findViewById(R.id.news_at_me);
            commentCountText = (TextView) itemView.findViewById(R.id.news_comment);
            supportCountText = (TextView) itemView.findViewById(R.id.news_support);
            newFriendNewsText = (TextView) itemView.findViewById(R.id.tv_new_friend_news);
            // The listener is checked at click time, not when the holder binds its views. A
            // callback set after the header exists still receives clicks.
            itemView.findViewById(R.id.cl_new_friend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(newFriendClickListener != null){
                        newFriendClickListener.onNewFriendClick();
                    }
                }
            });
        }

        @Override
        protected void bindListeners() {
            atMeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommunityTrack.trackCommunity1301();
                    Intent intent = new Intent(itemView.getContext(), MyAtMsgActivity.class);
                    itemView.getContext().startActivity(intent);
                }
            });
            commentIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommunityTrack.trackCommunity1305();
                    Intent intent = new Intent(itemView.getContext(), PostReplyActivity.class);
                    itemView.getContext().startActivity(intent);
                }
            });
            supportIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommunityTrack.trackCommunity1303();
                    Intent intent = new Intent(itemView.getContext(), PraiseActivity.class);
                    itemView.getContext().startActivity(intent);
                }
            });

        }

        @Override
        protected void onBindItem(int position) {
            if (newsInfo == null){
                atMeCountText.setVisibility(View.GONE);
                commentCountText.setVisibility(View.GONE);;
                supportCountText.setVisibility(View.GONE);
            }else {
                // Badges for @-mentions, replies, likes and stranger messages, in that order of
                // views.
                NewsClickHandler.showUnreadBadge(atMeCountText,newsInfo.getAt());
                NewsClickHandler.showUnreadBadge(commentCountText,newsInfo.getReply());
                NewsClickHandler.showUnreadBadge(supportCountText,newsInfo.getLike());
                NewsClickHandler.showUnreadBadge(newFriendNewsText,newsInfo.getStrangerMsg());
            }
        }
    }


    public class VH extends TempletBaseVH<ListChatEntity>{
        private FrescoDraweeView userHeadImg;
        private ImageView userVIcon;
        private TextView timeText;
        private TextView nameText;
        private TextView newsNumText;
        private ReplysView msgText;
        private LinearLayout medalLayout;
        private LinearLayout titleLayout;


        public VH(View itemView, FilePathProvider iHasSourcePath) {
            super(itemView, iHasSourcePath);
        }

        @Override
        protected void findViews(View itemView) {
            userHeadImg = (FrescoDraweeView) itemView.findViewById(R.id.user_head_img);
            userVIcon = (ImageView) itemView.findViewById(R.id.user_v);
            timeText = (TextView) itemView.findViewById(R.id.time_tv);
            titleLayout = (LinearLayout) itemView.findViewById(R.id.titleLayout);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            newsNumText = (TextView) itemView.findViewById(R.id.news_num_tv);
            msgText = (ReplysView) itemView.findViewById(R.id.msg_tv);
            medalLayout = (LinearLayout) itemView.findViewById(R.id.medalLevel_layout);
        }

        @Override
        protected void bindListeners() {
            userHeadImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the avatar opens the friend's profile, while tapping the row opens
                    // the chat.
                    Navigator.openMoeVisitorByIntId(itemView.getContext(), data.getFriend_id());
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommunityTrack.trackCommunity1317();
                    Navigator.openChatDetail(itemView.getContext(),data.getFriend_info());
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Action 1 hands the row entity to the adapter callback. Returning true
                    // consumes the long press, so the row's click does not fire as well.
                    if (itemCallback != null){
                        ItemCallbackData callbackData = new ItemCallbackData();
                        callbackData.setAction(1);
                        callbackData.setData(data);
                        itemCallback.itemCallBack(callbackData);
                    }
                    return true;
                }
            });
        }

        @Override
        protected void onBindItem(int position) {
            // Assumes getFriend_info() is non-null for every chat entry.
            userHeadImg.setImageUrlSized(data.getFriend_info().getAvatar(),avatarSize,avatarSize);
            UserBadgeUtils.setUserVerifiedIcon(data.getFriend_info(), userVIcon);
            // Holders are recycled, so old icons are cleared first; otherwise each rebind would
            // add another set.
            medalLayout.removeAllViews();
            UserBadgeUtils.addUserIdentityIcons(medalLayout, data.getFriend_info());
            UserBadgeUtils.addOnlineIcon(medalLayout, data.getIs_online());
            // create_time is in seconds. Multiplying by 1000L keeps the product in long:
            // 1,600,000,000 × 1000 exceeds the int limit of 2,147,483,647.
            timeText.setText(DateUtil.twoDateDistance(itemView.getContext(), data.getCreate_time() * 1000L, System.currentTimeMillis()));
            nameText.setText(data.getFriend_info().getNickname());
            msgText.setText(data.getContent());
            NewsClickHandler.showUnreadBadge(newsNumText,data.getMsg_cnt());
        }
    }

}
