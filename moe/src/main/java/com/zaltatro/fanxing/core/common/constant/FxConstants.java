package com.zaltatro.fanxing.core.common.constant;

import android.os.Environment;

import java.io.File;

/** Fixed places of the fanxing screens. */
public class FxConstants {

    /** Where a saved album photo goes when the app has no save directory of its own. */
    public static final String PHOTO_SAVE_DIR = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "fanxing").getPath();
}
