package com.zaltatro.shortvideo.media.record.utils;

/** Text helpers of the recorder. */
public class StringUtils {

    /** The number the text holds, or the default when it holds none. */
    public static int toInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
