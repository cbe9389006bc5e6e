package com.zaltatro.moe.base.utils;

import android.text.Html;
import android.text.TextUtils;

import java.util.regex.Pattern;

/** Phone numbers and the text rules of names and titles: length limits, and the highlight markup of search results. */
public class PhoneUtils {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /** A mainland mobile number: 11 digits beginning with 1. */
    public static boolean isMobileNumber(CharSequence number) {
        return number != null && MOBILE.matcher(number).matches();
    }

    /** The length as the limits count it: a character outside ASCII counts twice. */
    public static int getTextLength(CharSequence text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }

    /** The longest start of text whose {@link #getTextLength} stays within limit. */
    public static CharSequence truncateText(CharSequence text, int limit) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 128 ? 1 : 2;
            if (length > limit) {
                return text.subSequence(0, i);
            }
        }
        return text;
    }

    /** Text as shown: the highlight markup of search results rendered, null as "". */
    public static CharSequence formatText(String text) {
        return TextUtils.isEmpty(text) ? "" : Html.fromHtml(text);
    }

    /** A name with the search highlight markup removed, as plain text. */
    public static String normalizeNickname(String nickname) {
        return formatText(nickname).toString();
    }
}
