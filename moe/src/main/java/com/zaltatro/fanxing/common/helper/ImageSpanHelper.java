/*
 * Builds SpannableStrings that show a drawable inline in place of one placeholder character. The
 * drawable is scaled to a given height while keeping its aspect ratio, and a missing image yields
 * an empty string.
 */
package com.zaltatro.fanxing.common.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;

import com.zaltatro.fanxing.modul.mobilelive.span.DrawableSpan;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;

public class ImageSpanHelper {

    public static SpannableString createImageSpanFromResId(Context context, int resId, int heightSize) {
        Drawable drawable = null;
        // A resId of zero or below skips the lookup and leads to an empty span.
        if (resId > 0) {
            drawable = context.getResources().getDrawable(resId);
        }
        return createImageSpan(context, drawable, heightSize);
    }

    public static SpannableString createImageSpan(Context context, Drawable drawable, int heightSize) {
        // 高度按给定尺寸换算，宽度按图片比例缩放
        final int height = DisplayUtils.dpToPx(context, heightSize);
        SpannableString spannableString;
        if (drawable !=null) {
            // The width keeps the drawable's aspect ratio with integer division. A 48×24 drawable
            // with a 30 px height gives 48 * 30 / 24 = 60 px.
            final int width = drawable.getIntrinsicWidth() * height / drawable.getIntrinsicHeight();
            drawable.setBounds(0, 0, width, height);
            // The span needs at least one character to cover; the drawable replaces it when drawn.
            spannableString = new SpannableString("1");// 占位字符，由图片span替换显示
            DrawableSpan span = new DrawableSpan(drawable);
            spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else  {
            spannableString = new SpannableString("");
        }

        return spannableString;
    }
}
