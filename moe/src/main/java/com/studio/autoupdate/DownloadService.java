/*
 * Runs an update download as a bound service. A caller gets the binder from onBind and calls
 * download, which inserts the row and reports state 4 on the caller's thread. A worker thread then
 * streams the URL into the file path. fetch afterwards updates that same row by its URL key, to
 * state 5 with the final size or to state 6 on any failure, and reports through the same listener
 * on the worker thread.
 */
package com.studio.autoupdate;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.studio.autoupdate.download.DownloadFile;
import com.studio.autoupdate.download.DownloadListener2;
import com.studio.autoupdate.download.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update's files on a thread of their own, records each in the "Download" table under
 * its URL, and reports the state to the listener: 4 started, 3 while the bytes come in, 5 done. It
 * runs in the foreground, since DownloadServiceClient starts it so on Android O and later.
 */
public class DownloadService extends Service {
    private static final String TAG = "DownloadService";

    private final DownloadBinder binder = new DownloadBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        // A notification can only be posted on a channel that exists, so the channel is created
        // before startForeground posts one on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("channel_autoupdate", "应用新版本更新", NotificationManager.IMPORTANCE_LOW));
            Notification notification = new NotificationCompat.Builder(this, "channel_autoupdate")
                    .setSmallIcon(getApplicationInfo().icon).build();
            startForeground(1638803, notification);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private class DownloadBinder extends Binder implements DownloadController {
        @Override
        public boolean download(final String resUrl, final String filePath, final DownloadListener2 listener) {
            // The row starts with only path, name, MIME type, state 4 and key; size and bytes read
            // are filled in later by fetch.
            final DownloadFile file = new DownloadFile();
            file.setKey(resUrl);
            file.setFilePath(filePath);
            file.setFileName(new File(filePath).getName());
            file.setMimeType("application/vnd.android.package-archive");
            file.setState(4);
            DownloadDao.getInstance(DownloadService.this).insert(file);
            listener.onDownloadStateChanged(file, 4);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    fetch(resUrl, file, listener);
                }
            }, TAG).start();
            // True means only that the thread was started; success or failure arrives later
            // through the listener.
            return true;
        }
    }

    private void fetch(String resUrl, DownloadFile file, DownloadListener2 listener) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(resUrl).openConnection();
            int code = connection.getResponseCode();
            // Any status outside 200 to 299, such as 404, is turned into an exception so it takes
            // the same failure path as a network error.
            if (code < 200 || code > 299) {
                throw new java.io.IOException("HTTP " + code);
            }
            // getContentLength returns -1 when the server sends no length, so this is only a first
            // value; it is replaced by the bytes actually read once the stream ends.
            file.setFileSize(connection.getContentLength());
            file.setState(3);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file.getFilePath())) {
                byte[] buffer = new byte[8192];
                long read = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    read += n;
                    file.setHaveRead(read);
                    // The listener hears state 3 once per chunk of at most 8192 bytes, so a
                    // 20000-byte body gives at least three calls, the last with haveRead 20000.
                    listener.onDownloadStateChanged(file, 3);
                }
            }
            file.setFileSize(file.getHaveRead());
            file.setState(5);
            DownloadDao.getInstance(this).updateByKey(file, resUrl);
            listener.onDownloadStateChanged(file, 5);
        } catch (Exception e) {
            Logger.log(TAG, "download failed: " + e);
            file.setState(6);
            ContentValues values = new ContentValues();
            values.put("state", 6);
            DownloadDao.getInstance(this).update(values, "key = ?", new String[]{resUrl});
            listener.onDownloadError(file, 1);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
