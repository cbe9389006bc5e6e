/*
 * Keeps the frames in the order they were added and shows each in an ImageView made in code,
 * cropped to fill its cell. Width and height are applied when an item is bound, so changing either
 * rebinds the whole strip through notifyDataSetChanged, while addBitmap announces only the new
 * last position.
 */
package com.zaltatro.moe.videoupload.eidtvideo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The trimmer's strip of video frames: one picture per thumbnail, added as they are made, all of one size.
 */
public class FrameThumbAdapter extends RecyclerView.Adapter<FrameThumbAdapter.ThumbViewHolder> {
    private final Context context;
    private final List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Not final because the size can change after construction; each item takes the current values
     * when it is bound.
     */
    private int itemWidth;
    private int itemHeight;

    public FrameThumbAdapter(Context context, int itemWidth, int itemHeight) {
        this.context = context;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    public void addBitmap(Bitmap bitmap) {
        bitmaps.add(bitmap);
        // This is the index of the bitmap just added: after a fifth is added, the size is 5 and
        // position 4 is reported.
        notifyItemInserted(bitmaps.size() - 1);
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        notifyDataSetChanged();
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        notifyDataSetChanged();
    }

    @Override
    public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ThumbViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ThumbViewHolder holder, int position) {
        // Layout params are set on every bind because a recycled view may still carry an older
        // size.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));
        ((ImageView) holder.itemView).setImageBitmap(bitmaps.get(position));
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    static class ThumbViewHolder extends RecyclerView.ViewHolder {
        ThumbViewHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
