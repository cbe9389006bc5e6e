/*
 * Binds user topics into rows showing a title, a participant count and a mark, and reports the
 * tapped row's topic id to a listener. Rows come from the inherited items list. Each row is
 * inflated from one layout, and its holder looks up the three text views once. The listener is
 * held for the adapter's lifetime and may be null, in which case taps do nothing.
 */
package com.zaltatro.fanxing.shortvideo.topic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing.shortvideo.topic.entity.UserTopicEntity;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideoapp.AppResources;

public class UserTopicAdapter extends BaseListAdapter<UserTopicEntity, RecyclerView.ViewHolder> {

    private Context context;
    private OnTopicClickListener listener;

    public UserTopicAdapter(Context context, OnTopicClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.fx_user_topic_item, parent, false);
        UserTopicViewHolder holder = new UserTopicViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry is skipped, so the recycled row keeps the text and click handler from its
        // previous bind.
        final UserTopicEntity entity = items.get(position);
        if (entity != null) {
            UserTopicViewHolder viewHolder = (UserTopicViewHolder)holder;
            // Title and mark are cleared when empty.
            if (!TextUtils.isEmpty(entity.getTitle())) {
                viewHolder.titleView.setText(entity.getTitle());
            } else {
                viewHolder.titleView.setText("");
            }
            // The count is formatted into a string resource on every bind of a non-null entity, so
            // a recycled row never shows the count of an earlier item.
            viewHolder.participantsView.setText(context.getResources().getString(AppResources.StringRes2.sv_user_topic_using_count, entity.getParticipants()));
            if (!TextUtils.isEmpty(entity.getMark())) {
                viewHolder.markView.setText(entity.getMark());
            } else {
                viewHolder.markView.setText("");
            }

            // Each bind replaces the row's click handler with one that captures this entity, so a
            // tap reports the id of the item currently shown.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTopicClick(entity.getId());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached to a list before any data is
        // set.
        return (items == null) ? 0 : items.size();
    }

    /**
     * Caches the three text views so the tree is searched once per holder rather than on each
     * bind.
     */
    public static class UserTopicViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView participantsView;
        TextView markView;

        public UserTopicViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(AppResources.IdRes2.fx_user_topic_title);
            participantsView = (TextView)itemView.findViewById(AppResources.IdRes2.fx_user_topic_participants);
            markView = (TextView)itemView.findViewById(AppResources.IdRes2.fx_user_topic_mark);
        }
    }

    /**
     * Receives the value of getId from the tapped entity.
     */
    public interface OnTopicClickListener {
        void onTopicClick(String topicId);
    }
}
