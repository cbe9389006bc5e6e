package com.zaltatro.fanxing.core.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Single-line text view that scrolls a text too long for it (a marquee) while marquee is enabled,
 * whether or not it has focus.
 */
public class MarqueeTextView extends TextView {

    private boolean enableMarquee;

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableMarquee(boolean enable) {
        enableMarquee = enable;
        setSingleLine(true);
        setEllipsize(enable ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        setMarqueeRepeatLimit(-1);
        setSelected(enable);
    }

    @Override
    public boolean isFocused() {
        return enableMarquee || super.isFocused();
    }
}
