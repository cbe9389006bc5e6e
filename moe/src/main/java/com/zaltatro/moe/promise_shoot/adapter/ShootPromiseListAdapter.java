/*
 * Binds ShootPromiseEntity items into RecyclerView rows that show a cover image, title, city,
 * content, formatted time and two action buttons. The adapter builds one ItemVH per row from a
 * single layout. The holder overrides the findViews, bindListeners and onBindItem hooks of
 * TempletBaseVH, and each of them reads the entity held in the inherited `data` field. The
 * listeners dereference the views that findViews looked up, so findViews has to run first. A
 * successful click writes the new state back into the entity and then redraws the button, so
 * rebinding the same entity later shows the same state.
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
import com.zaltatro.moe.common.interaction.PromiseSubmitter;
import com.zaltatro.moe.promise_shoot.entity.ShootPromiseEntity;
import com.zaltatro.moe.widget.BoldTextView;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

public class ShootPromiseListAdapter extends TempletRecyclerViewAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every viewType is sent to createItemViewHolder, so all rows share one layout and one
        // holder type.
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public TempletBaseVH createItemViewHolder(ViewGroup parent, int viewType) {
        super.createItemViewHolder(parent, viewType);
        View view = inflate2(parent, R.layout.item_shoot_promise_list, false);
        // The adapter itself is passed as the holder's FilePathProvider, and the holder later
        // forwards it as sourcePath with each request.
        return new ItemVH(view, this);
    }

    /**
     * Holds the row's subviews, which findViews fills once per holder. Their contents are then
     * rewritten from `data` on each bind.
     */
    private class ItemVH extends TempletBaseVH<ShootPromiseEntity> {
        private BoldTextView localTv;
        private BoldTextView titleTv;
        private BoldTextView descTv;
        private TextView joinTv;
        private FrescoDraweeView avatarIcon;
        private TextView promiseTv;
        private TextView timeTv;
        private TextView senderTv;

        public ItemVH(View itemView, FilePathProvider sourcePath) {
            super(itemView, sourcePath);
        }

        @Override
        protected void findViews(View root) {
            avatarIcon = (FrescoDraweeView) root.findViewById(R.id.avatar_icon);
            titleTv = (BoldTextView) root.findViewById(R.id.title_tv);
            senderTv = (TextView) root.findViewById(R.id.sender_tv);
            localTv = (BoldTextView) root.findViewById(R.id.local_tv);
            descTv = (BoldTextView) root.findViewById(R.id.desc_tv);
            promiseTv = (TextView) root.findViewById(R.id.promise_tv);
            joinTv = (TextView) root.findViewById(R.id.join_tv);
            timeTv = (TextView) root.findViewById(R.id.time_tv);
        }

        @Override
        protected void bindListeners() {
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {

                }
            });

            promiseTv.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    // The dating id identifies the item for the request. The success callback
                    // ignores the returned count and only switches this row to the subscribed
                    // look.
                    PromiseCountFetcher.getInstance().fetchPromiseCount(data.getDating_id(), sourcePath, new PromiseCountFetcher.PromiseCountCallback() {
                        @Override
                        public void onSuccess(int promiseCount) {
                            ToastUtils.show(v.getContext(), "预约成功");
                            // Setting is_subscribe to 1 matters beyond this tap: onBindItem checks
                            // it, so the button stays disabled if the holder is recycled and later
                            // rebound to this entity.
                            data.setIs_subscribe(1);
                            promiseTv.setEnabled(false);
                            promiseTv.setText("已预约");
                            promiseTv.setBackgroundResource(R.drawable.b_shape_shoot_promise_joined_bg);
                        }

                        @Override
                        public void onFailure(String errMsg) {
                        ToastUtils.show(v.getContext(), errMsg);
                        }
                    });
                }
            });

            joinTv.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    // On success, status is set to 2 before updateJoinButton runs, so the button
                    // is redrawn in its joined state. On failure, only the server's message is
                    // shown.
                    PromiseSubmitter.getInstance().joinPromise(data.getDating_id(), sourcePath, new PromiseSubmitter.PromiseCallback() {
                        @Override
                        public void onSuccess() {
                            ToastUtils.show(v.getContext(), "应征成功");
                            data.setStatus(2);
                            updateJoinButton();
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
            // Only the first row gets an extra 13dp top margin. Every row gets a 12dp bottom
            // margin, and the else branch clears the top margin on recycled holders that
            // previously showed row 0.
            if (position == 0) {
                StatusBarUtils.setMargins(itemView, 0, DensityUtils.dp2px(getContext(), 13.0F), 0, DensityUtils.dp2px(getContext(), 12.0F));
            } else {
                StatusBarUtils.setMargins(itemView, 0, 0, 0, DensityUtils.dp2px(getContext(), 12.0F));
            }
            // A null or empty image list falls back to the bundled default cover. Otherwise only
            // the first image is shown, requested at 110 by 130 dp.
            if (data.getImages() != null && data.getImages().size() > 0) {
                avatarIcon.setImageUrlInDp(data.getImages().get(0).getPath(), 110, 130);
            } else {
                avatarIcon.setImageResId(R.drawable.cover_picdefault_pic);
            }
            // Both branches set the enabled state, text and background because holders are reused.
            // Without the else branch, a row recycled from a subscribed item would stay disabled
            // for an unsubscribed one.
            if (data.getIs_subscribe() == 1) {
                promiseTv.setEnabled(false);
                promiseTv.setText("已预约");
                promiseTv.setBackgroundResource(R.drawable.b_shape_shoot_promise_joined_bg);
            } else {
                promiseTv.setEnabled(true);
                promiseTv.setText("预约看片");
                promiseTv.setBackgroundResource(R.drawable.b_shape_shootpromise_order_one);
            }


            // The join button is rebuilt from status on every bind, using the same method the join
            // success callback uses.
            updateJoinButton();
            timeTv.setText(DateUtils.format(data.getDating_time()));
            titleTv.setText(data.getTitle());
            localTv.setText(data.getCity());
            descTv.setText(data.getContent());
        }

        // Status 2, 3 and 4 disable the join button; any other status lets the user join
        private void updateJoinButton() {
            // Each branch sets text, color, background and enabled together, so a recycled holder
            // carries nothing over from its previous status.
            if (data.getStatus() == 2) {
                joinTv.setText("已应征");
                joinTv.setTextColor(getContext().getResources().getColor(R.color.b_color_t4));
                joinTv.setBackgroundResource(R.drawable.b_shape_shoot_promise_joined_bg);
                joinTv.setEnabled(false);
            } else if (data.getStatus() == 3) {
                joinTv.setText("已同意");
                joinTv.setTextColor(getContext().getResources().getColor(R.color.b_color_t4));
                joinTv.setBackgroundResource(R.drawable.b_shape_shoot_promise_joined_bg);
                joinTv.setEnabled(false);
            } else if (data.getStatus() == 4) {
                joinTv.setText("已完成");
                joinTv.setTextColor(getContext().getResources().getColor(R.color.b_color_t4));
                joinTv.setBackgroundResource(R.drawable.b_shape_shoot_promise_joined_bg);
                joinTv.setEnabled(false);
            } else {
                joinTv.setText("立即应征");
                joinTv.setTextColor(getContext().getResources().getColor(R.color.b_color_c8));
                joinTv.setBackgroundResource(R.drawable.b_shape_shootpromise_order_two);
                joinTv.setEnabled(true);
            }
        }
    }

    protected ShootPromiseListAdapter() {
        super(null, null);
    }

}
