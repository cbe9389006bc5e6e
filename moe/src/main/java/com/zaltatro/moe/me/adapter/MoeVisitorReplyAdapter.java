/*
 * Adapter for the replies a visitor has left. Each row shows the visitor's profile details, a
 * relative time, and the reply text after a colored label. Below that, the replied-to post is
 * drawn through a nested CommunityPostAdapter holding only that post. Tapping the reply text opens
 * its comment detail by reply id. The adapter registers on the default EventBus when built, relies
 * on its owner to call unregisterBus, and rebinds a row when a PostUpdateEvent carries that row's
 * post.
 */
package com.zaltatro.moe.me.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.framework.component.utils.DateUtil;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.UserBadgeUtils;
import com.zaltatro.moe.community.adapter.CommunityPostAdapter;
import com.zaltatro.moe.community.event.PostUpdateEvent;
import com.zaltatro.moe.me.entity.MoeVisitorReplyEntity;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.widget.BoldTextView;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.textview.ReplysView;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/** 访客-回复列表适配器
 * <p/>
 * 回复内容前多了不同颜色的“回复:”字样，下面附上所回复的帖子
 */

public class MoeVisitorReplyAdapter extends TempletRecyclerViewAdapter {
    /**
     * The same for every row and read on each bind, so it must be set before any row is bound.
     */
    private MoeUserEntity visitor;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public MoeVisitorReplyAdapter(FilePathProvider sourcePath, ArrayList dataList) {
        super(sourcePath, dataList);
        EventBus.getDefault().register(this);
    }

    public void setVisitor(MoeUserEntity visitor) {
        this.visitor = visitor;
    }

    public void unregisterBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public TempletBaseVH createItemViewHolder(ViewGroup parent, int viewType) {
        super.createItemViewHolder(parent, viewType);
        // Inflates the same row layout as the praise list.
        return new ItemVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moe_visitor_reply,
                parent, false), this);
    }

    private class ItemVH extends TempletBaseVH<MoeVisitorReplyEntity> {
        private FrescoDraweeView photo;
        private ImageView vIcon;
        private BoldTextView nameView;
        private TextView timeView;
        private RecyclerView replyRecycler;
        private ReplysView contentView;
        private CommunityPostAdapter postAdapter;
        private LinearLayout medalLayout;

        /**
         * Refreshed on each bind, so the click listener set once in findViews opens the reply the
         * holder shows now.
         */
        private int replyId = 0;

        public ItemVH(View itemView, FilePathProvider sourcePath) {
            super(itemView, sourcePath);
        }

        @Override
        protected void findViews(View itemView) {
            photo = (FrescoDraweeView) itemView.findViewById(R.id.photo);
            vIcon = (ImageView) itemView.findViewById(R.id.user_v);
            nameView = (BoldTextView) itemView.findViewById(R.id.name);
            timeView = (TextView) itemView.findViewById(R.id.time);
            medalLayout = (LinearLayout) itemView.findViewById(R.id.medalLevel_layout);
            contentView = (ReplysView) itemView.findViewById(R.id.content);

            replyRecycler = (RecyclerView) itemView.findViewById(R.id.reply_post_recyclerview);
            // Created once per holder and refilled on each bind. Its own event bus registration is
            // dropped so that post updates are handled only by this outer adapter.
            postAdapter = new CommunityPostAdapter(this, null);
            postAdapter.setFromSource("form_self_moe_visitor");
            postAdapter.unregisterEventBus();
            replyRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            replyRecycler.setAdapter(postAdapter);

            contentView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    Navigator.openCommentDetailFromReply(v.getContext(), replyId, "", null, 0);
                }
            });
        }

        @Override
        protected void bindListeners() {

        }

        @Override
        protected void onBindItem(int position) {
            // Emptied first, so the nested list only ever holds the current reply's post.
            postAdapter.getDataList().clear();
            replyId = data.getReply_id();

            photo.setImageUrlInDp(visitor.getAvatar(), 50, 50);
            medalLayout.removeAllViews();
            UserBadgeUtils.addUserIdentityIcons(medalLayout, visitor);
            UserBadgeUtils.setUserVerifiedIcon(visitor, vIcon);
            nameView.setText(visitor.getNickname());
            // create_time is treated as seconds and scaled to milliseconds before being compared
            // with the current time; 120 becomes 120,000 ms.
            timeView.setText(DateUtil.twoDateDistance(itemView.getContext(), data.getCreate_time() * 1000L, System.currentTimeMillis()));

            // 评论内容特殊处理
            SpannableString text = new SpannableString("回复:");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(itemView.getResources().getColor(R.color.b_color_c10));
            // The color runs from index 0 to the label's length, so the span covers only the
            // label's characters.
            text.setSpan(colorSpan, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // setText replaces the previous item's text in a reused holder before the reply
            // content is appended after the label.
            contentView.setText(text);
            contentView.appendDynamicText(data.getReply_content());

            postAdapter.getDataList().add(data.getPost());
            // A full refresh is enough, since the nested list holds one post.
            postAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs on the main thread for each PostUpdateEvent. The first row whose post equals the
     * event's post gets the new instance and is rebound, which refills its nested post list; rows
     * after that first match are not checked.
     */
    public void onEventMainThread(PostUpdateEvent event) {
        for (int i = 0; i < dataList.size(); i++) {
            if (((MoeVisitorReplyEntity) dataList.get(i)).getPost().equals(event.getPost())) {
                ((MoeVisitorReplyEntity) dataList.get(i)).setPost(event.getPost());
                notifyItemChanged(i);
                break;
            }
        }
    }
}
