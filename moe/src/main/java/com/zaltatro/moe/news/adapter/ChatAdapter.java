/*
 * Shows a two-sided chat thread: each ChatEntity goes into a right-hand row when its sender id
 * matches the user id read at construction, otherwise into a left-hand row. Both row kinds share
 * VH, which binds time, avatar, badge and text, opens the sender's visitor page on an avatar tap,
 * and reports long presses through the base itemCallback. Right rows add an error alert that
 * reports to OnAlertClickListener. Both sides show a stranger warning on the last three rows when
 * the matching flag from setStrangerStatus is set.
 */
package com.zaltatro.moe.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.ItemCallbackData;
import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.framework.component.utils.DateUtil;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.UserBadgeUtils;
import com.zaltatro.moe.news.entity.ChatEntity;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.textview.ReplysView;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class ChatAdapter extends TempletRecyclerViewAdapter {
    /**
     * Read once in the constructor. Rows compare against this value even if the signed-in user
     * changes later.
     */
    private final int userId;
    /**
     * Controls the warning on the current user's own rows; oppositeStranger controls it on the
     * other side's rows.
     */
    private boolean stranger;
    private boolean oppositeStranger;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return createItemViewHolder(group, viewType);
    }

    public ChatAdapter(FilePathProvider iHasSourcePath, ArrayList arrayList) {
        super(iHasSourcePath, arrayList);
        userId = MoeUserDao.getUserIntegerID();
    }
    private OnAlertClickListener alertClickListener;
    public interface OnAlertClickListener{
        void onAlertClick(ChatEntity chatEntity);
    }

    /**
     * Stores the alert listener. This is separate from the base itemCallback used for long
     * presses.
     */
    public void setItemCallback(OnAlertClickListener callback){
        this.alertClickListener = callback;
    }

    /**
     * Triggers a full rebind only when at least one flag actually changes, so repeated calls with
     * the same values cost nothing.
     */
    public void setStrangerStatus(boolean stranger, boolean oppositeStranger) {
        if (this.stranger != stranger || this.oppositeStranger != oppositeStranger) {
            this.stranger = stranger;
            this.oppositeStranger = oppositeStranger;
            notifyDataSetChanged();
        }
    }

    @Override
    public TempletBaseVH createItemViewHolder(ViewGroup parent, int viewType) {
        super.createItemViewHolder(parent, viewType);
        VH chatVH;
        // Any view type other than 0 gets the left-hand layout, including whatever the base class
        // returns for an empty list.
        switch (viewType) {
            case 0:
                chatVH = new MyViewHolder(inflate2(parent, R.layout.item_chat_right, false), this);
                break;
            default:
                chatVH = new OppositeViewHolder(inflate2(parent, R.layout.item_chat_left, false), this);
                break;
        }
        return chatVH;
    }

    // 0: sent by the current user, 1: sent by the other side
    @Override
    public int getItemViewType(int position) {
        // With a null or empty list there is no entity to inspect, so the base type is used.
        if (dataList != null && !dataList.isEmpty()) {
            ChatEntity data = (ChatEntity) getItem(position);
            if (data.getSender_id() == userId) {
                return 0;
            } else {
                return 1;
            }
        }
        return super.getItemViewType(position);
    }


    private class OppositeViewHolder extends VH {
        private TextView warningText;

        public OppositeViewHolder(View itemView, FilePathProvider iHasSourcePath) {
            super(itemView, iHasSourcePath);
        }

        @Override
        protected void findViews(View itemView) {
            super.findViews(itemView);
            warningText = (TextView) itemView.findViewById(R.id.tv_warning);
        }

        @Override
        protected void onBindItem(int position) {
            super.onBindItem(position);
            int itemCount = ChatAdapter.this.getItemCount();
            // Limits the warning to the last three rows. With 10 items, positions 7, 8 and 9 show
            // it and 0 to 6 hide it.
            if (oppositeStranger && itemCount - 3 <= position && position < itemCount) {
                warningText.setText(R.string.stranger_warn);
                warningText.setVisibility(View.VISIBLE);
            } else {
                warningText.setVisibility(View.GONE);
            }
        }
    }

    private class MyViewHolder extends VH {
        private View alertView;
        private TextView warningText;

        public MyViewHolder(View itemView, FilePathProvider iHasSourcePath) {
            super(itemView, iHasSourcePath);
        }

        @Override
        protected void findViews(View itemView) {
            super.findViews(itemView);
            alertView = itemView.findViewById(R.id.alert);
            warningText = (TextView) itemView.findViewById(R.id.tv_warning);
        }

        @Override
        protected void bindListeners() {
            super.bindListeners();
            alertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(alertClickListener != null){
                        // Passes the entity bound at click time, so a recycled holder reports its
                        // current message.
                        alertClickListener.onAlertClick(data);
                    }
                }
            });
        }

        @Override
        protected void onBindItem(int position) {
            super.onBindItem(position);
            // Shows the alert only for messages flagged as errors, and hides it otherwise so
            // recycled rows reset.
            alertView.setVisibility(data.isError() ? View.VISIBLE : View.GONE);
            int itemCount = ChatAdapter.this.getItemCount();
            // Uses the same last-three-rows window as the other side, but it is driven by the
            // stranger flag and shows a different string.
            if (stranger && itemCount - 3 <= position && position < itemCount) {
                warningText.setText(R.string.you_are_stranger);
                warningText.setVisibility(View.VISIBLE);
            } else {
                warningText.setVisibility(View.GONE);
            }
        }
    }

    public class VH extends TempletBaseVH<ChatEntity> {

        private TextView timeText;
        private FrescoDraweeView headView;
        private ImageView userVIcon;
        private ReplysView contentView;

        public VH(View itemView, FilePathProvider iHasSourcePath) {
            super(itemView, iHasSourcePath);
        }

        @Override
        protected void findViews(View itemView) {
            timeText = (TextView) itemView.findViewById(R.id.time);
            headView = (FrescoDraweeView) itemView.findViewById(R.id.iv_head);
            userVIcon = (ImageView) itemView.findViewById(R.id.user_v);
            contentView = (ReplysView) itemView.findViewById(R.id.content);
        }

        @Override
        protected void bindListeners() {
            headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the visitor page of the sender of the currently bound message.
                    Navigator.openMoeVisitorByIntId(itemView.getContext(), data.getSender_id());
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Wraps the message as action 1 for the base callback. The long press is
                    // consumed even when no callback is set.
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
            // Converts seconds to milliseconds in long arithmetic, as in the system message rows.
            timeText.setText(DateUtil.twoDateDistance(itemView.getContext(),
                    data.getCreate_time() * 1000L, System.currentTimeMillis()));
            // Avatar and badge are set only when sender info is present.
            if (data.getSend_user_info() != null) {
                // Requests the avatar at 45 by 45 dp.
                headView.setImageUrlInDp(data.getSend_user_info().getAvatar(), 45, 45);
                UserBadgeUtils.setUserVerifiedIcon(data.getSend_user_info(), userVIcon);
            }
            contentView.setDynamicText(data.getContent());
        }
    }
}
