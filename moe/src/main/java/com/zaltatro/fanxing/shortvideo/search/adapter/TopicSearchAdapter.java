/*
 * Shows TopicEntity search results in recycler rows, each a TopicViewHolder built from one topic
 * item layout whatever the view type. The holder prepares its views once in the constructor, and
 * bindData writes each topic's title, mark text and formatted participant count. setKeyword only
 * keeps the keyword on the adapter.
 */
package com.zaltatro.fanxing.shortvideo.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.shortvideo.entity.TopicEntity;
import com.zaltatro.fanxing.shortvideo.utils.NumberFormatUtils;
import com.zaltatro.shortvideo.common.base.BaseListAdapter.ItemViewHolder;
import com.zaltatro.shortvideoapp.AppResources;

public class TopicSearchAdapter extends BaseRecyclerAdapter implements SearchAdapterApi {
    private Context context;
    private LayoutInflater inflater;
    private String keyword;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public TopicSearchAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * viewType is unused here; the root is inflated unattached because RecyclerView adds the row
     * itself.
     */
    public ItemViewHolder<TopicEntity> createItemViewHolder(ViewGroup viewGroup, int type) {
        View root = inflater.inflate(AppResources.LayoutRes2.fx_sv_topic_item, viewGroup, false);
        return new TopicViewHolder(root);
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    class TopicViewHolder extends ItemViewHolder<TopicEntity> {
        public TextView title;
        public TextView content;
        public ImageView icon;
        private TextView participants;

        public TopicViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(AppResources.IdRes2.fx_sv_topic_item_title);
            content = (TextView) itemView.findViewById(AppResources.IdRes2.fx_sv_topic_item_content);
            // Content is held to one line that ends in an ellipsis when too long, so it never
            // wraps.
            content.setSingleLine();
            content.setEllipsize(TextUtils.TruncateAt.END);
            icon = (ImageView) itemView.findViewById(AppResources.IdRes2.fx_sv_topic_icon);
            participants = ((TextView) itemView.findViewById(AppResources.IdRes2.dk_sv_topic_participants));
            // Made visible once here; bindData only changes its text, never its visibility.
            participants.setVisibility(View.VISIBLE);
        }

        @Override
        public void bindData(final TopicEntity data) {
            itemView.getContext().getResources().getColor(AppResources.ColorRes2.skin_common_widget);

            title.setText(data.getTitle());
            content.setText(data.getMark());
            // The participant count goes through formatCount and gets a fixed text suffix.
            participants.setText(NumberFormatUtils.formatCount(data.getParticipants()) + "人参与");
        }
    }
}
