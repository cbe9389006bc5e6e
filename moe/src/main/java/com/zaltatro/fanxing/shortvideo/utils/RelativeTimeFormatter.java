/*
 * Turns a publish time written as yyyy-MM-dd HH:mm:ss into display text relative to a current time
 * in milliseconds. Day limits come from formatting a time to yyyy-MM-dd and parsing it back to
 * local midnight. formatPublishTime first asks isToday and then uses getIntervalMillis for the
 * minute and hour texts; otherwise it asks isYesterday. Anything left is formatted by
 * formatWithPattern, which picks month-day-time or full date through formatByYear. Every parse
 * failure is logged and ends in false, Long.MAX_VALUE or an empty string rather than an exception.
 */
package com.zaltatro.fanxing.shortvideo.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 短视频相对时间规则
 * 1分钟以内：刚刚
 * 1小时以内：x分钟前
 * 1天以内：时:分
 * 两天内（即是昨天）：昨天 时:分
 * 今年：月-日时：分
 * 非今年：年-月-日
 */

public class RelativeTimeFormatter {

    /**
     * Created lazily on the first getInstance call and then shared.
     */
    private static RelativeTimeFormatter instance = null;

    private SimpleDateFormat dateFormat = null;
    private SimpleDateFormat yearShortFormat = null;
    private SimpleDateFormat timeFormat = null;
    private SimpleDateFormat monthDayTimeFormat = null;

    SimpleDateFormat dateTimeFormat = null;

    public RelativeTimeFormatter() {
        initFormats();
    }

    public static RelativeTimeFormatter getInstance() {
        if (instance == null) {
            instance = new RelativeTimeFormatter();
        }

        return instance;
    }

    private void initFormats() {
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        monthDayTimeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        yearShortFormat = new SimpleDateFormat("yy/M/dd", Locale.CHINA);
    }

    public String formatPublishTime(String publishTime) {
        return formatPublishTime(publishTime, System.currentTimeMillis());
    }

    public String formatPublishTime(String publishTime, long currentTime) {
        // Today means from local midnight up to but not including the next midnight, so a later
        // time today also counts.
        boolean isToday = isToday(publishTime, dateTimeFormat, currentTime);
        if (isToday) {
            long intervalTimeMillis = getIntervalMillis(publishTime, dateTimeFormat, currentTime);
            // Example: now 10:00:00 and published 09:58:30 gives 90000 ms, which is over one
            // minute, so 90000 / 60 / 1000 yields 1分钟前; exactly 60000 ms still gives 刚刚.
            if (intervalTimeMillis <= 1 * 60 * 1000) { //小于等于1分钟  刚刚
                return "刚刚";
            } else if(intervalTimeMillis <= 60 * 60 * 1000) { //小于等于1小时 x分钟前
                return intervalTimeMillis / 60 / 1000 + "分钟前";
            } else if(intervalTimeMillis <= 24 * 60 * 60 * 1000) {   //1天内
                return formatWithPattern(timeFormat, publishTime, "yyyy-MM-dd HH:mm:ss", currentTime);
            }
        } else {
            boolean isYesterday = isYesterday(publishTime, dateTimeFormat, currentTime);
            if(isYesterday) {
                return "昨天 " + formatWithPattern(timeFormat, publishTime, "yyyy-MM-dd HH:mm:ss", currentTime);
            }
        }

        // Reached for any other day, and for a time later today whose interval is Long.MAX_VALUE;
        // the result is MM-dd HH:mm in the current year, else yyyy-MM-dd.
        return formatWithPattern(null, publishTime, "yyyy-MM-dd HH:mm:ss", currentTime);
    }

    public boolean isToday(String publishTime, SimpleDateFormat sourceFormat, long currentTimeMillis) {
        try {
            // Formatting to yyyy-MM-dd and parsing back drops the time of day, giving local
            // midnight of currentTimeMillis.
            Date phoneDate = dateFormat.parse(dateFormat.format(currentTimeMillis));
            long todayBeginTimeInMillis = phoneDate.getTime();
            long publishTimeLong = sourceFormat.parse(publishTime).getTime();
            if ((publishTimeLong - todayBeginTimeInMillis) < 24 * 3600 * 1000 && publishTimeLong >= todayBeginTimeInMillis) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isYesterday(String publishTime, SimpleDateFormat sourceFormat, long currentTimeMillis) {
        try {
            Date phoneDate = dateFormat.parse(dateFormat.format(currentTimeMillis));
            int systemYear = phoneDate.getYear();

            long todayBeginTimeInMillis = phoneDate.getTime();
            // Yesterday starts exactly 24 hours before today's midnight.
            long yesterdayBeginTimeInMillis = phoneDate.getTime() - (24 * 60 * 60 * 1000);
            long publishTimeLong = sourceFormat.parse(publishTime).getTime();
            Date publishTimeDate = dateFormat.parse(dateFormat.format(publishTimeLong));
            int publishYear = publishTimeDate.getYear();

            // Calendar years must match, so 23:00 on 31 December seen on 1 January is not
            // yesterday and shows as a full date.
            if(systemYear != publishYear) {
                return false;
            }

            if (publishTimeLong < todayBeginTimeInMillis && publishTimeLong >= yesterdayBeginTimeInMillis) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public long getIntervalMillis(String publishTime, SimpleDateFormat sourceFormat, long currentTime) {
        // Long.MAX_VALUE stands for no usable interval: a null format, empty or unparseable text,
        // or a publish time after currentTime.
        long intervalMillis = Long.MAX_VALUE;
        if (sourceFormat != null && !TextUtils.isEmpty(publishTime)) {
            try {
                long publishTime2Long = sourceFormat.parse(publishTime).getTime();
                if (currentTime >= publishTime2Long) {
                    intervalMillis = currentTime - publishTime2Long;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return intervalMillis;
    }

    public String formatWithPattern(SimpleDateFormat format, String publishTime, String formatStr, long currentTime) {
        String date = "";
        if (!TextUtils.isEmpty(formatStr)) {
            try {
                // formatStr describes how publishTime is written, while format is only the output
                // pattern passed on.
                SimpleDateFormat formatter = new SimpleDateFormat(formatStr, Locale.CHINA);
                long publishTime2Long = formatter.parse(publishTime).getTime();
                // The format-parse round trip cuts currentTime to whole seconds; only its year is
                // used later.
                Date phoneDate = formatter.parse(formatter.format(currentTime));
                date = formatByYear(format, publishTime2Long, phoneDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return date;
    }

    private String formatByYear(SimpleDateFormat format, long publishTimeLong, Date phoneDate) {
        String date = "";
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(publishTimeLong);
            int targetYear = cal.get(Calendar.YEAR);
            cal.setTime(phoneDate);
            int thisYear = cal.get(Calendar.YEAR);
            // Same year uses format, or MM-dd HH:mm when format is null; any other year uses
            // yyyy-MM-dd.
            if(thisYear - targetYear == 0) {
                if (format != null) {
                    date = format.format(publishTimeLong);
                } else {
                    date = monthDayTimeFormat.format(publishTimeLong);
                }
            } else {
                date = dateFormat.format(publishTimeLong);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }

}
