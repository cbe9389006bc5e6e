/*
 * Renders like notifications on top of a template RecyclerView adapter, with the list, inflater
 * and source string held by the base class. getItemViewType maps like_type to view type 1 or 2,
 * createItemViewHolder builds a VH or UnKnowVH for it, and each holder fills its views from the
 * data entry it receives through its template hooks. VH shows a message and a preview of the liked
 * post or reply, and it opens that target on a tap. UnKnowVH shows only the sender, badges and
 * time. Both holders clear the badge layout and the action text on every bind so recycled rows
 * start from a blank state.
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
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.UserBadgeUtils;
import com.zaltatro.moe.common.view.CareView;
import com.zaltatro.moe.news.entity.NewsLikeEntity;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.textview.ReplysView;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

/**
 * Each item in dataList is cast to NewsLikeEntity, so the list must hold only that type.
 */
public class PraiseAdapter extends TempletRecyclerViewAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        // Creation is routed through createItemViewHolder so both entry points produce the same
        // holders.
        return createItemViewHolder(group, viewType);
    }

    /**
     * The source string and list go to the template base, which stores dataList and the inflater
     * used below.
     */
    public PraiseAdapter(Context context, ArrayList dataList, String source) {
        super(context, dataList, source);
    }

    @Override
    public TempletBaseVH createItemViewHolder(ViewGroup parent, int viewType) {
        super.createItemViewHolder(parent, viewType);
        // View type 1 means like_type 3 or below and gets the full praise row; every other type
        // gets the generic row. The adapter itself is passed as the path provider.
        if (viewType==1) {
            return new VH(inflater.inflate(R.layout.item_news_praise, parent, false), this);
        } else {
            return new UnKnowVH(inflater.inflate(R.layout.item_news_unknow, parent, false), this);
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Only two view types exist: 1 for like_type up to 3, and 2 otherwise.
        // createItemViewHolder relies on these two values.
        return ((NewsLikeEntity) dataList.get(position)).getLike_type()<=3?1:2;
    }

    /**
     * Full row for likes on posts and replies, showing what was liked and opening it on a tap.
     */
    public class VH extends TempletBaseVH<NewsLikeEntity> {
        private FrescoDraweeView avatarView;
        private TextView nameText;
        private ImageView verifiedIcon;
        private CareView careView;
        protected TextView doWhatText;
        private TextView timeText;
        private ReplysView contentView;
        private View srcLayout;
        private TextView srcClassText;
        private ReplysView titleView;
        private LinearLayout medalLayout;

        public VH(View itemView, FilePathProvider hasSourcePath) {
            super(itemView, hasSourcePath);
        }

        /**
         * init looks up the views shared with the generic row, and the rest are looked up here.
         */
        @Override
        protected void findViews(View itemView) {
            init(itemView);
            contentView = (ReplysView) itemView.findViewById(R.id.content);
            srcLayout = itemView.findViewById(R.id.src_layout);
            srcClassText = (TextView) itemView.findViewById(R.id.src_class);
            titleView = (ReplysView) itemView.findViewById(R.id.title);
            medalLayout = (LinearLayout) itemView.findViewById(R.id.medalLevel_layout);
        }

        protected void init(View itemView) {
            avatarView = (FrescoDraweeView) itemView.findViewById(R.id.photo);
            nameText = (TextView) itemView.findViewById(R.id.name);
            verifiedIcon = (ImageView) itemView.findViewById(R.id.user_v);
            doWhatText = (TextView) itemView.findViewById(R.id.do_what);
            timeText = (TextView) itemView.findViewById(R.id.time);
            careView = (CareView) itemView.findViewById(R.id.care_tv);
        }

        /**
         * Both the whole row and the source block call openTarget, so tapping either one navigates
         * the same way.
         */
        @Override
        protected void bindListeners() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTarget();
                }
            });

            srcLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTarget();
                }
            });

            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before data is set the avatar tap is ignored; after that it opens the
                    // sender's visitor page.
                    if (data != null) Navigator.openMoeVisitorByUserId(itemView.getContext(), data.getSender_id());
                }
            });

        }

        /**
         * like_type 1 opens the post detail, 2 opens the comment detail from the reply and 3 opens
         * it with true as the first argument; any other value does nothing.
         */
        private void openTarget() {
            switch (data.getLike_type()) {
                case 1:
                    Navigator.openCommunityDetail(itemView.getContext(), data.getContent().getPost_id(), null, data.getContent().getPost_type(), 7);
                    break;
                case 2:
                    Navigator.openCommentDetailFromReply(itemView.getContext(), data.getContent().getReply_id(), "", null, 1);
                    break;
                case 3:
                    Navigator.openCommentDetail(true, itemView.getContext(), data.getContent().getReply_id(), "", null, 1);
                    break;
            }
        }


        @Override
        protected void onBindItem(int position) {
            avatarView.setImageUrlSized(data.getSender_avatar(), 50, 50);
            nameText.setText(data.getSender_nickname());

            // Clearing first keeps badges from a previous entry from piling up when the row is
            // reused.
            medalLayout.removeAllViews();
            UserBadgeUtils.addIdentityIcons(medalLayout, data.getIdentity());
            UserBadgeUtils.setIdentityVerifiedIcon(data.getIdentity(), verifiedIcon);

            careView.setVisibility(View.GONE);
            // create_time is treated as seconds; times 1000L it becomes epoch milliseconds for the
            // distance text.
            timeText.setText(DateUtil.twoDateDistance(itemView.getContext(), data.getCreate_time() * 1000L, System.currentTimeMillis()));
            doWhatText.setText("");
            // Type 1 labels the row as support for your post and wraps the post text in 《》 title
            // brackets. Types 2 and 3 share one branch that labels it as a like on your reply.
            switch (data.getLike_type()) {
                case 1:
                    contentView.setDynamicText("支持了你的贴子");
                    srcClassText.setText("贴子:");
                    titleView.setDynamicText(String.format("《%s》",data.getContent().getContent()));
                    break;
                case 2:
                case 3:
                    contentView.setDynamicText("点赞了你的回复");
                    srcClassText.setText("回复:");
                    // TextUtils.isEmpty treats null as empty, so missing reply text starts the
                    // preview as "".
                    StringBuilder builder = new StringBuilder(TextUtils.isEmpty(data.getContent().getContent())?"":data.getContent().getContent());
                    // A recording outranks images. With a recording the preview gets one [录音] tag
                    // and images are ignored; without one, each image adds a [图片] tag, so "hi"
                    // with two images becomes "hi[图片][图片]".
                    if (!TextUtils.isEmpty(data.getContent().getReply_record())) {
                        builder.append("[录音]");
                    } else if (data.getContent().getReply_image()!=null&&data.getContent().getReply_image().length>0) {
                        for (int i=0;i<data.getContent().getReply_image().length;i++) {
                            builder.append("[图片]");
                        }
                    }
                    titleView.setDynamicText(builder.toString());
                    break;
            }
        }
    }

    /**
     * Generic row for likes whose like_type is above 3; it shows only the sender, badges and time.
     */
    public class UnKnowVH extends TempletBaseVH<NewsLikeEntity> {
        private CareView careView;
        private FrescoDraweeView avatarView;
        private TextView nameText;
        private ImageView verifiedIcon;
        private TextView doWhatText;
        private TextView timeText;
        private LinearLayout medalLayout;

        public UnKnowVH(View itemView, FilePathProvider path) {
            super(itemView, path);
        }

        protected void init(View itemView) {
            avatarView = (FrescoDraweeView) itemView.findViewById(R.id.photo);
            nameText = (TextView) itemView.findViewById(R.id.name);
            verifiedIcon = (ImageView) itemView.findViewById(R.id.user_v);
            doWhatText = (TextView) itemView.findViewById(R.id.do_what);
            timeText = (TextView) itemView.findViewById(R.id.time);
            careView = (CareView) itemView.findViewById(R.id.care_tv);
            medalLayout = (LinearLayout) itemView.findViewById(R.id.medalLevel_layout);
        }

        @Override
        protected void findViews(View itemView) {
            init(itemView);
        }

        /**
         * Only the avatar is clickable here; the row has no target to open.
         */
        @Override
        protected void bindListeners() {
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data != null) Navigator.openMoeVisitorByUserId(itemView.getContext(), data.getSender_id());
                }
            });
        }

        /**
         * Fills the same header fields as VH but has no content or title preview.
         */
        @Override
        protected void onBindItem(int position) {
            avatarView.setImageUrlSized(data.getSender_avatar(), 50, 50);
            nameText.setText(data.getSender_nickname());

            medalLayout.removeAllViews();
            UserBadgeUtils.addIdentityIcons(medalLayout, data.getIdentity());
            UserBadgeUtils.setIdentityVerifiedIcon(data.getIdentity(), verifiedIcon);

            // The follow control stays hidden and the action text is cleared so a reused row shows
            // nothing from an earlier entry.
            careView.setVisibility(View.GONE);
            timeText.setText(DateUtil.twoDateDistance(itemView.getContext(), data.getCreate_time() * 1000L, System.currentTimeMillis()));
            doWhatText.setText("");
        }
    }

}
