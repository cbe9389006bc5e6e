package com.zaltatro.svplayer;

import com.zaltatro.common.relinker.KGSO;
import com.zaltatro.common.relinker.LibraryLoader;

/**
 * Loads the native libraries of the native player SVPlayer and its decoders, once; a later call after a failure tries again.
 */
public class JniUtils {

    private static boolean loaded;

    /** True when the libraries are loaded; false (the engine is absent) lets callers skip it. */
    public static synchronized boolean loadLibrarys() {
        if (!loaded) {
            loaded = LibraryLoader.loadAll(KGSO.LIB_FFMPEG.getName(), "svplayer");
        }
        return loaded;
    }
}
