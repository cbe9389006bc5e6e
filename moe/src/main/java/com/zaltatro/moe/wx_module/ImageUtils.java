/*
 * Encodes a bitmap as PNG bytes, recycling it afterwards when asked.
 */
package com.zaltatro.moe.wx_module;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * The thumbnail bytes of a WeChat share.
 */
public class ImageUtils {

    public static byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            // Recycling comes after compress, which still reads the pixels.
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
