package com.zaltatro.fanxing.core.location.util;

/** Place names as the city picker matches them. */
public final class CityNameUtils {

    private CityNameUtils() {
    }

    /**
     * The province name without surrounding spaces, or "" for none; the picker then looks for the
     * list's province names inside it.
     */
    public static String formatProvinceName(String provinceName) {
        return provinceName == null ? "" : provinceName.trim();
    }
}
