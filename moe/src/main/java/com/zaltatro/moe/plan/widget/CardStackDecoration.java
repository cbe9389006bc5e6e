/*
 * Draws a stack of rounded rectangles beneath the last attached child of a RecyclerView, so
 * several cards appear piled behind it, and reserves room for them below every item. onDraw paints
 * the layers in the background pass using the shared paint, radius, padding and offsets.
 * getItemOffsets adds matching bottom space. setPadding and setOffset change the geometry for
 * later draws.
 */
package com.zaltatro.moe.plan.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 多张卡的层叠效果
 */
public class CardStackDecoration extends RecyclerView.ItemDecoration {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private int count;
    /**
     * Reused across draws and changed in place by each layer step, so it is reset from the child's
     * edges at the start of each onDraw.
     */
    private RectF bounds = new RectF();
    private float offsetX = 10;
    private float offsetY = 10;

    private float paddingLeft = 0;
    private float paddingRight = 0;
    private float paddingTop = 0;
    private float paddingBottom = 0;


    public CardStackDecoration(int color, int count, float radius) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        this.radius = radius;
        this.count = count;
    }


    public void setPadding(float paddingLeft, float paddingTop, float paddingRight, float paddingBottom) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    public void setOffset(float XOffset, float yOffset) {
        this.offsetX = XOffset;
        this.offsetY = yOffset;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getLayoutManager() == null) {
            return;
        }
        int childCount = parent.getChildCount();
        if (childCount <= 0 || count <= 0) {
            return;
        }

        canvas.save();

        // Only the last attached child gets the stack; earlier children get no extra layers.
        View lastChild = parent.getChildAt(childCount - 1);
        bounds.set(lastChild.getLeft() + paddingLeft,
                lastChild.getTop() + paddingTop,
                lastChild.getRight() - paddingRight,
                lastChild.getBottom() - paddingBottom);
        // Each layer moves down by offsetY and narrows by offsetX on each side. With count 3 and
        // offsets of 10, the layers start 0, 10 and 20 px below the padded child and are 0, 20 and
        // 40 px narrower. Each layer is painted over the one before it.
        for (int i = 0; i < count; i++) {
            canvas.drawRoundRect(bounds, radius, radius, paint);
            bounds.left += offsetX;
            bounds.right -= offsetX;
            bounds.top += offsetY;
            bounds.bottom += offsetY;
        }
        canvas.restore();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (count <= 0) {
            outRect.set(0, 0, 0, 0);
        } else {
            // The bottom space equals the total downward shift: count 3 with offsetY 10 gives 30
            // px, truncated to int.
            outRect.set(0, 0, 0, (int) (count * offsetY));
        }
    }
}
