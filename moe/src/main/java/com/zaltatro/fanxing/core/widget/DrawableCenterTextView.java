/*
 * Shifts the canvas before TextView draws, so that text and a left or top compound drawable are
 * centered as one block. A left drawable centers the block horizontally and a top drawable centers
 * it vertically.
 */
package com.zaltatro.fanxing.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Paint paint = getPaint();
            int drawablePadding = getCompoundDrawablePadding();
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                // Width is measured on the whole text as one line. Example: view width 200, text
                // 60, drawable 24, drawable padding 8 and no padding give a body of 92 and a shift
                // of 54px.
                float textWidth = paint.measureText(getText().toString());
                float bodyWidth = textWidth + drawableLeft.getIntrinsicWidth() + drawablePadding + getPaddingLeft()
                                + getPaddingRight();
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
            Drawable drawableTop = drawables[1];
            if (drawableTop != null) {
                // Text height is one line's descent minus ascent. The shift is half the space left
                // after the text, drawable, drawable padding and vertical padding.
                FontMetrics fm = paint.getFontMetrics();
                float textHeight = (fm.descent - fm.ascent);
                int drawableHeight = drawableTop.getIntrinsicHeight();
                float bodyHeight = textHeight + drawableHeight + drawablePadding + getPaddingTop() + getPaddingBottom();
                canvas.translate(0, (getHeight() - bodyHeight) / 2);
            }
        }
        // Drawing comes after the translations, so TextView's normal layout lands in the shifted
        // space; if both drawables exist, both shifts apply.
        super.onDraw(canvas);
    }
}
