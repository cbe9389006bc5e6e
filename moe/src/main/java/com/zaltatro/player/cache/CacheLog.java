package com.zaltatro.player.cache;

import com.zaltatro.framework.component.debug.KGLog;

public class CacheLog {
    private static final boolean DEBUG = KGLog.isDebug();

    /**
     * Every message goes to KGLog.d under the MediaCache tag.
     */
    public static void log(String message) {
        KGLog.d("MediaCache", message);
    }
}
