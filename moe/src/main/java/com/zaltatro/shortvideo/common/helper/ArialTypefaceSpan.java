package com.zaltatro.shortvideo.common.helper;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.zaltatro.shortvideo.common.base.AppFacade;

/**
 * Sets text in the rounded Arial bold font of FontManager; text keeps its font where that font is
 * not downloaded.
 */
public class ArialTypefaceSpan extends MetricAffectingSpan {

    private static void apply(Paint paint) {
        Typeface font = FontManager.getInstance(AppFacade.getContext()).getBoldFont();
        if (font != null) {
            paint.setTypeface(font);
        }
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }
}
