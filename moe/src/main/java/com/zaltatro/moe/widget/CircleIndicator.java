/*
 * Holds a page count and a current page, and redraws the dots whenever either one changes. The dot
 * radius and the gap between dots are fixed at construction from dp values.
 */
package com.zaltatro.moe.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.moe.base.utils.DensityUtils;

/**
 * A row of dots, one per page, centred in the view; the current page's dot is filled white, the
 * others are half-transparent.
 */
public class CircleIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int radius;
    private final int spacing;
    private int count;
    private int currentPage;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = DensityUtils.dp2px(context, 3f);
        spacing = DensityUtils.dp2px(context, 6f);
    }

    public void setCount(int count) {
        // A negative count is treated as zero, and a current page at or past the new count falls
        // back to the first page.
        this.count = Math.max(count, 0);
        if (currentPage >= this.count) {
            currentPage = 0;
        }
        invalidate();
    }

    /** A page outside 0..count-1 is ignored. */
    public void setCurrentPage(int currentPage) {
        if (currentPage >= 0 && currentPage < count) {
            this.currentPage = currentPage;
            invalidate();
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The row's width is all the dot diameters plus the gaps between them; 3 dots of radius 6
        // px with 12 px spacing give 3*12 + 2*12 = 60 px.
        int width = count * 2 * radius + Math.max(count - 1, 0) * spacing;
        // x starts at the first dot's centre, which is half the leftover width plus one radius,
        // and moves on by one diameter plus one gap for each dot.
        float x = (getWidth() - width) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == currentPage ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + spacing;
        }
    }
}
