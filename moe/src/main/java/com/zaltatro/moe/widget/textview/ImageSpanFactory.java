package com.zaltatro.moe.widget.textview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.style.ImageSpan;

/**
 * Turns an emoticon token such as "[smile]" into its picture: the drawable named after the word in
 * the brackets, scaled to the line height. Words without a picture stay text (null).
 */
public class ImageSpanFactory {

    public static ImageSpan getImageSpan(Context context, int height, String token) {
        if (token == null || token.length() < 3) {
            return null;
        }
        String name = token.substring(1, token.length() - 1);
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (resId == 0) {
            return null;
        }
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        int width = drawable.getIntrinsicHeight() > 0 ? height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight() : height;
        drawable.setBounds(0, 0, width, height);
        return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
    }
}
