/*
 * Captures a view into a bitmap, saves bitmaps as JPEG files in a temporary capture folder and
 * announces each file to the media scanner, and resizes or rounds bitmaps. All methods are static
 * and independent: they share no state and need no call order. Where a method makes intermediate
 * bitmaps it recycles them, but it never recycles a bitmap the caller passed in.
 */
package com.zaltatro.fanxing.modul.capture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import com.zaltatro.fanxing.core.common.config.AppPaths;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.FileUriUtils;
import com.zaltatro.shortvideo.common.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 1、截图传入根布局，框架直接把根布局截图到一张bitmap里面
 * 2、普通的图片，scaleBitmap作为压缩的方法
 */
public class BitmapUtils {

    /**
     * The old cache is destroyed before it is rebuilt, so each call draws the view as it is now
     * and does not return a stale image. The result is the view's own cache bitmap, so the next
     * capture of the same view replaces it. Copy it if it must be kept.
     */
    public static Bitmap captureView(View rootView) {
        rootView.setDrawingCacheEnabled(true);
        rootView.destroyDrawingCache();
        rootView.buildDrawingCache();
        Bitmap bitmap = rootView.getDrawingCache();
        return bitmap;
    }

    public static String saveBitmap(Bitmap viewBitmap) {
        //不上传，直接保存
        File downFile = new File(AppPaths.TEMP_CAPTURE_APTH);
        if (!downFile.exists()) downFile.mkdirs();
        // The name comes from the current millisecond. Two saves in the same millisecond get the
        // same name, and the second overwrites the first, because the existing file is reused and
        // the stream truncates it.
        String filename = System.currentTimeMillis() + ".jpg";
        File file = new File(downFile, filename);
        FileOutputStream outputStream = null;
        try {
            if (!file.exists()){
                file.createNewFile();
            }
            outputStream = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. A false return is turned into an
            // IOException so that the catch block deletes the partial file and returns null.
            if (!viewBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                throw new IOException("compress failed: " + file.getAbsolutePath());
            }
            // After the flush the file is complete, so the media scanner broadcast that follows
            // sees the whole image.
            outputStream.flush();
            //最后将地址发出去
            AppFacade
                    .getApplication()
                    .sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileUriUtils.getFileUri(AppFacade.getApplication(), file)));

        } catch (IOException e) {
            e.printStackTrace();
            // The stream is closed before the delete, so the partial file is no longer open when
            // it is removed.
            IoUtils.closeQuietly(outputStream);
            file.delete();
            return null;
        } finally {
            IoUtils.closeQuietly(outputStream);
        }
        // Returns the path of the saved file; null is returned above when the write failed.
        return file.getAbsolutePath();
    }


    /**
     * 按比例缩小图片，直到字节数不超过maxSize
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, long maxSize, float scaleFactor) {
        // Returns the input itself when it is already within maxSize. Otherwise each pass
        // multiplies both sides by scaleFactor, truncated to int. Example with 4 bytes per pixel:
        // 1000x800 is 3,200,000 bytes; with maxSize 1,000,000 and factor 0.5 one pass gives
        // 500x400, which is 800,000 bytes, so the loop stops. A factor of 1 or more never shrinks
        // the bitmap.
        Bitmap result = null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        result = bitmap;
        Bitmap source = bitmap;
        while (source.getByteCount() > maxSize) {

            width *= scaleFactor;
            height *= scaleFactor;

            result = Bitmap.createScaledBitmap(source, width, height, true);

            // 中间生成的图片不再需要，原图由调用方管理
            if (source != bitmap) {
                // Only bitmaps made inside this loop are recycled, so the caller's bitmap stays
                // valid even though the result may be a different object.
                source.recycle();
            }
            source = result;
        }
        return result;
    }

    /**
     * Decodes the image file at about width x height: it is read at the largest power-of-two
     * reduction that stays at least that size, then scaled to exactly that size. Null when the
     * file can't be decoded.
     */
    public static Bitmap loadScaledBitmap(File file, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this decode only fills outWidth and outHeight and allocates
        // no pixels. Zero or negative sizes mean the file could not be read.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0 || width <= 0 || height <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample size while halving again would still cover the target. Example: a
        // 4000x3000 file with target 500x500 gives 2000x1500 at sample 2 and 1000x750 at sample 4.
        // At sample 8 the height would be 375, which is below 500, so sample stays 4. The 1000x750
        // decode is then stretched to 500x500, and the aspect ratio is not kept.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (decoded == null || (decoded.getWidth() == width && decoded.getHeight() == height)) {
            return decoded;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, width, height, true);
        // createScaledBitmap can return the same object when the size already matches, so the
        // decode is recycled only when a new bitmap was made.
        if (scaled != decoded) {
            decoded.recycle();
        }
        return scaled;
    }

    /** A copy of the bitmap with its corners rounded to radius pixels; null stays null. */
    public static Bitmap roundCorners(Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        // ARGB_8888 gives the output an alpha channel, so the cut-off corners stay transparent.
        // The shader only reads the source and leaves it unchanged.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return result;
    }
}
