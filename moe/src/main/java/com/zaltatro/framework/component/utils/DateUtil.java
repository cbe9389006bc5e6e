package com.zaltatro.framework.component.utils;

import android.content.Context;

import com.zaltatro.moe.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Time texts for lists and players. */
public class DateUtil {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * How long before endTime startTime was (both in ms): "just now" under a minute, then minutes,
     * hours, days up to a week, and the date after that.
     */
    public static String twoDateDistance(Context context, long startTime, long endTime) {
        long distance = endTime - startTime;
        if (distance < MINUTE) {
            return context.getString(R.string.date_just_now);
        } else if (distance < HOUR) {
            return context.getString(R.string.date_minutes_ago, distance / MINUTE);
        } else if (distance < DAY) {
            return context.getString(R.string.date_hours_ago, distance / HOUR);
        } else if (distance < 7 * DAY) {
            return context.getString(R.string.date_days_ago, distance / DAY);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(startTime));
    }

    /** Milliseconds to whole seconds, rounded to the nearest second. */
    public static long convertMilliToSeconds(long milliseconds) {
        return (milliseconds + 500) / 1000;
    }

    /** Seconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String convertSecondsToTime(long seconds) {
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** Seconds as a spoken length: "15秒", "1分5秒". */
    public static String convertSecondsToTime2(long seconds) {
        return seconds < 60 ? seconds + "秒" : seconds / 60 + "分" + seconds % 60 + "秒";
    }
}
