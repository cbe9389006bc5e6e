package com.zaltatro.shortvideo.media.api.effect.utils;

import android.media.ExifInterface;

import java.io.IOException;

/** Picture helpers of the media engine. */
public class ImageUtil {

    /** The turn (0, 90, 180, 270) the picture file's EXIF asks for to show it upright; 0 when it has none. */
    public static int getExifOrientation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
