/*
 * Static bitmap helpers for upload work: shrinking a bitmap toward a JPEG byte size, uniform
 * scaling, grabbing video frames, stacking or joining bitmaps, and a downscaled box blur. The only
 * shared state is one static lock that serialises compression. compressBitmap re-decodes its own
 * output through decodeBytes, and blur runs boxBlur across rows, then down columns.
 */
package com.zaltatro.fanxing.shortvideo.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.zaltatro.fanxing.core.common.config.AppPaths;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.FileUtils2;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.VideoSnapshot;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 图片相关操作工具
 */
public class ImageUtils {

    private final static Object LOCK = new Object();

    private static Object getLock() {
        return LOCK;
    }

    /**
     * Encodes at quality 100, then, while the output is at least targetSize bytes and quality is
     * at least 50, re-encodes that output at the current quality; the result can still exceed
     * targetSize.
     */
    public static ByteArrayOutputStream compressBitmap(Bitmap origBitmap, int targetSize, int targetQuality) {

        int classicQuality = targetQuality;
        float reductionProportion = classicQuality * 1.0f / 100;

        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        Bitmap bmp = origBitmap;

        LogUtils.debug("ImageUtils", "bitmap target size -->" + targetSize + ". decode quality-->" + targetQuality);
        synchronized (getLock()) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, byteBuffer);

