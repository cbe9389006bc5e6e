/*
 * Converts dp to pixels with the display density read through BaseUtils' Context, so that Context
 * must be set first.
 */
package com.zaltatro.moe.videoupload.util;

import android.util.DisplayMetrics;

public class DisplayUtils {

    public static DisplayMetrics getDisplayMetrics() {
        return BaseUtils.getContext().getResources().getDisplayMetrics();
    }

    public static int dp2px(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // giving 5.
        return (int) (dp * getDisplayMetrics().density + 0.5f);
    }

}
