package com.zaltatro.shortvideo.media.api.record.utils;

import com.zaltatro.common.relinker.LibraryLoader;

/**
 * Loads SenseTime's face-tracking and sticker libraries, once; a later call after a failure tries again.
 */
public class SensetimeJniUtils {

    private static boolean loaded;

    public static synchronized boolean loadLibrarys() {
        if (!loaded) {
            loaded = LibraryLoader.loadAll("st_mobile", "st_sensear");
        }
        return loaded;
    }
}
