package com.zaltatro.moe.videoupload.eidtvideo.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a margin of edge pixels before the first and after the last of the strip's thumbnailsCount frames, so
 * that the strip can scroll its ends under the range handles, and covers those margins with the mask colour.
 */
public class ThumbMaskDecoration extends RecyclerView.ItemDecoration {
    private final int edge;
    private final int thumbnailsCount;
    private final Paint maskPaint = new Paint();

    public ThumbMaskDecoration(int edge, int thumbnailsCount, int backgroundColor) {
        this.edge = edge;
        this.thumbnailsCount = thumbnailsCount;
        maskPaint.setColor(backgroundColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = position == 0 ? edge : 0;
        outRect.right = position == thumbnailsCount - 1 ? edge : 0;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == 0) {
                canvas.drawRect(child.getLeft() - edge, child.getTop(), child.getLeft(), child.getBottom(), maskPaint);
            }
            if (position == thumbnailsCount - 1) {
                canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + edge, child.getBottom(), maskPaint);
            }
        }
    }
}
