package com.zaltatro.shortvideo.media;

import android.content.Context;

/**
 * Entry of the media player, editor and export (player, process). init is called once, at application start, before the module is used.
 */
public class SVMediaEntry {
    public static Context sAppContext;

    public static void init(Context context) {
        sAppContext = context.getApplicationContext();
    }
}
