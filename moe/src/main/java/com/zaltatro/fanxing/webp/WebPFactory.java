package com.zaltatro.fanxing.webp;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * The WebP encoder the upload tasks turn each cover frame with. The tasks call it as the JNI side
 * of libwebp; here the platform's own WebP encoder does the work.
 */
public class WebPFactory {

    /** The bitmap as a lossy WebP file at the given quality (0-100), or null when it can't be encoded. */
    public static byte[] nativeEncodeBitmap(Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!bitmap.compress(Bitmap.CompressFormat.WEBP, quality, out)) {
            return null;
        }
        return out.toByteArray();
    }
}
