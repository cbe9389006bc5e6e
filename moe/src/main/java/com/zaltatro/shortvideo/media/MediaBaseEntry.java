package com.zaltatro.shortvideo.media;

import android.content.Context;

/**
 * Entry of the ffmpeg-based media APIs (base.api, base.ffmpeg); loads their native runner. init is called once, at application start, before the module is used.
 */
public class MediaBaseEntry {
    public static Context sAppContext;

    public static void init(Context context) {
        sAppContext = context.getApplicationContext();
        com.zaltatro.shortvideo.media.base.ffmpeg.utils.JniUtils.loadLibrarys();
    }
}
