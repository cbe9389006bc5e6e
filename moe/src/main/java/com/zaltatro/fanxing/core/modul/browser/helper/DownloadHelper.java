/*
 * Handles file downloads started from a WebView by queuing them with the system DownloadManager
 * into the public Downloads folder. Before queuing, it checks the manager's entries and only shows
 * a toast if the same URL is already running. If the API level is below Gingerbread, or any step
 * of queuing throws, it hands the URL to whatever app answers an ACTION_VIEW intent. The helper's
 * context is the one object behind the system service, the toasts and the activity start.
 */
package com.zaltatro.fanxing.core.modul.browser.helper;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.DownloadListener;

import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.shortvideo.common.utils.FileUtils2;

/**
 * 下载辅助工具类
 *
 */
public class DownloadHelper {

    /**
     * Used to get the download service, show toasts and start the fallback activity; it need not
     * be an Activity, since the fallback adds FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context;

    public DownloadHelper(Context context) {
        this.context = context;
    }

    /**
     * Each call returns a new listener, and every listener reads this helper's context.
     */
    public DownloadListener createDownloadListener() {
        return new DownloadStartHandler();
    }

    class DownloadStartHandler implements DownloadListener {

        @SuppressLint("NewApi")
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Below Gingerbread the whole DownloadManager path is skipped and control goes
            // straight to the ACTION_VIEW fallback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                try {
                    String name = FileUtils2.getFileName(url);
                    // If FileUtils2 yields nothing usable, the URL's hashCode becomes the file
                    // name, so it can be a negative decimal string such as "-1234567".
                    if (TextUtils.isEmpty(name) || name.equals(url)) {
                        name = String.valueOf(url.hashCode());
                    }
                    DownloadManager dm = (DownloadManager) context.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
                    DownloadManager.Query query = new DownloadManager.Query();
                    // A query with no filter returns every entry the manager exposes, and each
                    // one's URI is compared with the requested URL.
                    Cursor c = dm.query(query);
                    if (c != null) {
                        try {
                            if (c.moveToFirst()) {
                                while (!c.isAfterLast()) {
                                    String c_url = c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));
                                    if (url.equals(c_url)) {
                                        int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                                        // Only a RUNNING entry blocks the request. A pending,
                                        // paused, failed or finished entry for the same URL still
                                        // lets a new job be queued.
                                        if (status == DownloadManager.STATUS_RUNNING) {
                                            CustomToast.makeToast(context, "已经在下载中...");
                                            // Returning here still runs the finally block, so the
                                            // cursor is closed.
                                            return;
                                        }
                                    }
                                    c.moveToNext();
                                }
                            }
                        } finally {
                            if (c != null) {
                                c.close();
                            }
                        }
                    }

                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.setTitle(name);
                    request.setDescription("正在下载...");
                    if (!TextUtils.isEmpty(mimetype)) {
                        request.setMimeType(mimetype);
                    }
                    //设置可以在通知栏显示
                    request.setVisibleInDownloadsUi(true);
                    request.setShowRunningNotification(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    }
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
                    dm.enqueue(request);
                    CustomToast.makeToast(context, "正在下载中...");
                    // This return is what keeps a queued download from also opening the viewer.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Uri uri = Uri.parse(url);
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is needed because the context may not be an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
