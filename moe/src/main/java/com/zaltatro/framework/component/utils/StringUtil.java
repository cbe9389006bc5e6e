package com.zaltatro.framework.component.utils;

/** String helpers. */
public class StringUtil {

    /** The number in s (surrounding blanks ignored), or defValue when s is empty or not a number. */
    public static int toInt(String s, int defValue) {
        if (s == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
