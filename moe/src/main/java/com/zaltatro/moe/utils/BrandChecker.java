/*
 * Identifies the device maker by checking whether Build.BRAND or Build.MANUFACTURER, lower-cased,
 * contains any of a short list of names; each public check supplies one or two names.
 */
package com.zaltatro.moe.utils;

import android.os.Build;

public class BrandChecker {

    public static boolean isLetv() {
        return matchesBrand("leeco", "letv");
    }

    public static boolean isSamsung() {
        return matchesBrand("samsung");
    }

    public static boolean isVivo() {
        return matchesBrand("vivo", "bbk");
    }

    private static boolean matchesBrand(String... names) {
        for (String name : names) {
            // This is a substring match, so a brand string that merely contains a name also
            // counts.
            if (Build.BRAND.toLowerCase().contains(name) || Build.MANUFACTURER.toLowerCase().contains(name)) {
                return true;
            }
        }
        return false;
    }
}
