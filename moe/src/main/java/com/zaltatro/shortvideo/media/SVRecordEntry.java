package com.zaltatro.shortvideo.media;

import android.content.Context;

/**
 * Entry of the camera recorder (record); loads its native engine. init is called once, at application start, before the module is used.
 */
public class SVRecordEntry {
    public static Context sAppContext;

    public static void init(Context context) {
        sAppContext = context.getApplicationContext();
        com.zaltatro.shortvideo.media.api.record.utils.JniUtils.loadLibrarys();
    }
}
