/*
 * Forwards a statistics event with zero to three string parameters to the analytics back ends and
 * may log it. Each method first takes the application context from AppFacade and reports nothing
 * when it is null. onEvent and onEventWithParam report to both AnalyticsAgent and EventStat. The
 * two- and three-parameter forms report to EventStat alone.
 */
package com.zaltatro.fanxing.core.statistics;

import android.content.Context;

import com.zaltatro.fanxing.core.analytics.EventStat;
import com.zaltatro.fanxing.core.common.analytics.AnalyticsAgent;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.LogUtils;

public class EventReporter {

    public static void onEvent(String eventId) {
        Context context = AppFacade.getApplication();
        if (context != null) {
            AnalyticsAgent.onEvent(context, eventId);
            EventStat.reportEvent(context, eventId);
            if (LogUtils.enableStackLog) {
                LogUtils.debug("Statistics", "event : " + eventId);
            }
        }
    }

    public static void onEventWithParam(String eventId, String param1) {
        Context context = AppFacade.getApplication();
        if (context != null) {
            // AnalyticsAgent receives param1 as the event label, while EventStat receives it as a
            // parameter.
            AnalyticsAgent.onEventWithLabel(context, eventId, param1);
            EventStat.reportEventWithParam(context, eventId, param1);

            if (LogUtils.enableStackLog) {
                LogUtils.debug("Statistics", "event : " + eventId + " --> param : " + param1);
            }
        }

    }

    public static void onEventWithTwoParams(String eventId, String param1, String param2) {
        Context context = AppFacade.getApplication();
        if (context != null) {
            EventStat.reportEventWithTwoParams(context, eventId, param1, param2);

            if (LogUtils.enableStackLog) {
                LogUtils.debug("Statistics", "event : " + eventId + " --> param : " + param1 + "," + param2);
            }
        }

    }

    public static void onEventWithThreeParams(String eventId, String param1, String param2, String param3) {
        Context context = AppFacade.getApplication();
        if (context != null) {
            // Only the three-parameter form trims the event id, so " publish " is reported as
            // "publish"; a null id is passed on as it is.
            if (eventId != null) {
                eventId = eventId.trim();
            }
            EventStat.reportEventWithThreeParams(context, eventId, param1, param2, param3);

            // This log is gated by LogUtils.enableLog, while the other three methods check
            // enableStackLog.
            if (LogUtils.enableLog) {
                LogUtils.debug("Statistics", "event : " + eventId + " --> param : " + param1 + "," + param2 + "," + param3);
            }
        }

    }

}
