package com.zaltatro.fanxing.common.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view on a solid background with rounded corners (half its height, so a pill).
 */
public class FxCornerTextView extends TextView {
    /** The app's accent pink, until setCorBackgroundColor sets another. */
    private static final int DEFAULT_COLOR = 0xFFFF3366;
    private final GradientDrawable background = new GradientDrawable();

    public FxCornerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setColor(DEFAULT_COLOR);
        setBackground(background);
    }

    public void setCorBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        background.setCornerRadius(h / 2f);
    }
}
