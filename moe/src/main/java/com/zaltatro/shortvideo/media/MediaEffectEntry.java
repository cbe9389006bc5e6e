package com.zaltatro.shortvideo.media;

import android.content.Context;

/**
 * Entry of the effect engine (effect, filter groups). init is called once, at application start, before the module is used.
 */
public class MediaEffectEntry {
    public static Context sAppContext;

    public static void init(Context context) {
        sAppContext = context.getApplicationContext();
    }
}
