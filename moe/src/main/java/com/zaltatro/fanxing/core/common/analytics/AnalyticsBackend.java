package com.zaltatro.fanxing.core.common.analytics;

import android.content.Context;

/**
 * What AnalyticsAgent forwards its calls to, when one is set.
 */
public interface AnalyticsBackend {
    void onResume(Context context);

    void onPause(Context context);

    void onPageStart(String pageName);

    void onPageEnd(String pageName);

    void onEvent(Context context, String eventId);

    void onEventWithLabel(Context context, String eventId, String label);

    void onError(Context context, String error);
}
