/*
 * Binds a list of community works into a RecyclerView, one record row per entry. Each row takes
 * its post and its record from the same CmyWorksEntity at the bound position. The record goes to a
 * play-state view, and the post's user fills the name and avatar. Tapping the user area opens that
 * user's visitor page. There is only one view type, so every holder is a WorksRecordVH.
 */
package com.zaltatro.moe.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.community.entity.CmyWorksEntity;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.entity.RecordEntity;
import com.zaltatro.moe.community.widget.RecordPlayStateView2;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;
import java.util.List;

public class CmyWorksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so a null list passed to the constructor gives an item count of zero instead
     * of a null reference.
     */
    private List<CmyWorksEntity> works = new ArrayList<>();

    public CmyWorksAdapter(List<CmyWorksEntity> works) {
        if (works != null) {
            // The caller's list is kept by reference, not copied.
            this.works = works;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_works_record, parent, false);
        return new WorksRecordVH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((WorksRecordVH) holder).bindData(works.get(position).getPost(), works.get(position).getRecordBean(), position);
    }

    @Override
    public int getItemCount() {
        return works.size();
    }

    private class WorksRecordVH extends RecyclerView.ViewHolder {
        private RecordPlayStateView2 playStateView;
        private TextView nameTv;
        private FrescoDraweeView avatarView;
        private LinearLayout infoLayout;

        WorksRecordVH(View itemView) {
            super(itemView);
            playStateView = (RecordPlayStateView2) itemView.findViewById(R.id.recordPlayStateView);
            // Every holder tags its play-state view with the same fixed string.
            playStateView.setTAG("CommunityWorksFragment_Record");
            nameTv = (TextView) itemView.findViewById(R.id.user_name_tv);
            avatarView = (FrescoDraweeView) itemView.findViewById(R.id.user_icon);
            infoLayout = (LinearLayout) itemView.findViewById(R.id.user_info_layout);
        }

        void bindData(final Post entity, RecordEntity recordEntity, int position) {
            playStateView.setEntity(recordEntity);
            nameTv.setText(entity.getUser().getNickname());
            // The avatar is requested at 25dp in both directions, converted to pixels.
            avatarView.setImageUrlSized(entity.getUser().getAvatar(), DensityUtils.dp2px(25), DensityUtils.dp2px(25));

            // The listener is set again on each bind so that it captures the post at the current
            // position; otherwise a recycled holder would keep the previous post.
            infoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openMoeVisitorByIntId(v.getContext(), entity.getUser_id());
                }
            });
        }
    }
}
