/*
 * Lists activities as cards with an image, a time-status badge, a title, a description, a post
 * count and a share button. The host HotActivityListActivity is kept so a share dialog can be
 * built from it. Each ItemVH finds its views once and attaches share and open listeners that read
 * the bound ActivityEntity at tap time. On every bind it fills the card and sets its margins by
 * position.
 */
package com.zaltatro.moe.subject.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.common.share.ShareDialog;
import com.zaltatro.common.share.model.CancelMsg;
import com.zaltatro.common.share.model.CompleteMsg;
import com.zaltatro.common.share.model.ErrorMsg;
import com.zaltatro.common.share.model.ShareListener;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.StatusBarUtils;
import com.zaltatro.moe.h5.H5Activity;
import com.zaltatro.moe.stats.HomeTrack;
import com.zaltatro.moe.subject.entity.ActivityEntity;
import com.zaltatro.moe.subject.ui.HotActivityListActivity;
import com.zaltatro.moe.widget.BoldTextView;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class HotActivityAdapter extends TempletRecyclerViewAdapter {

    /**
     * Needed as the owner of the ShareDialog opened from a row.
     */
    private HotActivityListActivity activity;

    public HotActivityAdapter(HotActivityListActivity context, FilePathProvider iHasSourcePath, ArrayList<ActivityEntity> dataList) {
        super(iHasSourcePath, dataList);
        this.activity = context;
    }

    @Override
    public TempletBaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        View itemVH = inflate2(parent, R.layout.item_hot_activity_data, false);
        return new ItemVH(itemVH, this);
    }

    private class ItemVH extends TempletBaseVH<ActivityEntity> {

        private LinearLayout itemLayout;
        private FrescoDraweeView avatarView;
        private BoldTextView statusView;
        private BoldTextView titleView;
        private TextView contentView;
        private TextView joinNumView;
        private TextView shareView;

        public ItemVH(View itemView, FilePathProvider iHasSourcePath) {
            super(itemView, iHasSourcePath);
        }

        @Override
        protected void findViews(View itemView) {
            itemLayout = itemView.findViewById(R.id.item_rec_layout);
            avatarView = itemView.findViewById(R.id.avatar_icon);
            statusView = itemView.findViewById(R.id.status_tv);
            titleView = itemView.findViewById(R.id.title_tv);
            contentView = itemView.findViewById(R.id.content_tv);
            joinNumView = itemView.findViewById(R.id.num_join_tv);
            shareView = itemView.findViewById(R.id.share_tv);
        }

        @Override
        protected void bindListeners() {
            shareView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    // A fresh dialog is built on each tap, using the activity that is currently
                    // bound.
                    ShareDialog shareV2Dialog = new ShareDialog(activity, data);
                    shareV2Dialog.setShareListener(new ShareListener() {
                        @Override
                        public void onStart(int shareType) {
                            // Only the start of a share is recorded, with the activity id and the
                            // chosen share type; complete, cancel and error are ignored.
                            HomeTrack.trackHome1024(data.getId(), shareType);
                        }

                        @Override
                        public void onComplete(int shareType, CompleteMsg completeMsg) {
                        }

                        @Override
                        public void onCancel(int shareType, CancelMsg cancelMsg) {
                        }

                        @Override
                        public void onError(int shareType, ErrorMsg errorMsg) {
                        }
                    });
                    shareV2Dialog.show();
                }
            });

            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Opens the activity's H5 URL with an empty title string and the flag set to
                    // true, then records the open with the activity id.
                    H5Activity.startActivity(v.getContext(), data.getH5_url(), "", true);
                    //热门活动列表item点击
                    HomeTrack.trackHome1023(data.getId());
                }
            });
        }

        @Override
        protected void onBindItem(int position) {
            // The image is requested at 343 by 147 dp, converted to pixels.
            avatarView.setImageUrlSized(data.getImg_url(), DensityUtils.dp2px(getContext(), 343f), DensityUtils.dp2px(getContext(), 147f));
            titleView.setText(data.getTitle());
            contentView.setText(data.getDescription());

            // Made visible first because a recycled holder may have hidden the badge for an
            // unknown status.
            statusView.setVisibility(View.VISIBLE);

            // Status 0 reads not started, 1 reads in progress and 2 reads ended. Statuses 0 and 2
            // share one background while 1 has its own, and any other value, such as 3, hides the
            // badge.
            if (data.getTime_status() == 0) {
                statusView.setText("未开始");
                statusView.setBackground(getContext().getResources().getDrawable(R.drawable.moe_shape_arc_activity_bg));
            } else if (data.getTime_status() == 1) {
                statusView.setText("进行中");
                statusView.setBackground(getContext().getResources().getDrawable(R.drawable.moe_shape_arc_activitying_bg));
            } else if (data.getTime_status() == 2) {
                statusView.setText("已结束");
                statusView.setBackground(getContext().getResources().getDrawable(R.drawable.moe_shape_arc_activity_bg));
            } else {
                statusView.setVisibility(View.GONE);
            }

            // The count is printed as given, followed by the word for posts; for example, 12
            // becomes "12 贴子".
            joinNumView.setText(String.format("%s 贴子", data.getPost_cnt()));

            // Every card has a 14 dp top margin, and only the last also gets a 30 dp bottom
            // margin. With 5 cards, position 4 ends the list with the extra space. Both branches
            // set all margins because holders are recycled.
            if (position == HotActivityAdapter.this.getItemCount() - 1) {
                StatusBarUtils.setMargins(itemView, 0, DensityUtils.dp2px(itemView.getContext(), 14.0f), 0, DensityUtils.dp2px(itemView.getContext(), 30.0f));
            } else {
                StatusBarUtils.setMargins(itemView, 0, DensityUtils.dp2px(itemView.getContext(), 14.0f), 0, 0);
            }
        }
    }
}
