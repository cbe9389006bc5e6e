package com.zaltatro.fanxing.core.common.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Picture helpers of the fanxing screens: sizes and orientation of picture files, sampled
 * decoding, scaling, rotating, rounding and saving.
 */
public class ImageUtils {

    /** Width and height of the picture file, without decoding it ({0, 0} if unreadable). */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /** The clockwise rotation (0, 90, 180 or 270) that the file's EXIF orientation asks for. */
    public static int getRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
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

    /** The largest power of two that keeps the decoded picture at least reqWidth x reqHeight. */
    static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sample;
        }
        while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    /** Decodes the file at a reduced size close to (not below) reqWidth x reqHeight; null if unreadable. */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        int[] size = getImageSize(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(size[0], size[1], reqWidth, reqHeight);
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap loadSampledBitmap(File file, int reqWidth, int reqHeight) {
        return file == null ? null : decodeSampledBitmap(file.getAbsolutePath(), reqWidth, reqHeight);
    }

    /** As loadSampledBitmap, turned upright by the file's EXIF orientation. */
    public static Bitmap decodeFile(File file, int reqWidth, int reqHeight) {
        Bitmap bitmap = loadSampledBitmap(file, reqWidth, reqHeight);
        return bitmap == null ? null : rotate(bitmap, getRotation(file.getAbsolutePath()));
    }

    static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap scaleToWidth(Bitmap bitmap, int newWidth) {
        if (bitmap == null || newWidth <= 0 || bitmap.getWidth() <= 0) {
            return bitmap;
        }
        int newHeight = Math.max(1, Math.round(bitmap.getHeight() * (float) newWidth / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * Writes the picture at src, upright and with its width (byWidth) or height no larger than
     * size, as a JPEG to dst. False if it can't be read or written.
     */
    public static boolean scaleImage(String src, String dst, int size, boolean byWidth) {
        boolean rawByWidth = byWidth == (getRotation(src) % 180 == 0);
        Bitmap bitmap = decodeFile(new File(src), rawByWidth ? size : 1, rawByWidth ? 1 : size);
        if (bitmap == null) {
            return false;
        }
        int side = byWidth ? bitmap.getWidth() : bitmap.getHeight();
        if (side > size) {
            float scale = (float) size / side;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        return saveBitmap(bitmap, dst, Bitmap.CompressFormat.JPEG, 90);
    }

    /** Writes the picture at src upright to dst as a JPEG of the given quality. */
    public static boolean rotateImage(String src, String dst, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(src);
        if (bitmap == null) {
            return false;
        }
        return saveBitmap(rotate(bitmap, getRotation(src)), dst, Bitmap.CompressFormat.JPEG, quality);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Tells the media store that a file was written, so galleries show it. */
    public static void notifyMediaScanner(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    /** The picture with its corners rounded by the given radius (outside the corners transparent). */
    public static Bitmap toRoundCorner(Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * The picture inside a border: a rounded frame of the given colour and corner radius, the
     * picture inset by borderWidth with its own corner radius.
     */
    public static Bitmap createRoundBitmap(Bitmap bitmap, int radius, int borderWidth, int innerRadius, int borderColor) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth() + 2 * borderWidth;
        int height = bitmap.getHeight() + 2 * borderWidth;
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(borderColor);
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        canvas.drawBitmap(toRoundCorner(bitmap, innerRadius), borderWidth, borderWidth, null);
        return output;
    }
}
