package com.zaltatro.framework.lyric4.utils;

import android.content.Context;

/** Size helpers of the lyric views. */
public class Utils {

    /** dp to whole pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
