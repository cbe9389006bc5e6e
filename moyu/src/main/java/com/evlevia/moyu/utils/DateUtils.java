package com.evlevia.moyu.utils;

/**
 * The app's name for the library's date formatting; one class does the work.
 */
public class DateUtils extends com.lanlalin.common.utils.DateUtils {
}
