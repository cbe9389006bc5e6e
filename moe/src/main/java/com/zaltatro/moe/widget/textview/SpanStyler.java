package com.zaltatro.moe.widget.textview;

import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;

/** Gives the links of a text (mentions, topics, urls) a typeface style, such as Typeface.BOLD (1). */
public class SpanStyler {

    public static void applyStyle(Spannable text, int style) {
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            text.setSpan(new StyleSpan(style), text.getSpanStart(link), text.getSpanEnd(link), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
