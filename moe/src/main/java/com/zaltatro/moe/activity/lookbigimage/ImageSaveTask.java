/*
 * save() starts a named background thread that runs download(), which streams the response body
 * into the file at path, then posts the result to a main-looper Handler, where the callback gets
 * onSaveSuccess(path) or onSaveFailed(). Each task saves once per save() call, and every task
 * shares one HTTP client.
 */
package com.zaltatro.moe.activity.lookbigimage;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Saves a picture to a file: downloads the url on its own thread and tells the callback on the main
 * thread. A failed save leaves no partial file.
 */
public class ImageSaveTask {
    /**
     * One client shared by every task, so OkHttp's connection pool and dispatcher threads are
     * reused across saves.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface SaveCallback {
        void onSaveSuccess(String path);

        void onSaveFailed();
    }

    private final String path;
    private final String url;
    private final SaveCallback callback;
    /**
     * Bound to the main looper, so the callback runs on the main thread whichever thread called
     * save().
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageSaveTask(String path, String url, SaveCallback callback) {
        this.path = path;
        this.url = url;
        this.callback = callback;
    }

    public void save() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // execute() below blocks, which is why the download runs here and not on the
                // caller's thread.
                final boolean saved = download();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (saved) {
                            callback.onSaveSuccess(path);
                        } else {
                            callback.onSaveFailed();
                        }
                    }
                });
            }
        }, "ImageSaveTask").start();
    }

    private boolean download() {
        File file = new File(path);
        // try-with-resources closes the response on every exit, including the early return.
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            // An HTTP error status returns before the output stream is opened, so no file is
            // created for it.
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                // read() gives -1 at the end of the stream; only the bytes read are written, e.g.
                // a last chunk of 3000 bytes writes 3000, not 8192.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            return true;
        } catch (Exception e) {
            // Any network or disk error after the file was opened removes the bytes written so
            // far.
            file.delete();
            return false;
        }
    }
}
