/*
 * Reuses the image-picking adapter for a comment's attached images, inflating a comment-specific
 * image row and counting only the images themselves.
 */
package com.zaltatro.moe.community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zaltatro.moe.community.entity.MoeImageFile;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class CommentImageAdapter extends ImageChooseAdapter {
    public CommentImageAdapter(Context context, ArrayList<MoeImageFile> imageFiles) {
        super(context, imageFiles);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType){
            case TYPE_IMAGE:
                viewHolder = new ImageViewHolder(inflater.inflate(R.layout.item_cmy_post_comment_select_image, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // No add-tile slot is counted. In the default cover mode with no cover path, every
        // position below this count maps to TYPE_IMAGE.
        return imageFiles.size();
    }
}
