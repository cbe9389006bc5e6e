/*
 * Lists a post's records, each in a RecordPlayStateView2 row. Every row except the last hands its
 * view both its own record and the next one, and every bind stamps the adapter's post id onto the
 * record first. The post id, recycle flag and list are plain setters that do not refresh, so
 * callers set them before notifying.
 */
package com.zaltatro.moe.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.widget.RecordPlayStateView2;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;
import java.util.List;

public class PostRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be replaced by null through setRecords, in which case getItemCount reports 0.
     */
    private List<Post.RecordBean> records = new ArrayList<>();

    private boolean postRecycle = false;

    private int postId;

    private class PostRecordViewHolder extends RecyclerView.ViewHolder {

        private RecordPlayStateView2 playStateView;

        public PostRecordViewHolder(View itemView) {
            super(itemView);

            playStateView = (RecordPlayStateView2) itemView.findViewById(R.id.recordPlayStateView);
            // Source labels are fixed once per holder, not per bind.
            playStateView.setFrom("FromPostDetail");
            playStateView.setTAG("CommunityDetailActivity");
        }

        public void bind(int position) {
            Post.RecordBean recordBean = records.get(position);
            // Mutates the shared record object so the view sees which post it belongs to.
            recordBean.setPostId(postId);

            playStateView.setPostRecycle(postRecycle);

            // Example with 3 records: rows 0 and 1 get the pairs (0,1) and (1,2) plus a 10 dp
            // bottom gap, while row 2 gets only itself and no gap. Both branches set the margin
            // because recycled holders keep their old values.
            if (position == (records.size() - 1)) {
                playStateView.setEntity(recordBean);

                LinearLayout.LayoutParams layoutParams  = (LinearLayout.LayoutParams) playStateView.getLayoutParams();
                layoutParams.setMargins(0,0,0,0);
            }
            else {
                playStateView.setEntities(recordBean, records.get(position + 1));

                LinearLayout.LayoutParams layoutParams  = (LinearLayout.LayoutParams) playStateView.getLayoutParams();
                layoutParams.setMargins(0,0,0, DensityUtils.dp2px(itemView.getContext(), 10));
            }
        }
    }

    public void setPostRecycle(boolean postRecycle) {
        this.postRecycle = postRecycle;
    }

    public void setPostId(int postId){
        this.postId = postId;
    }

    /**
     * Stores the list as given, null included, with no refresh.
     */
    public void setRecords(List<Post.RecordBean> datas) {
        this.records = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cmy_post_detail_record, parent, false);
        return new PostRecordViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PostRecordViewHolder) holder).bind(position);

    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }



}
