/*
 * Builds the message centre's rows: each MsgHolder finds its four text views once, and bindData
 * fills them from an SVMsgEntity. The row title comes from the entity's tag id through
 * SVMsgEntity.getMsgTagStr.
 */
package com.zaltatro.shortvideoapp.module.msgcenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.module.msgcenter.entity.SVMsgEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The message centre's rows, one per kind of message: its name, the latest message, when it came
 * (a server time in seconds; none shows nothing) and how many are unread (99+ past 99, hidden at 0).
 */
public class MsgHomeAdapter extends BaseRecyclerAdapter<SVMsgEntity, BaseListAdapter.ItemViewHolder<SVMsgEntity>> {

    @Override
    public BaseListAdapter.ItemViewHolder<SVMsgEntity> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sv_msg_home_item_layout, parent, false);
        return new MsgHolder(view);
    }

    /**
     * 100 gives "99+" and 99 gives "99". A zero or negative count still gets text, but bindData
     * hides the view then.
     */
    static String unreadText(int count) {
        return count > 99 ? "99+" : String.valueOf(count);
    }

    static class MsgHolder extends BaseListAdapter.ItemViewHolder<SVMsgEntity> {
        private final TextView titleView;
        private final TextView contentView;
        private final TextView timeView;
        private final TextView unreadView;

        MsgHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.sv_msg_home_item_title);
            contentView = (TextView) itemView.findViewById(R.id.sv_msg_home_item_content);
            timeView = (TextView) itemView.findViewById(R.id.sv_msg_home_item_time);
            unreadView = (TextView) itemView.findViewById(R.id.sv_msg_home_item_unread);
        }

        @Override
        public void bindData(SVMsgEntity data) {
            // A null row returns early, so its views keep whatever the previous binding showed.
            if (data == null) {
                return;
            }
            titleView.setText(SVMsgEntity.getMsgTagStr(data.getMsgTagId()));
            contentView.setText(data.getMsgContent());
            long time = data.getMsgTime();
            // Seconds become milliseconds for Date; the 1000L keeps the product in long
            // arithmetic. A time of 0 or below shows an empty string.
            timeView.setText(time > 0 ? new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time * 1000L)) : "");
            int unread = data.getUnReadCount();
            // Visibility depends on unread > 0, while the text is set either way.
            unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            unreadView.setText(unreadText(unread));
        }
    }
}
