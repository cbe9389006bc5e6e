package com.zaltatro.fanxing.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A line of lyric text over a video: it scrolls as a marquee without needing the focus (several of
 * them scroll at once) and its letters carry a dark outline, so they read on any frame.
 */
public class MarqueeStrokeTextView extends TextView {
    private static final int STROKE_COLOR = 0x99000000;

    public MarqueeStrokeTextView(Context context) {
        this(context, null);
    }

    public MarqueeStrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics());
        setShadowLayer(stroke, 0, 0, STROKE_COLOR);
    }

    /** A marquee only runs on a focused view; this one always scrolls. */
    @Override
    public boolean isFocused() {
        return true;
    }
}
