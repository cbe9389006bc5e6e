package com.zaltatro.shortvideo.media.api.effect.utils;

import com.zaltatro.fanxing.core.common.utils.ImageUtils;

/** Picture helpers of the media engine. */
public class ImageUtil {

    /** The turn (0, 90, 180, 270) the picture file's EXIF asks for to show it upright; 0 when it has none. */
    public static int getExifOrientation(String path) {
        return ImageUtils.getRotation(path);
    }
}
