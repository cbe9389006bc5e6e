/*
 * Adapter for the posts a visitor has supported. Every row shows the same visitor's avatar,
 * badges, verified icon and name, a relative time and a fixed line of text. Below that, the
 * supported post is drawn through a nested CommunityPostAdapter holding only that post. Tapping
 * the text opens the post's detail page. The adapter registers on the default EventBus when built,
 * so its owner calls unregisterBus when done; a PostUpdateEvent replaces the matching post and
 * rebinds only that row.
 */
package com.zaltatro.moe.me.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.zaltatro.moe.me.entity.MoeVisitorPraiseEntity;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.widget.BoldTextView;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.textview.ReplysView;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/** 访客-点赞列表适配器
 */

public class MoeVisitorPraiseAdapter extends TempletRecyclerViewAdapter {
    /**
     * Shared by all rows and read on every bind, so setVisitor must run before the first row is
     * bound.
     */
    private MoeUserEntity visitor;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public MoeVisitorPraiseAdapter(FilePathProvider sourcePath, ArrayList dataList) {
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
        return new ItemVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moe_visitor_reply,
                parent, false), this);
    }

    private class ItemVH extends TempletBaseVH<MoeVisitorPraiseEntity> {
        private FrescoDraweeView photo;
        private ImageView vIcon;
        private BoldTextView nameView;
        private TextView timeView;
        private RecyclerView replyRecycler;
        private ReplysView contentView;
        private CommunityPostAdapter postAdapter;
        private LinearLayout medalLayout;

        /**
         * Copied from the bound item, so the click listener attached once in findViews opens the
         * post shown now, not the one bound when the holder was created.
         */
        private int postId = 0;
        private int viewType;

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
            // One nested adapter per holder, created once and refilled on each bind. Its own bus
            // registration is removed so that only the outer adapter reacts to post updates.
            postAdapter = new CommunityPostAdapter(this, null);
            postAdapter.setFromSource("form_self_moe_visitor");
            postAdapter.unregisterEventBus();
            replyRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            replyRecycler.setAdapter(postAdapter);

            contentView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    Navigator.openCommunityDetail(v.getContext(), postId, null, viewType, 0);
                }
            });
        }

        @Override
        protected void bindListeners() {

        }

        @Override
        protected void onBindItem(int position) {
            // Cleared before the add below, so the nested list never holds more than the current
            // post.
            postAdapter.getDataList().clear();
            postId = data.getPost().getPost_id();
            viewType = data.getPost().getViewType();

            photo.setImageUrlInDp(visitor.getAvatar(), 50, 50);
            medalLayout.removeAllViews();
            UserBadgeUtils.addUserIdentityIcons(medalLayout, visitor);
            UserBadgeUtils.setUserVerifiedIcon(visitor, vIcon);
            nameView.setText(visitor.getNickname());
            // create_time is treated as seconds and scaled to milliseconds to compare with the
            // current time; a value of 90 becomes 90,000 ms.
            timeView.setText(DateUtil.twoDateDistance(itemView.getContext(), data.getCreate_time() * 1000L, System.currentTimeMillis()));

            contentView.setDynamicText("支持了这条贴子");

            postAdapter.getDataList().add(data.getPost());
            // A full refresh is enough, since the nested list holds one item.
            postAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called by EventBus on the main thread for each PostUpdateEvent. It finds the first row whose
     * post equals the event's post, swaps in the event's instance and refreshes that row alone.
     * Because of the break, later rows with an equal post keep their old copy.
     */
    public void onEventMainThread(PostUpdateEvent event) {
        for (int i = 0; i < dataList.size(); i++) {
            if (((MoeVisitorPraiseEntity) dataList.get(i)).getPost().equals(event.getPost())) {
                ((MoeVisitorPraiseEntity) dataList.get(i)).setPost(event.getPost());
                notifyItemChanged(i);
                break;
            }
        }
    }
}
