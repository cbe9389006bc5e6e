/*
 * Wraps a picked image Uri together with a ContentResolver. getBitmap decodes the whole image,
 * either from a plain path or through the resolver. When rotation is asked for, it rotates the
 * result by the EXIF orientation that getDegreesRotated reads from the file path getDataPath
 * resolves. Most failures on this path turn into null (no bitmap, no path) or 0 degrees instead of
 * exceptions.
 */
package com.zaltatro.fanxing.core.widget.crop;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * One picked image: its Uri, the file path behind it, and its bitmap, turned upright from the
 * file's EXIF orientation when asked.
 */
public class CropImage {

    private final ContentResolver resolver;
    private final Uri uri;

    CropImage(ContentResolver resolver, Uri uri) {
        this.resolver = resolver;
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    /** The file path of the image: a file Uri's or plain path's own, a media Uri's DATA column, or null. */
    public String getDataPath() {
        String scheme = uri.getScheme();
        // A Uri without a scheme is treated as a bare file path, just as getBitmap treats it, and
        // its path is returned without querying the resolver.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Content Uris are asked for the media DATA column. A null cursor, no rows or a
            // RuntimeException from the provider all end in null.
            cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** The whole bitmap, or null when it can't be read or doesn't fit in memory. */
    public Bitmap getBitmap(boolean rotateAsNeeded) {
        Bitmap bitmap;
        InputStream in = null;
        try {
            String scheme = uri.getScheme();
            in = scheme == null ? new java.io.FileInputStream(uri.getPath()) : resolver.openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | OutOfMemoryError | RuntimeException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (bitmap == null || !rotateAsNeeded) {
            return bitmap;
        }
        // 0 also comes back when no file path or readable EXIF is found, which leaves the bitmap
        // as decoded.
        int degrees = getDegreesRotated();
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        try {
            // With filter true the rotated pixels are smoothed. For 90 or 270 degrees the width
            // and height swap, so a 4000x3000 decode becomes 3000x4000.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The source is recycled only when a new bitmap came back, so the bitmap returned is
            // never a recycled one.
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            return rotated;
        } catch (OutOfMemoryError e) {
            // If there is no memory for the rotated copy, the unrotated decode is returned.
            return bitmap;
        }
    }

    private int getDegreesRotated() {
        String path = getDataPath();
        if (path == null) {
            return 0;
        }
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Mirrored and transposed orientations fall to the default and give 0, so only the
            // three pure rotations are undone.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
