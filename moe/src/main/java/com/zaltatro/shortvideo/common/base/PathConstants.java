package com.zaltatro.shortvideo.common.base;

import android.os.Environment;

import java.io.File;

/**
 * Folders of the short-video module on the external storage; each ends with a separator.
 */
public class PathConstants {
    /** Root of the module's downloaded resources (fonts, templates, canvases...). */
    public static final String sdkFilesDir = new File(Environment.getExternalStorageDirectory(), "shortvideo").getAbsolutePath() + File.separator;
    /** Recordings brought over from the listening app. */
    public static final String ugcFromTingDir = sdkFilesDir + "fromting" + File.separator;
}
