/*
 * Joins text pieces into one SpannableStringBuilder styled throughout by a single span, either an
 * absolute text size or bold. buildSpannedText places each span at 0..0, appends every piece, then
 * applySpans stretches the span over the whole result.
 */
package com.zaltatro.moe.base.utils;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

public class SpanTextUtils {

    public static CharSequence buildSizedText(int size, boolean dp, CharSequence... textArray) {
        // With dp true the size is in density-independent pixels, otherwise in raw pixels; one
        // span object covers all pieces.
        Object[] spans = new Object[]{new AbsoluteSizeSpan(size, dp)};
        return buildSpannedText(textArray, spans);
    }

    public static CharSequence buildBoldText(CharSequence... textArray) {
        Object[] spans = new Object[]{new StyleSpan(Typeface.BOLD)};
        return buildSpannedText(textArray, spans);
    }

    private static CharSequence buildSpannedText(CharSequence[] textArray, Object... spans) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        attachSpans(text, spans);
        for (CharSequence t : textArray) {
            text.append(t);
        }
        applySpans(text, spans);
        return text;
    }

    private static void attachSpans(Spannable text, Object[] spans) {
        int length = spans.length;
        for (int i = 0; i < length; i++) {
            text.setSpan(spans[i], 0, 0, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    private static void applySpans(Spannable text, Object[] spans) {
        int length = spans.length;
        int textLength = text.length();
        for (int i = 0; i < length; i++) {
            // Setting the span again replaces its zero-length range with exactly 0..length. Empty
            // output removes the spans instead, so an empty or all-empty textArray returns empty,
            // unstyled text.
            if (textLength > 0) {
                text.setSpan(spans[i], 0, textLength,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                text.removeSpan(spans[i]);
            }
        }
    }
}