            while (byteBuffer.size() >= targetSize && targetQuality >= 50) {
                LogUtils.debug("ImageUtils", "compress: quality=" + targetQuality);
                LogUtils.debug("ImageUtils", "bitmap's size is too large["
                        + byteBuffer.size() + "], compression is necessary.");
                // Each round starts from the previous JPEG rather than the original pixels, so
                // loss builds up across rounds.
                bmp = decodeBytes(byteBuffer.toByteArray());

                byteBuffer.reset(); //从头写内容
                bmp.compress(Bitmap.CompressFormat.JPEG, targetQuality, byteBuffer);
                // Lowers the quality by at least one each round, using the ratio fixed from the
                // starting quality; from 90 it goes 90, 81, 72, 64, 57, 51, then 45 ends the loop.
                targetQuality = Math.min(targetQuality - 1, (int) (targetQuality * reductionProportion));
            }
            LogUtils.debug("ImageUtils", "compressed bitmap size is " + byteBuffer.size());
        }
        // The input is recycled here, so callers must not draw or reuse origBitmap after this
        // call.
        origBitmap.recycle();

        return byteBuffer;
    }


    /**
     * 将Byte[]转化为位图对象
     */
    public static Bitmap decodeBytes(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }


    public static Bitmap scaleToWidth(Bitmap bm, int newWidth) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // One factor on both axes keeps the aspect ratio; scaling 1080x1920 to width 540 gives a
        // factor of 0.5 and a 540x960 result.
        matrix.postScale(scaleWidth, scaleWidth);

        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);
        return newbm;
    }


    public static Bitmap scaleToHeight(Bitmap bm, int newHeight) {

        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();

        // 计算缩放比例

        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleHeight, scaleHeight);
        // 得到新的图片
        Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);
        return bitmap;

    }

    public static Bitmap captureVideoFrame(String path, long time) {
        String folderPath = AppPaths.IMAGE_CACHE_DIR;
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // A millisecond timestamp names the temporary JPEG, which is deleted after the frame is
        // read, leaving only the returned bitmap.
        String filePath = folderPath + System.currentTimeMillis() + ".jpeg";

        VideoSnapshot videoFrame = new VideoSnapshot(path);
        videoFrame.setOutputPath(filePath);
        Bitmap bitmap = videoFrame.setMediaTime(time);
        FileUtils2.deleteRecursively(filePath);
        return bitmap;
    }

    public static Bitmap getThumbnail(String filePath, int kind, long startPosition) {
        Bitmap bitmap = null;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {

            retriever.setDataSource(filePath);
            // startPosition is taken as milliseconds and multiplied by 1000 for the microsecond
            // time that getFrameAtTime expects.
            bitmap = retriever.getFrameAtTime(startPosition*1000);
        } catch (IllegalArgumentException ex) {
            // Assume this is a corrupt video file
        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file.
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }

        // Kinds other than the three below return the frame at full size.
        if (bitmap == null) return null;

        if (kind == MediaStore.Images.Thumbnails.MINI_KIND) {
            // Scale down the bitmap if it is bigger than we need.
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int max = Math.max(width, height);
            // Only the longest side is capped at 512: a 1920x1080 frame scales by 0.2667 to
            // 512x288.
            if (max > 512) {
                float scale = 512f / max;
                int w = Math.round(scale * width);
                int h = Math.round(scale * height);
                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            }
        } else if (kind == MediaStore.Images.Thumbnails.MICRO_KIND) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 140, 140, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } else if (kind == MediaStore.Images.Thumbnails.FULL_SCREEN_KIND) {
            //宽高比例为0.56
            int resultW = dipToPx(AppFacade.getContext(), 161);
            // Height is width over 0.56; at density 3, 161 dp gives 483 px wide and 862 px high.
            int resultH = (int) (resultW / 0.56);
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, resultW, resultH, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }

        return bitmap;
    }


    public static int dipToPx(Context ins, float dp) {
        final float scale = ins.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 161 dp at density 2.75 gives 443.25,
        // so 443.
        int px = (int) (dp * scale + 0.5f);
        return px;
    }

    /**
     * 图片合成
     */
    public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = null;
        // Returns null when either input is null; the result takes bmp1's size, and bmp2 is drawn
        // on top at the origin, clipped to that size.
        if (bmp1 != null && bmp2 != null) {
            int w = bmp1.getWidth();
            int h = bmp1.getHeight();
            bmOverlay = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawBitmap(bmp1, 0, 0, null);
            canvas.drawBitmap(bmp2, 0, 0, null);
            canvas.save();
            canvas.restore();
        }
        return bmOverlay;
    }

    public static Bitmap joinHorizontally(Bitmap left, Bitmap right) {
        // The canvas is the summed width by the taller height, so the shorter image leaves a
        // transparent strip below it.
        Bitmap lineImage = Bitmap.createBitmap(left.getWidth() + right.getWidth(),
                Math.max(left.getHeight(), right.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(lineImage);
        canvas.drawBitmap(left, 0f, 0f, null);
        canvas.drawBitmap(right, left.getWidth(), 0f, null);
        return lineImage;
    }


    /**
     * 缩小 scale 倍后做半径为 radius 的均值模糊（先横向后纵向），返回缩小后的图
     */
    public static Bitmap blur(Bitmap source, int radius, int scale) {
        if (source == null) return null;
        // Clamping keeps a scale of zero or less from dividing by zero and keeps tiny images at
        // least 1x1.
        int step = Math.max(1, scale);
        int w = Math.max(1, source.getWidth() / step);
        int h = Math.max(1, source.getHeight() / step);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) return small;
        int[] pixels = new int[w * h];
        int[] pass = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        boxBlur(pixels, pass, w, h, radius, 1, w);
        // Vertical pass back into pixels, with the roles swapped: h pixels a column, w columns,
        // neighbours w apart, columns 1 apart.
        boxBlur(pass, pixels, h, w, radius, w, 1);
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        return small;
    }

    // Averages each channel over the 2*radius+1 neighbours along one direction: len pixels a line,
    // lines pixels apart by lineStride, neighbours by stride.
    private static void boxBlur(int[] in, int[] out, int len, int lines, int radius, int stride, int lineStride) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStride;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so near a border fewer pixels count: with
                // radius 2, pixel 0 averages pixels 0 to 2 and n is 3.
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int c = in[base + k * stride];
                    // Alpha uses an unsigned shift so a set top bit does not turn the sum
                    // negative; the division below truncates each average.
                    a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff; n++;
                }
                out[base + i * stride] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

}
