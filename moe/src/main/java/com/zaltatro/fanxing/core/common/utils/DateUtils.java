/*
 * Turns epoch-millisecond timestamps and durations into display strings, and parses one fixed
 * date-time pattern back into milliseconds. The two shared formatters are locked on each use,
 * while the other methods build a new SimpleDateFormat per call. formatRelativeTime and
 * formatTimeAgo first measure the gap from the current clock. Under an hour they print minutes;
 * otherwise they compare calendar year, month and day in the default time zone to choose
 * time-of-day, month-day or full date. Formatting and parsing exceptions are swallowed, giving
 * null or 0.
 */
package com.zaltatro.fanxing.core.common.utils;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @desc 时间轴格式化
 */
public class DateUtils {

	/**
	 * SimpleDateFormat keeps mutable state, so these shared instances are used only inside a
	 * synchronized block on the instance itself.
	 */
	public static final SimpleDateFormat MONTH_DAY_FORMAT = new SimpleDateFormat("M-d", Locale.getDefault());
	public static final SimpleDateFormat HOUR_MINUTE_FORMAT = new SimpleDateFormat("HH:mm", Locale.getDefault());

	public static String formatTime(String formatString, long timeInMs) {

		String mTimeStr = null;
		SimpleDateFormat format = new SimpleDateFormat(formatString, Locale.getDefault());
		Date date = new Date(timeInMs);
		try {
			mTimeStr = format.format(date);
		} catch (Exception e) {

		}

		return mTimeStr;
	}

	/**
	 * 格式化时间为年-月-日
	 */
	public static String formatDate(long timeInMs) {
		return formatTime("yyyy-MM-dd", timeInMs);
	}

	/**
	 * 格式化时间为月-日
	 */
	public static String formatMonthDay(long timeInMs) {
		String mTimeStr = null;
		Date date = new Date(timeInMs);
		try {
			// Locking on the shared formatter stops concurrent callers from corrupting each
			// other's output.
			synchronized (MONTH_DAY_FORMAT) {
				mTimeStr = MONTH_DAY_FORMAT.format(date);
			}
		} catch (Exception e) {

		}
		return mTimeStr;
	}

	/**
	 * 格式化时间为时:分
	 */
	public static String formatHourMinute(long timeInMs) {
		String mTimeStr = null;
		Date date = new Date(timeInMs);
		try {
			synchronized (HOUR_MINUTE_FORMAT) {
				mTimeStr = HOUR_MINUTE_FORMAT.format(date);
			}
		} catch (Exception e) {

		}
		return mTimeStr;
	}

