/*
 * Static facade that forwards activity lifecycle, page and event calls to a single
 * AnalyticsBackend; each call checks for a backend first, so every method does nothing while none
 * is set.
 */
package com.zaltatro.fanxing.core.common.analytics;

import android.content.Context;

public class AnalyticsAgent {
    private static AnalyticsBackend backend = null;

    public static void onResume(Context context) {
        if (backend != null) {
            backend.onResume(context);
        }
    }

    public static void onPause(Context context) {
        if (backend != null) {
            backend.onPause(context);
        }
    }

    public static void onPageStart(String pageName) {
        if (backend !=null) {
            backend.onPageStart(pageName);
        }
    }

    public static void onPageEnd(String pageName) {
        if (backend != null) {
            backend.onPageEnd(pageName);
        }
    }

    public static void onEvent(Context context, String eventId) {
        if (backend != null) {
            backend.onEvent(context, eventId);
        }
    }

    /**
     * The label is passed through without any check, so a null label reaches the backend as it is.
     */
    public static void onEventWithLabel(Context context, String eventId, String label) {
        if (backend != null) {
            backend.onEventWithLabel(context, eventId, label);
        }
    }

    public static void onError(Context context, String error) {
        if (backend != null) {
            backend.onError(context, error);
        }
    }
}
