package com.zaltatro.fanxing.common.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.zaltatro.fanxing.shortvideo.upload.ImageUtils;

/**
 * Blurred copies of covers for the backgrounds of the song, topic and canvas screens.
 */
public class BlurUtils {

    /** A copy of source blurred over radius pixels each way (null for null). */
    public static Bitmap blur(Context context, Bitmap source, int radius) {
        return ImageUtils.blur(source, radius, 1);
    }
}
