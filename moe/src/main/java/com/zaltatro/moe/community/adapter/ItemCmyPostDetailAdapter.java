/*
 * Builds post-detail rows on top of CommunityPostAdapter, picking the holder class and layout from
 * the view type. Type 2 is a recording post, 4 is a video, 404 is an unknown post shown with the
 * text layout, and any other value gives a text post. Every holder receives the same postListener,
 * fromSource and this adapter.
 */
package com.zaltatro.moe.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.pixiv.dfghsa.R;

public class ItemCmyPostDetailAdapter extends CommunityPostAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Holds the most recently created non-video holder; the video branch returns without updating
     * it.
     */
    private BasePostVH lastPostHolder;

    protected ItemCmyPostDetailAdapter() {
        super(null, null);
    }

    @Override
    public TempletBaseVH createItemViewHolder(ViewGroup parent, int viewType) {
        super.createItemViewHolder(parent, viewType);
        BasePostVH vh;
        switch (viewType) {
            case 2:
                vh = new RecordPostVH_PostDetail(inflater.inflate(R.layout.item_community_post_tape_for_detail, parent, false), postListener, fromSource, this);
                lastPostHolder = vh;
                return vh;
            case 4:
                return new VideoPostDetailVH(inflater.inflate(R.layout.item_community_post_video_detail, parent, false), postListener, fromSource, this);
            case 404:
                vh = new UnKnowPostVH(inflater.inflate(R.layout.item_community_post_text_for_detail, parent, false), postListener, fromSource, this);
                lastPostHolder = vh;
                return vh;
        }
        vh = new TextPostVH(inflater.inflate(R.layout.item_community_post_text_for_detail, parent, false), postListener, fromSource, this);
        lastPostHolder = vh;
        return vh;
    }


}
