package com.lanlalin.common.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the lists show them: relative to now for recent times, else the day.
 */
public class DateUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String timeStamp2Date(long millis, String format) {
        return formatDate(new Date(millis), format);
    }

    public static String formatDate(Date date, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    public static String getFormatDate(long millis, Context context) {
        return getFormatDate(millis);
    }

    /** "刚刚" under a minute ago, then minutes, hours and up to 7 days ago, else the date. */
    public static String getFormatDate(long millis) {
        long ago = System.currentTimeMillis() - millis;
        if (ago < 0 || ago >= 7 * DAY) {
            return timeStamp2Date(millis, "yyyy-MM-dd");
        } else if (ago < MINUTE) {
            return "刚刚";
        } else if (ago < HOUR) {
            return ago / MINUTE + "分钟前";
        } else if (ago < DAY) {
            return ago / HOUR + "小时前";
        }
        return ago / DAY + "天前";
    }

    /** The time left, in days, or in hours under a day. */
    public static String getLeftDate(long millisLeft) {
        if (millisLeft <= 0) {
            return "已过期";
        } else if (millisLeft >= DAY) {
            return "剩余" + millisLeft / DAY + "天";
        }
        return "剩余" + Math.max(1, millisLeft / HOUR) + "小时";
    }
}
