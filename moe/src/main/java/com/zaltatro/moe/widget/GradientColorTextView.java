/*
 * Draws its own text as a single centered line, filled with a horizontal two-color gradient that
 * spans the measured width, in fake bold set by the constructors.
 */
package com.zaltatro.moe.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class GradientColorTextView extends AppCompatTextView {
    private Paint paint;
    private LinearGradient gradient;
    private int[] gradientColors = new int[]{0xFFB3F058, 0xFF00D8B2};
    private int gradientWidth = 0;
    private Rect textBounds = new Rect();

    public GradientColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getPaint().setFakeBoldText(true);
    }

    public GradientColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getPaint().setFakeBoldText(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so only this centered drawText call renders the text.
        paint = getPaint();
        String mTipText = getText().toString();
        paint.getTextBounds(mTipText, 0, mTipText.length(), textBounds);
        // The gradient is rebuilt only when the measured width changes, and TileMode.REPEAT
        // restarts the colors beyond that width.
        if (gradient == null || gradientWidth != getMeasuredWidth()) {
            gradientWidth = getMeasuredWidth();
            gradient = new LinearGradient(0, 0,
                    gradientWidth, 0,
                    gradientColors, null,
                    Shader.TileMode.REPEAT);
        }
        paint.setShader(gradient);
        // Example: width 200, height 40 and text bounds 80x20 give x = 100 - 40 = 60 and baseline
        // y = 20 + 10 = 30.
        canvas.drawText(mTipText, getMeasuredWidth() / 2.0f - textBounds.width() / 2.0f, getMeasuredHeight() / 2.0f + textBounds.height() / 2.0f, paint);
    }
}
