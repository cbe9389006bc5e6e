/*
 * Downloads the update package described by a MiracleUpdateResponse, reports progress in a
 * notification and through an optional UpdateCallback, and installs the file once its hash matches
 * the one in the response. startDownload stores the response, posts the notification, derives the
 * target path and hands the URL to DownloadServiceClient with a FileDownloadListener. That
 * listener turns download events into integer message codes posted to DownloadHandler, which runs
 * on the main looper, updates the notification, calls the callback and starts installation. The
 * handler reads response, apkPath and the notification fields that startDownload sets, so those
 * messages assume startDownload ran first.
 */
package com.studio.autoupdate.miracle;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.studio.autoupdate.download.DownloadAdapter;
import com.studio.autoupdate.download.DownloadFile;
import com.studio.autoupdate.download.Logger;
import com.studio.autoupdate.DownloadServiceClient;
import com.studio.autoupdate.HashUtil;
import com.studio.autoupdate.AppUpdater;
import com.studio.autoupdate.UpdateCallback;

import java.io.File;

@Deprecated
public class MiracleUpdateDownloader {

    private Context                context;
    /**
     * Bound to the main looper, so the notification, Toast and callback work triggered by listener
     * events runs on the main thread whichever thread the listener is called on.
     */
    private DownloadHandler        handler = new DownloadHandler();
    private NotificationManager    notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Holds 4 while a download runs, 5 after completion and 6 after an error, and starts at 0.
     */
    private int               state;
    private UpdateCallback callback;
    private String            apkPath;
    private String            prefsName;
    private MiracleUpdateResponse response;

    public MiracleUpdateDownloader(Context context) {
        this.context = context;
    }

    /**
     * Throws RuntimeException for a null response. A call while state is 4 only logs, but a call
     * after completion (5) or failure (6) starts a new download and rebuilds the notification.
     */
    public void startDownload(MiracleUpdateResponse miracleUpdateResponse) {
        if(miracleUpdateResponse==null){
            throw new RuntimeException(MiracleUpdateResponse.class.getName()+"不能为空");
        }
        // 4: 正在下载
        if (state == 4) {
            Logger.log(prefsName, "正在下载");
            return;
        }

        state = 4;
        response = miracleUpdateResponse;
        showNotification(miracleUpdateResponse);
        // The file name is a hash of the URL bytes, so the same URL always maps to the same file
        // under AppUpdater.updateDir.
        apkPath = AppUpdater.updateDir + HashUtil.hash(miracleUpdateResponse.getUrl().getBytes());
        DownloadServiceClient.download(miracleUpdateResponse.getUrl(), apkPath, new FileDownloadListener());
        Logger.log(prefsName, "startDownload[开始下载：" + miracleUpdateResponse.toString() + "]");
    }

    /**
     * 通知中心显示通知
     */
    private void showNotification(MiracleUpdateResponse miracleUpdateResponse) {
        // The manager and builder are kept in fields because DownloadHandler later rebuilds this
        // notification with progress, failure text or cancellation, all under the same id 1638802.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(context.getApplicationContext());
        notificationBuilder.setSmallIcon(context.getApplicationInfo().icon);
        notificationBuilder.setTicker("新版" + miracleUpdateResponse.getTitle() + "下载");
        notificationBuilder.setContentTitle(miracleUpdateResponse.getTitle());
        notificationBuilder.setContentText("正在下载新版" + miracleUpdateResponse.getTitle());
        notificationBuilder.setNumber(0);
        notificationBuilder.setAutoCancel(true);
        notificationManager.notify(1638802, notificationBuilder.build());
    }

    private void sendWhat(int what) {
        handler.sendEmptyMessage(what);
    }

