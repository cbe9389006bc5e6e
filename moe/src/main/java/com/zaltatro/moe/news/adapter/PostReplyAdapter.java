/*
 * Lists replies, one NewsReplyEntity per row. getItemViewType sends reply types up to 4 to the
 * full reply row and larger types to a reduced row that shows only the sender header, and
 * createItemViewHolder builds the matching holder. In the full row, reply_type decides what is
 * shown (source label, title, and text with recording and image markers). It also decides where a
 * click leads, through jumpToTarget.
 */
package com.zaltatro.moe.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.framework.component.utils.DateUtil;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.UserBadgeUtils;
import com.zaltatro.moe.common.view.CareView;
import com.zaltatro.moe.news.entity.NewsReplyEntity;
import com.zaltatro.moe.plan.ui.PlanPickDetailActivity;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.textview.ReplysView;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class PostReplyAdapter extends TempletRecyclerViewAdapter {
    public PostReplyAdapter(Context context, ArrayList arrayList, String originTag) {
        super(context, arrayList, originTag);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public TempletBaseVH createItemViewHolder(ViewGroup parent, int viewType) {
        super.createItemViewHolder(parent, viewType);
        TempletBaseVH vh;
        // Type 1 is the full reply row. Every other type, which getItemViewType returns only for
        // reply_type above 4, uses the reduced layout.
        if (viewType == 1) {
            vh = new VH(inflater.inflate(R.layout.item_community_post_reply, parent, false));
        } else {
            // The reduced holder gets the adapter as its path provider, while VH uses the
            // single-argument base constructor.
            vh = new UnKnowVH(inflater.inflate(R.layout.item_news_unknow, parent, false), this);
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        NewsReplyEntity replyEntity = (NewsReplyEntity) dataList.get(position);
        // Reply types above 4 get the reduced row: reply_type 6 returns 2, while reply_type 2
        // returns 1.
        if (replyEntity.getReply_type() <= 4) {
            return 1;
        }else {
            return 2;
        }
    }

    /**
     * Full reply row: the sender header, a source line with a label and a title, and the reply
     * text.
     */
    public class VH extends TempletBaseVH<NewsReplyEntity> {
        private FrescoDraweeView photo;
        private TextView nameView;
        private ImageView vIcon;
        protected TextView doWhat;
        private CareView careView;
        private TextView timeView;
        private TextView srcClassView;
        private ReplysView titleView;
        private TextView deleteView;
        private View srcLayout;
        private ReplysView contentView;
        private LinearLayout medalLayout;


        @Override
        protected void findViews(View view) {
            // Header views are found in init; the views below belong to the source and content
            // area of this layout.
            init(view);
            contentView = (ReplysView) view.findViewById(R.id.content);
            srcLayout = view.findViewById(R.id.src_layout);
            srcClassView = (TextView) view.findViewById(R.id.src_class);
            titleView = (ReplysView) view.findViewById(R.id.title);
            medalLayout = (LinearLayout) view.findViewById(R.id.medalLevel_layout);
        }

        public VH(View itemView) {
            super(itemView);
        }

        /**
         * Finds the header views that onBindItem and the avatar click use.
         */
        protected void init(View view) {
            photo = (FrescoDraweeView) view.findViewById(R.id.photo);
            nameView = (TextView) view.findViewById(R.id.name);
            vIcon = (ImageView) view.findViewById(R.id.user_v);
            doWhat = (TextView) view.findViewById(R.id.do_what);
            deleteView = (TextView) view.findViewById(R.id.delete);
            timeView = (TextView) view.findViewById(R.id.time);
            careView = (CareView) view.findViewById(R.id.care_tv);

        }

        @Override
        protected void bindListeners() {
            // The whole row and the source area both lead to the same target.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToTarget();
                }
            });
            srcLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToTarget();
                }
            });
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Avatar clicks are ignored until an entity is bound.
                    if (data != null) {
                        Navigator.openMoeVisitorByUserId(itemView.getContext(), data.getSender_id());
                    }
                }
            });
        }

        private void jumpToTarget() {
            // Chooses the destination by reply_type. 1 opens the post, 2 and 4 open comment
            // details through two different Navigator calls, and 3 opens the plan detail. Any
            // other type does nothing.
            switch (data.getReply_type()) {
                case 1:
                    Navigator.openCommunityDetail(itemView.getContext(), data.getContent().getPost_id(),
                            null,data.getContent().getPost_type(),7);
                    break;
                case 2:
                    Navigator.openCommentDetailFromReply(itemView.getContext(), data.getContent().getReply_id(), "",
                            null,1);
                    break;
                case 3:
                    // Only obj_type 0 is opened; any other object type shows a toast asking the
                    // user to update the app instead.
                    if (data.getContent().getObj_type() == 0) {
                        PlanPickDetailActivity.start(itemView.getContext(), data.getContent().getObj_id(), "消息_回复");
                    } else {
                        ToastUtils.show(itemView.getContext(), "暂不支持，请升级最新版本app");
                    }
                    break;
                case 4:
                    Navigator.openCommentDetail(true, itemView.getContext(),
                            data.getContent().getReply_id(), "", null,1);
                    break;
            }
        }

        @Override
        protected void onBindItem(int position) {
            // The avatar here is requested in dp, unlike in the reduced row.
            photo.setImageUrlInDp(data.getSender_avatar(), 40, 40);
            nameView.setText(data.getSender_nickname());
            // Holders are recycled, so earlier badge icons are removed before this sender's icons
            // are added.
            medalLayout.removeAllViews();
            UserBadgeUtils.addIdentityIcons(medalLayout,data.getIdentity());
            UserBadgeUtils.setIdentityVerifiedIcon(data.getIdentity(), vIcon);
            // careView is always hidden and doWhat always emptied in this list.
            careView.setVisibility(View.GONE);
            // Widened to long before multiplying, so a seconds value near 2,000,000,000 does not
            // overflow int.
            long createTime = (long) data.getCreate_time() * 1000;
            timeView.setText(DateUtil.twoDateDistance(itemView.getContext(), createTime, System.currentTimeMillis()));
            doWhat.setText("");
            // Types 1 and 3 put the quoted title on the title line and the text with markers on
            // the content line. Types 2 and 4 swap this: the content line shows content as is, and
            // the title line shows reply_content with markers.
            switch (data.getReply_type()) {
                case 1:
                    srcClassView.setText("贴子:");
                    titleView.setText(String.format("《%s》", data.getContent().getPost_title()));
                    // A null or empty content becomes an empty base, so the markers below are
                    // appended to a real string.
                    StringBuilder stringBuilder = new StringBuilder(TextUtils.isEmpty(data.getContent().getContent())
                            ? "" : data.getContent().getContent());
                    // A recording adds one "[录音]" and suppresses image markers. Otherwise each
                    // image adds one "[图片]", so text "hi" with two images becomes hi[图片][图片].
                    if(!TextUtils.isEmpty(data.getContent().getReply_record())){
                        stringBuilder.append("[录音]");
                    }else if(data.getContent().getReply_image() != null && data.getContent().getReply_image().length > 0){
                        for(int i=0;i<data.getContent().getReply_image().length;i++){
                            stringBuilder.append("[图片]");
                        }
                    }
                    contentView.setDynamicText(stringBuilder.toString());
                    break;
                case 2:
                case 4:
                    srcClassView.setText("回复:");
                    // In these types content is shown without markers, and the markers are built
                    // from reply_content instead.
                    contentView.setText(data.getContent().getContent());
                    StringBuilder replyText = new StringBuilder(TextUtils.isEmpty(data.getContent().getReply_content())
                            ? "" : data.getContent().getReply_content());
                    if(!TextUtils.isEmpty(data.getContent().getReply_record())){
                        replyText.append("[录音]");
                    }else if(data.getContent().getReply_image() != null && data.getContent().getReply_image().length > 0){
                        for(int i=0;i<data.getContent().getReply_image().length;i++){
                            replyText.append("[图片]");
                        }
                    }
                    titleView.setDynamicText(replyText.toString());
                    break;
                case 3:
                    srcClassView.setText("企划:");
                    // Plan replies also take their quoted title from post_title.
                    titleView.setText(String.format("《%s》", data.getContent().getPost_title()));
                    StringBuilder planText = new StringBuilder(TextUtils.isEmpty(data.getContent().getContent())
                            ? "" : data.getContent().getContent());
                    if(!TextUtils.isEmpty(data.getContent().getReply_record())){
                        planText.append("[录音]");
                    }else if(data.getContent().getReply_image() != null && data.getContent().getReply_image().length > 0){
                        for(int i=0;i<data.getContent().getReply_image().length;i++){
                            planText.append("[图片]");
                        }
                    }
                    contentView.setDynamicText(planText.toString());
                    break;
            }
        }
    }

    /**
     * Reduced row for reply types above 4: only the sender header is shown, and only the avatar is
     * clickable.
     */
    public class UnKnowVH extends TempletBaseVH<NewsReplyEntity> {

        private FrescoDraweeView photo;
        private TextView nameView;
        private ImageView vIcon;
        private TextView doWhat;
        private TextView timeView;
        private CareView careView;
        private LinearLayout medalLayout;

        public UnKnowVH(View itemView, FilePathProvider path) {
            super(itemView, path);
        }

        protected void init(View view) {
            photo = (FrescoDraweeView) view.findViewById(R.id.photo);
            nameView = (TextView) view.findViewById(R.id.name);
            vIcon = (ImageView) view.findViewById(R.id.user_v);
            doWhat = (TextView) view.findViewById(R.id.do_what);
            timeView = (TextView) view.findViewById(R.id.time);
            careView = (CareView) view.findViewById(R.id.care_tv);
            medalLayout = (LinearLayout) view.findViewById(R.id.medalLevel_layout);
        }

        @Override
        protected void findViews(View view) {
            // The reduced layout has only header views, so findViews does nothing beyond init.
            init(view);
        }

        @Override
        protected void bindListeners() {
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data != null) {
                        Navigator.openMoeVisitorByUserId(itemView.getContext(), data.getSender_id());
                    }
                }
            });
        }


        @Override
        protected void onBindItem(int position) {
            // The avatar goes through setImageUrlSized here, rather than setImageUrlInDp as in the
            // full row.
            photo.setImageUrlSized(data.getSender_avatar(), 50, 50);
            nameView.setText(data.getSender_nickname());
            // Uses the same clear-then-add badge order as the full row, so recycled holders do not
            // pile up icons.
            medalLayout.removeAllViews();
            UserBadgeUtils.addIdentityIcons(medalLayout,data.getIdentity());
            UserBadgeUtils.setIdentityVerifiedIcon(data.getIdentity(), vIcon);
            careView.setVisibility(View.GONE);
            long createTime = (long) data.getCreate_time() * 1000;
            timeView.setText(DateUtil.twoDateDistance(itemView.getContext(), createTime, System.currentTimeMillis()));
            doWhat.setText("");
        }

    }
}
