package com.zaltatro.moe.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Durations as a clock ("03:25", "1:02:03") and server times (seconds since the epoch) as dates. */
public class DateUtils {

    public static String formatTime(long durationMs) {
        long seconds = Math.max(0, durationMs) / 1000;
        long h = seconds / 3600;
        long m = seconds / 60 % 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** A server time with the hour: "yyyy-MM-dd HH:mm". */
    public static String format(long seconds) {
        return formatDateWithPattern(new Date(seconds * 1000), "yyyy-MM-dd HH:mm");
    }

    /** A server time as a day: "yyyy-MM-dd". */
    public static String formatDate(long seconds) {
        return formatDateWithPattern(new Date(seconds * 1000), "yyyy-MM-dd");
    }

    public static String formatDateWithPattern(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** Tells one viewing session from the next: the time it began, to the millisecond. */
    public static String createSessionId() {
        return formatDateWithPattern(new Date(), "yyyyMMddHHmmssSSS");
    }
}