    private void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }

    private class FileDownloadListener extends DownloadAdapter {

        private long downloadedBytes = 0;
        private long totalBytes      = 1;

        @Override
        public void onDownloadStateChanged(DownloadFile downloadFile, int state) {
            super.onDownloadStateChanged(downloadFile, state);

            // 5: 下载完成；4: 不处理；其余状态更新进度
            if (state == 5) {
                MiracleUpdateDownloader.this.state = state;
                saveVersion(response.getVersion(), response.getIsgray());
                sendWhat(65537);
            } else {
                // A reported state of 4 is ignored, and every other non-final state reads the
                // sizes and posts a percentage.
                if (state != 4) {
                    downloadedBytes = downloadFile.getDownloadedSize();
                    totalBytes = downloadFile.getTotalSize();
                    // The multiplication happens in long before the cast, so large files do not
                    // overflow. For example, 3,500,000 of 7,000,000 bytes gives 350,000,000 /
                    // 7,000,000 = 50, and a non-positive total gives 0.
                    int downloadPer = totalBytes > 0 ? (int) (downloadedBytes * 100 / totalBytes) : 0;
                    Message msg = new Message();
                    msg.arg1 = downloadPer;
                    msg.what = 65539;
                    sendMessage(msg);
                }
            }
        }

        @Override
        public void onDownloadError(DownloadFile downloadFile, int errorType) {
            super.onDownloadError(downloadFile, errorType);
            // This writes the outer state field, so startDownload accepts a new request after a
            // failure.
            state = 6;
            sendWhat(65538);
        }
    }

    private void saveVersion(int version, int isgray) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // commit() writes synchronously, and its boolean result is not checked.
        sp.edit().putInt("version", version).putInt("isgray", isgray).commit();
    }

    private class DownloadHandler extends Handler {

        MiracleUpdateDownloader owner;

        DownloadHandler() {
            super(Looper.getMainLooper());
            owner = MiracleUpdateDownloader.this;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // 下载失败
                case 65538:
                    // On failure the notification stays visible and only its text changes, so the
                    // last progress bar remains.
                    owner.notificationBuilder.setContentText("新版" + owner.response.getTitle() + "下载失败");
                    owner.notificationManager.notify(1638802, owner.notificationBuilder.build());
                    if (owner.callback != null) {
                        owner.callback.onDownloadFailed();
                    }
                    break;
                // 下载进度
                case 65539:
                    int downloadPer = msg.arg1;
                    // Percentages above 100 are clamped so the bar never exceeds its maximum of
                    // 100.
                    if (downloadPer > 100) {
                        downloadPer = 100;
                    }
                    owner.notificationBuilder.setProgress(100, downloadPer, false);
                    owner.notificationBuilder.setContentInfo(downloadPer + "%");
                    owner.notificationManager.notify(1638802, owner.notificationBuilder.build());
                    if (owner.callback != null) {
                        owner.callback.onProgress(downloadPer);
                    }
                    break;
                // 下载完成
                case 65537:
                    // Re-posting and then cancelling under the same id removes the download
                    // notification before verification.
                    owner.notificationManager.notify(1638802, owner.notificationBuilder.build());
                    owner.notificationManager.cancel(1638802);

                    // Installation requires a non-empty expected hash equal, ignoring case, to the
                    // hash of the downloaded file. A null response, an empty hash or a mismatch
                    // shows a Toast and returns without installing.
                    if(owner.response == null || TextUtils.isEmpty(owner.response.getHash())
                            || !owner.response.getHash().equalsIgnoreCase(HashUtil.getFileHash(new File(owner.apkPath)))){
                        Toast.makeText(owner.context,"安装文件不合法",Toast.LENGTH_LONG).show();
                        return;
                    }

                    // With a callback set, ApkInstaller runs only when shouldInstall returns
                    // false. Without a callback it always runs.
                    if (owner.callback != null){
                        if(!owner.callback.shouldInstall(owner.apkPath)){
                            ApkInstaller.install(owner.context, owner.apkPath);
                        }
                    }else{
                        ApkInstaller.install(owner.context, owner.apkPath);
                    }
                    break;
                // 重新安装
                case 65540:
                    // Opens apkPath with ACTION_VIEW and the package archive MIME type.
                    // FLAG_ACTIVITY_NEW_TASK lets the stored context start the activity even when
                    // that context is not an Activity.
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(owner.apkPath)), "application/vnd.android.package-archive");
                    owner.context.startActivity(intent);
                    break;

            }
        }
    }
}
