package com.zaltatro.moe.base.utils;

import android.content.Context;
import android.content.res.Resources;

/** Converts dp to pixels for the screen's density, rounded to the nearest pixel. */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** For callers without a context: the device's own density. */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
