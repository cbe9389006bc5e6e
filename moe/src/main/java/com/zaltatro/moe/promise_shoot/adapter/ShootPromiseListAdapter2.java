/*
 * Shows ShootPromiseEntity items as list rows: a cover, city, time, content, two participant
 * avatars with nicknames, a subscriber-count line and a subscribe button. Tapping the row opens a
 * web detail page built from the item's dating id, and tapping either participant area opens the
 * visitor screen for that user's id. Tapping subscribe records a tracking event and sends a
 * request. On success the entity is marked subscribed, its subscribe count is raised by one
 * locally, and the button and count text are redrawn. onBindItem rebuilds every view from the
 * entity, so this local state survives holder recycling.
 */
package com.zaltatro.moe.promise_shoot.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.DateUtils;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.StatusBarUtils;
import com.zaltatro.moe.common.interaction.PromiseCountFetcher;
import com.zaltatro.moe.h5.H5Activity;
import com.zaltatro.moe.me.ui.MoeVisitorActivity;
import com.zaltatro.moe.promise_shoot.entity.ShootPromiseEntity;
import com.zaltatro.moe.stats.HomeTrack;
import com.zaltatro.moe.utils.AppConstants;
import com.zaltatro.moe.widget.BoldTextView;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class ShootPromiseListAdapter2 extends TempletRecyclerViewAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every viewType goes straight to createItemViewHolder, so all rows use one layout.
        return createItemViewHolder(parent, viewType);
    }

    /**
     * The source path and list are handed to the base class unchanged, and the holders later
     * receive this adapter as their FilePathProvider.
     */
    public ShootPromiseListAdapter2(FilePathProvider sourcePath, ArrayList dataList) {
        super(sourcePath, dataList);
    }

    @Override
    public TempletBaseVH createItemViewHolder(ViewGroup parent, int viewType) {
        super.createItemViewHolder(parent, viewType);
        View view = inflate2(parent, R.layout.item_shoot_promise_list2, false);
        return new ItemVH(view, this);
    }

    private class ItemVH extends TempletBaseVH<ShootPromiseEntity> {
        private BoldTextView localTv;
        private BoldTextView descTv;
        private TextView promiseNumTv;
        private BoldTextView coserNameTv;
        private BoldTextView cameristNameTv;
        private TextView promiseTv;
        private TextView timeTv;
        private FrescoDraweeView avatarIcon;
        private FrescoDraweeView coserHeadIcon;
        private FrescoDraweeView cameristHeadIcon;
        private View shootPromiseOneLayout;
        private View shootPromiseTwoLayout;

        public ItemVH(View itemView, FilePathProvider sourcePath) {
            super(itemView, sourcePath);
        }

        @Override
        protected void findViews(View root) {
            avatarIcon = (FrescoDraweeView) root.findViewById(R.id.avatar_icon);
            cameristHeadIcon = (FrescoDraweeView) root.findViewById(R.id.camerist_head_icon);
            coserHeadIcon = (FrescoDraweeView) root.findViewById(R.id.coser_head_icon);
            coserNameTv = (BoldTextView) root.findViewById(R.id.coser_name_tv);
            cameristNameTv = (BoldTextView) root.findViewById(R.id.camerist_name_tv);
            promiseNumTv = (TextView) root.findViewById(R.id.promise_num_tv);
            localTv = (BoldTextView) root.findViewById(R.id.local_tv);
            descTv = (BoldTextView) root.findViewById(R.id.desc_tv);
            promiseTv = (TextView) root.findViewById(R.id.promise_tv);
            timeTv = (TextView) root.findViewById(R.id.time_tv);
            promiseNumTv = (TextView) root.findViewById(R.id.promise_num_tv);
            shootPromiseOneLayout = root.findViewById(R.id.shoot_promise_one_layout);
            shootPromiseTwoLayout = root.findViewById(R.id.shoot_promise_two_layout);
        }

        @Override
        protected void bindListeners() {

            shootPromiseOneLayout.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    // getCoser_user() is dereferenced without a check, so each entity needs a
                    // non-null coser user. The same holds for the camerist user below and in
                    // onBindItem.
                    MoeVisitorActivity.startActivity(v.getContext(), data.getCoser_user().getUserId(), "约拍列表页");
                }
            });

            shootPromiseTwoLayout.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    MoeVisitorActivity.startActivity(v.getContext(), data.getCamerist_user().getUserId(), "约拍列表页");
                }
            });

            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    // paiDetailUrl is used as a String.format pattern, and the dating id fills its
                    // placeholder to build the detail page address.
                    String url = String.format(AppConstants.paiDetailUrl, data.getDating_id());
                    H5Activity.startActivity(v.getContext(), url, "", true);
                }
            });

            promiseTv.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    // The tracking event fires before the request is sent, so it is recorded
                    // whether or not the request succeeds.
                    HomeTrack.trackHome1042();
                    PromiseCountFetcher.getInstance().fetchPromiseCount(data.getDating_id(), sourcePath, new PromiseCountFetcher.PromiseCountCallback() {
                        @Override
                        public void onSuccess(int promiseCount) {
                            ToastUtils.show(v.getContext(), "预约成功");
                            promiseTv.setEnabled(false);
                            promiseTv.setText("已预约");
                            data.setIs_subscribe(1);
                            // The count is raised locally so the row stays consistent without a
                            // reload. For example, a count of 5 becomes 6, and the line below then
                            // shows "6人已预约".
                            data.setSubscribe_cnt(data.getSubscribe_cnt() + 1);
                            promiseNumTv.setText(data.getSubscribe_cnt() + "人已预约");
                            promiseTv.setBackgroundResource(R.drawable.b_shape_shoot_promise_joined_bg);
                        }

                        @Override
                        public void onFailure(String errMsg) {
                            ToastUtils.show(v.getContext(), errMsg);
                        }
                    });
                }
            });
        }

        @Override
        protected void onBindItem(int position) {
            // The first row gets a 16dp top margin and every row a 20dp bottom margin. The else
            // branch zeroes the top margin on holders reused from row 0.
            if (position == 0) {
                StatusBarUtils.setMargins(itemView, 0, DensityUtils.dp2px(getContext(), 16.0F), 0, DensityUtils.dp2px(getContext(), 20.0F));
            } else {
                StatusBarUtils.setMargins(itemView, 0, 0, 0, DensityUtils.dp2px(getContext(), 20.0F));
            }
            // When images are missing or empty, the default cover is used. Otherwise the first
            // image is requested at 100 by 136 dp.
            if (data.getImages() != null && data.getImages().size() > 0) {
                avatarIcon.setImageUrlInDp(data.getImages().get(0).getPath(), 100, 136);
            } else {
                avatarIcon.setImageResId(R.drawable.cover_picdefault_pic);
            }
            // Both states set the enabled flag, text and background, so a reused holder never
            // keeps the previous item's subscribed look.
            if (data.getIs_subscribe() == 1) {
                promiseTv.setEnabled(false);
                promiseTv.setText("已预约");
                promiseTv.setBackgroundResource(R.drawable.b_shape_shoot_promise_joined_bg);
            } else {
                promiseTv.setEnabled(true);
                promiseTv.setText("预约看片");
                promiseTv.setBackgroundResource(R.drawable.b_shape_shootpromise_order_one);
            }

            // A single space is prefixed to the time and city text, which sets them apart from
            // whatever precedes them in the layout.
            timeTv.setText(" " + DateUtils.format(data.getDating_time()));
            localTv.setText(" " + data.getCity());
            descTv.setText(data.getContent());

            coserHeadIcon.setImageUrlInDp(data.getCoser_user().getAvatar(), 24, 24);
            cameristHeadIcon.setImageUrlInDp(data.getCamerist_user().getAvatar(), 24, 24);

            coserNameTv.setText(data.getCoser_user().getNickname());
            cameristNameTv.setText(data.getCamerist_user().getNickname());

            // A count above zero shows the number of subscribers, for example 3 gives "3人已预约". A
            // count of zero or less shows the invitation text instead.
            String promiseNum = data.getSubscribe_cnt() > 0 ? data.getSubscribe_cnt() + "人已预约" : "期待你的预约~";
            promiseNumTv.setText(promiseNum);
        }

    }

}
