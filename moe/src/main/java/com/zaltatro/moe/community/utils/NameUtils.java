/*
 * Reports whether a name contains an @ sign or any whitespace anywhere in it; the pattern is
 * compiled again on every call.
 */
package com.zaltatro.moe.community.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NameUtils {
    public static boolean containsMentionOrSpace(String name) {
        Pattern pattern = Pattern.compile(".*[@\\s]+.*");
        Matcher matcher = pattern.matcher(name);
        boolean rs = matcher.matches();
        return rs;
    }
}
