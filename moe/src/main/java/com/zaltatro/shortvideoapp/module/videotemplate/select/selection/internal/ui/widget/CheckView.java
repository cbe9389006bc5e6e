/*
 * Draws the whole mark in onDraw from three paints, and each setter stores its state and
 * invalidates. In countable mode checkedNum decides whether the circle is filled and what number
 * it shows; otherwise the checked flag decides, and a filled circle shows a tick.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round check mark of a grid cell: an empty ring, or a filled circle with the item's number
 * (countable) or a tick. Disabled, it is drawn faded.
 */
public class CheckView extends View {
    /**
     * Marks checkedNum as holding no number; it is also the initial value.
     */
    public static final int UNCHECKED = Integer.MIN_VALUE;
    private static final int CHECKED_COLOR = 0xFFFF4E6A;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean countable;
    private boolean checked;
    private int checkedNum = UNCHECKED;

    public CheckView(Context context) {
        this(context, null);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 2 dp, so at density 3 it is 6 px; onDraw insets the radius by this width.
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setColor(Color.WHITE);
        fillPaint.setColor(CHECKED_COLOR);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
        textPaint.setFakeBoldText(true);
    }

    public void setCountable(boolean countable) {
        this.countable = countable;
        invalidate();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setCheckedNum(int checkedNum) {
        this.checkedNum = checkedNum;
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Alpha fades the whole view, ring and fill together.
        setAlpha(enabled ? 1f : 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // For a 48 x 48 px view at density 2, cx is 24 and the stroke is 4, so the radius is 20.
        // The stroke straddles the radius, so the ring's outer edge lies at 22, inside the view.
        float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        // A countable mark is filled only for a positive number, so 0, negatives and UNCHECKED all
        // give the bare ring; the checked flag is ignored in that mode.
        boolean filled = countable ? checkedNum != UNCHECKED && checkedNum > 0 : checked;
        if (filled) {
            canvas.drawCircle(cx, cy, radius, fillPaint);
            String mark = countable ? String.valueOf(checkedNum) : "\u2713";
            // ascent is negative and descent positive, so subtracting half their sum lowers the
            // baseline to centre the glyphs. With ascent -11 and descent 3, the baseline is cy +
            // 4.
            canvas.drawText(mark, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
        // The ring is drawn last, over the fill's edge.
        canvas.drawCircle(cx, cy, radius, ringPaint);
    }
}
