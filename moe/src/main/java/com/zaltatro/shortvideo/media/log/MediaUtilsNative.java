package com.zaltatro.shortvideo.media.log;

import com.zaltatro.common.relinker.KGSO;
import com.zaltatro.common.relinker.LibraryLoader;

/**
 * The Java side of the media engine's native utilities (a JNI wrapper; the engine is not part of
 * the build). It loads the engine's libraries once, as the other JNI wrappers do, and reports a
 * missing library instead of failing; its callers call no native method of it, so it declares none.
 */
public class MediaUtilsNative {

    private static boolean loaded;

    /** True when the libraries are loaded; false (the engine is absent) lets callers skip it. */
    public static synchronized boolean loadLibrarys() {
        if (!loaded) {
            loaded = LibraryLoader.loadAll(KGSO.LIB_FFMPEG.getName(), "svrecord");
        }
        return loaded;
    }
}