	/**
	 * 解析时间
	 */
	public static long parseDateTime(String date) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		// Stays 0 when the text does not match the pattern, so the caller gets epoch millis
		// instead of an exception.
		long millis = 0;
		try {
			Date d = format.parse(date);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(d);
			millis = calendar.getTimeInMillis();
		} catch (ParseException e) {

		}
		return millis;
	}

	/**
	 * 格式化时间
	 */
	public static String formatDateWithPattern(Date date, String pattern) {
		if (date == null) {
			// A null date yields an empty string rather than a NullPointerException.
			return "";
		}
		DateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
		String dateString = dateFormat.format(date);
		return dateString;
	}

	/**
	 * 时长显示（如00:36:23或36:23）
	 */
	public static String formatDuration(long timeMillis, boolean isShowHour) {

		// Example: 3,723,500 ms gives 3723 s, then hour 1, minute 2, second 3, so the result is
		// "01:02:03". With 95,000 ms and isShowHour false, the hour is dropped and the result is
		// "01:35". Negative input is clamped to "00:00".
		int time = (int) (timeMillis / 1000);
		if (time < 0) {
			time = 0;
		}
		int hour = time / (60 * 60);
		time = time - hour * 60 * 60;
		int minute = time / 60;
		time = time - minute * 60;
		int second = time;

		StringBuilder timeBuilder = new StringBuilder();
		if (hour > 0 || isShowHour) {
			// Values below 10 get a leading zero, and larger hours print all their digits, e.g.
			// 125 hours gives "125:".
			timeBuilder.append(hour >= 10 ? hour : "0" + hour).append(":");
		}
		timeBuilder.append(minute >= 10 ? minute : "0" + minute).append(":");
		timeBuilder.append(second >= 10 ? second : "0" + second);
		return timeBuilder.toString();
	}

	/**
	 * 只处理分钟(如00:36分23)
	 */
	public static String formatDurationChinese(long timeMillis, boolean isShowHour) {
		int time = (int) (timeMillis / 1000);
		if (time < 0) {
			time = 0;
		}
		int hour = time / (60 * 60);
		time = time - hour * 60 * 60;
		int minute = time / 60;
		time = time - minute * 60;
		int second = time;
		StringBuilder timeBuilder = new StringBuilder();
		if (hour > 0 || isShowHour) {
			timeBuilder.append(hour >= 10 ? hour : "0" + hour).append(":");
		}
		// Same split as formatDuration, but "分" separates minutes from seconds, e.g. 95,000 ms
		// gives "01分35".
		timeBuilder.append(minute >= 10 ? minute : "0" + minute).append("分");
		timeBuilder.append(second >= 10 ? second : "0" + second);
		return timeBuilder.toString();
	}

	/**
	 * 格式化为相对时间（如30分钟、10-23、2014-10-23）
	 * <p>
	 * 一小时之内显示“xx分钟”，同一天显示“HH:mm”，同一年显示“M-d”，否则显示“yyyy-MM-dd”
	 */
	public static String formatRelativeTime(long timeMs) {
		String formatTime;
		long curTime = System.currentTimeMillis();
		long futureTimeOffsetMs = curTime - timeMs;
		// A timestamp at or after the current time is shown as "刚刚".
		if (futureTimeOffsetMs <= 0) {
			formatTime = "刚刚";
		} else if (futureTimeOffsetMs < 3600000L) {
			// Example: a 150,000 ms gap gives 2, so "2分钟". Gaps under 60,000 ms divide to 0 and
			// are raised to "1分钟".
			int lastTime = (int) (futureTimeOffsetMs / 60000L);
			if (lastTime < 1) {
				formatTime = "1分钟";
			} else {
				formatTime = lastTime + "分钟";
			}
		} else {
			Calendar date1 = Calendar.getInstance();
			date1.setTimeInMillis(curTime);
			Calendar date2 = Calendar.getInstance();
			date2.setTimeInMillis(timeMs);
			// Same year and same month and day gives HH:mm; same year only gives M-d; a different
			// year gives yyyy-MM-dd.
			if (date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR)) {
				if (date1.get(Calendar.MONTH) == date2.get(Calendar.MONTH)
						&& date1.get(Calendar.DAY_OF_MONTH) == date2.get(Calendar.DAY_OF_MONTH)) {
					formatTime = formatHourMinute(timeMs);
				} else {
					formatTime = formatMonthDay(timeMs);
				}
			} else {
				formatTime = formatDate(timeMs);
			}
		}

		return formatTime;
	}

	/**
	 * 格式为：时间前
	 */
	@SuppressLint("WrongConstant")
	public static String formatTimeAgo(long lastTime) {
		long currentTime = System.currentTimeMillis();
		String timeShow;

		long diffTime = currentTime - lastTime;
		// Any gap under a minute, including a negative one for a future timestamp, is "刚刚".
		if (diffTime < 60 * 1000) {
			timeShow = "刚刚";
		} else if (diffTime < 60 * 60 * 1000) {
			// Example: a 3,599,999 ms gap gives 59, so "59分钟前".
			timeShow = (int) (diffTime / (60 * 1000)) + "分钟前";
		} else {

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date(currentTime));
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DATE);

			calendar.setTime(new Date(lastTime));
			int oldYear = calendar.get(Calendar.YEAR);
			int oldMonth = calendar.get(Calendar.MONTH);
			int oldDay = calendar.get(Calendar.DATE);

			// Uses the same calendar-day test as formatRelativeTime, but older dates get
			// zero-padded Chinese month and day labels.
			if (oldYear == year) {
				if (oldMonth == month && oldDay == day) {
					timeShow = formatDateWithPattern(new Date(lastTime), "HH:mm");
				} else {
					SimpleDateFormat mSdf = new SimpleDateFormat("MM月dd日", Locale.getDefault());
					timeShow = mSdf.format(new Date(lastTime));
				}

			} else {
				SimpleDateFormat mSdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
				timeShow = mSdf.format(new Date(lastTime));
			}
		}
		return timeShow;
	}
}
