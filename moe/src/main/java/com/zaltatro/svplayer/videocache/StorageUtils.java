package com.zaltatro.svplayer.videocache;

import android.content.Context;

import java.io.File;

/** Where the video cache keeps its files: video-cache in the app's external cache, else its cache. */
public class StorageUtils {

    public static File getIndividualCacheDirectory(Context context) {
        File external = context.getExternalCacheDir();
        return new File(external != null ? external : context.getCacheDir(), "video-cache");
    }
}
