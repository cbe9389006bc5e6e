/*
 * Converts dp to pixels by display density; at density 2, 8dp gives 16px.
 */
package com.lanlalin.common.utils;

import android.content.Context;

public class SizeUtil {
    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
