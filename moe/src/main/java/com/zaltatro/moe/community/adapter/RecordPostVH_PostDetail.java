/*
 * Extends the base post holder by adding a vertical list of a post's recordings under the shared
 * post content. The base class binds first, and then the list is shown or hidden depending on
 * whether the post has records.
 */
package com.zaltatro.moe.community.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.audio.RecordPlayManager2;
import com.pixiv.dfghsa.R;

public class RecordPostVH_PostDetail extends BasePostVH {
    private RecyclerView recordList;
    private PostRecordAdapter recordAdapter;

    public RecordPostVH_PostDetail(View itemView, VhCallback vhCallback,String fromPage, FilePathProvider sourcePath) {
        super(itemView, sourcePath);

        // The callback and the source page are stored on the base holder right after construction,
        // so they are available before any bind.
        setVhCallback(vhCallback);
        setFromPage(fromPage);
    }


    @Override
    protected void findViews(View itemView) {
        super.findViews(itemView);
        recordList = (RecyclerView) itemView.findViewById(R.id.record_rv);
    }


    @Override
    protected void onBindItem(int position) {
        super.onBindItem(position);

        // A null or empty record list hides the list view entirely.
        if (data.getRecords()!=null&&data.getRecords().size()>0){
            recordList.setVisibility(View.VISIBLE);
            // The adapter and layout manager are created once, on the first bind that has records,
            // and reused on later binds.
            if (recordAdapter==null){
                recordAdapter = new PostRecordAdapter();
                recordList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
                recordList.setAdapter(recordAdapter);
            }
            // The post id is set along with the records on every bind, because a recycled holder
            // may now show a different post.
            recordAdapter.setPostId(data.getPost_id());
            recordAdapter.setRecords(data.getRecords());
            // Transient play callbacks are dropped before the notify; the redrawn rows register
            // their own again.
            RecordPlayManager2.getInstance().removeTransientCallBacks();
            recordAdapter.notifyDataSetChanged();
        }else{
            recordList.setVisibility(View.GONE);
        }

    }
}
