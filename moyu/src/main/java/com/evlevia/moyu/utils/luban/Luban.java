/*
 * Compresses a list of pictures on one background thread and reports each result on the main
 * thread. The with, load, ignoreBy, setTargetDir and setCompressListener calls set it up, and
 * launch runs it. launch copies the loaded paths, and for each one posts onStart and then
 * onSuccess with the result file or onError with the exception. compress returns a small file
 * unchanged, and otherwise downsamples by powers of two and writes a JPEG at quality 80.
 */
package com.evlevia.moyu.utils.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shrinks pictures before upload, off the main thread: each one larger than ignoreBy kilobytes is
 * scaled down to at most 1280 pixels on its longer side and saved as a JPEG in the target folder;
 * a smaller one is handed back as it is. The listener hears of each result on the main thread.
 */
public class Luban {
    private static final int MAX_SIDE = 1280;

    private final Context context;
    private final List<String> paths = new ArrayList<>();
    /**
     * The size limit in kilobytes. At the default 100, files of 102400 bytes or less are not
     * compressed.
     */
    private int ignoreByKb = 100;
    /**
     * When null, compressed files go to the app's cache directory.
     */
    private String targetDir;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(String path) {
        paths.add(path);
        return this;
    }

    public Luban load(List<String> paths) {
        this.paths.addAll(paths);
        return this;
    }

    public Luban ignoreBy(int kilobytes) {
        this.ignoreByKb = kilobytes;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        Handler main = new Handler(Looper.getMainLooper());
        // A snapshot of the paths, so load calls after launch do not change this run.
        List<String> todo = Collections.unmodifiableList(new ArrayList<>(paths));
        new Thread(() -> {
            for (String path : todo) {
                // The listener is read when each post runs, so a listener set later is the one
                // called.
                main.post(() -> { if (listener != null) listener.onStart(); });
                try {
                    File result = compress(new File(path));
                    main.post(() -> { if (listener != null) listener.onSuccess(result); });
                } catch (IOException | RuntimeException e) {
                    main.post(() -> { if (listener != null) listener.onError(e); });
                }
            }
        }).start();
    }

    /**
     * Returns the source itself when it is small enough, so the caller must not delete the result
     * as if it were a copy.
     */
    File compress(File source) throws IOException {
        if (source.length() <= ignoreByKb * 1024L) {
            return source;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Reads only the picture size, without allocating pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not a picture: " + source);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // For example, 4000x3000 takes 2 and then 4, since 4000 ≤ 5120, and decodes at 1000x750.
        while (Math.max(bounds.outWidth, bounds.outHeight) > MAX_SIDE * options.inSampleSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode: " + source);
        }
        File dir = new File(targetDir != null ? targetDir : context.getCacheDir().getPath());
        dir.mkdirs();
        // A source named photo.png becomes <millis>_photo.png.jpg.
        File target = new File(dir, System.currentTimeMillis() + "_" + source.getName() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            // Frees the pixels even when the write fails.
            bitmap.recycle();
        }
        return target;
    }
}
