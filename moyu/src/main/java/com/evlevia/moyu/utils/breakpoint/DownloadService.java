/*
 * Runs the update download as a bound service. DownloadBinder starts or pauses a single OkHttp
 * call kept in the call field. download runs that call on its own thread and writes the body into
 * the file from the right offset. It posts each progress, success or failure message to the main
 * thread through a Handler. When the call ends, the field is cleared, but only if it still holds
 * the same call, so a newer call started meanwhile is kept.
 */
package com.evlevia.moyu.utils.breakpoint;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.evlevia.moyu.entity.DownloadProgress;
import com.lanlalin.common.messenger.Messenger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the app's update into MoYu/ on external storage. A paused download goes on from the
 * bytes it has (an HTTP range). Progress, success and failure go out on the Messenger tokens
 * token.so.download.progress (a DownloadProgress), .success and .failed.
 */
public class DownloadService extends Service {
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Messenger messages are posted through this handler, so receivers run on the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final DownloadBinder binder = new DownloadBinder();
    /**
     * The call in progress, or null. A second start is refused while it is set.
     */
    private Call call;

    public class DownloadBinder extends Binder {
        /** Starts (or goes on with) the download; the file is named after the url's last part. */
        public void startDownload(String url, String fileName) {
            // While a call is set, a second start does nothing.
            if (call != null) {
                return;
            }
            // With no file name given, a url ending in /moyu.apk gives moyu.apk.
            String name = fileName == null || fileName.isEmpty() ? url.substring(url.lastIndexOf("/") + 1) : fileName;
            File file = new File(Environment.getExternalStorageDirectory(), "MoYu/" + name);
            file.getParentFile().mkdirs();
            // The bytes already on disk decide the range. An empty file sends bytes=0-, and a
            // 3000-byte file asks for bytes=3000-.
            long done = file.length();
            call = client.newCall(new Request.Builder().url(url).header("Range", "bytes=" + done + "-").build());
            new Thread(() -> download(file, done)).start();
        }

        public void pauseDownload() {
            if (call != null) {
                // The cancel makes execute or the read loop throw, and the catch below sees
                // isCanceled and sends no failure.
                call.cancel();
                call = null;
            }
        }
    }

    private void download(File file, long done) {
        // Reads the field once, so a pause that sets it to null cannot change which call this
        // thread runs and checks.
        Call current = call;
        if (current == null) {
            return;
        }
        try (Response response = current.execute()) {
            ResponseBody body = response.body();
            if (response.code() == 416 && ("bytes */" + done).equals(response.header("Content-Range"))) {
                main.post(() -> Messenger.getDefault().sendNoMsg("token.so.download.success"));
                return;
            }
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            // A 206 continues at done. Any other success status sends the full body, so writing
            // starts at 0.
            boolean resumed = response.code() == 206;
            long offset = resumed ? done : 0;
            // For example, done 3000 with a 206 and a 7000-byte body gives a total of 10000.
            long total = offset + body.contentLength();
            try (InputStream in = body.byteStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                // Cuts off stale bytes past the offset. On a full 200 reply this empties the file
                // before it is written again.
                out.setLength(offset);
                out.seek(offset);
                byte[] buffer = new byte[8192];
                int n;
                long downloaded = offset;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    downloaded += n;
                    // A new object for each chunk, so every posted lambda reports its own count.
                    DownloadProgress progress = new DownloadProgress(downloaded, total);
                    main.post(() -> Messenger.getDefault().send(progress, "token.so.download.progress"));
                }
            }
            main.post(() -> Messenger.getDefault().sendNoMsg("token.so.download.success"));
        } catch (IOException e) {
            // A paused download is cancelled on purpose and sends no failure message.
            if (!current.isCanceled()) {
                main.post(() -> Messenger.getDefault().sendNoMsg("token.so.download.failed"));
            }
        } finally {
            // Clears the field only if no newer call has taken its place.
            if (call == current) {
                call = null;
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
