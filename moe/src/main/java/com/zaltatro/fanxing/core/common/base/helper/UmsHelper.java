/*
 * Forwards initialization to AnalyticsManager, whose own flag turns repeated calls into no-ops.
 */
package com.zaltatro.fanxing.core.common.base.helper;

import android.content.Context;

public class UmsHelper {

    public static void init(Context context) {
        AnalyticsManager.init(context);
    }
}
