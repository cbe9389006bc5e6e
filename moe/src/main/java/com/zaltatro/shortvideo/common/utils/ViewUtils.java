package com.zaltatro.shortvideo.common.utils;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

/**
 * Small view helpers: margins and padding in pixels, and the tag check that lets a list skip
 * reloading the picture it already shows.
 */
public class ViewUtils {

    /**
     * Does nothing to a view without margin layout params.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(left, top, right, bottom);
            view.setLayoutParams(params);
        }
    }

    public static void setPadding(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            view.setPadding(left, top, right, bottom);
        }
    }

    /**
     * True when the view's tag is the given text, i.e. it was last bound to the same url or path.
     */
    public static boolean hasSameTag(View view, String tag) {
        if (view == null || TextUtils.isEmpty(tag)) {
            return false;
        }
        Object current = view.getTag();
        return current instanceof String && TextUtils.equals((String) current, tag);
    }
}
