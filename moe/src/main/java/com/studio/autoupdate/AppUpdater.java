/*
 * Checks a remote endpoint for a newer build of the running app, downloads the APK through
 * DownloadServiceClient, shows progress in a notification and hands the file to ApkInstaller.
 * Callers get the singleton and call init, which binds the download service and sets the URLs,
 * before they call checkUpdate. CheckTask fetches JSON on a worker thread, fills the shared
 * updateInfo and posts handleResult to UpdateHandler. startDownload registers DownloadCallback,
 * which turns download events into handler messages, so notification and callback work runs on the
 * handler's thread. updateStatus is shared across these steps, and failed checks and failed
 * downloads are posted back to the server through reportContent.
 */
package com.studio.autoupdate;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.studio.autoupdate.download.DownloadAdapter;
import com.studio.autoupdate.download.DownloadFile;
import com.studio.autoupdate.download.Logger;
import com.studio.autoupdate.miracle.ApkInstaller;
import com.studio.autoupdate.miracle.MiracleUpdateDownloader;
import com.studio.autoupdate.miracle.MiracleUpdateResponse;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class AppUpdater {
    private static AppUpdater instance;
    /**
     * Resolved once, when the class loads, from external storage; updateDir is where each
     * downloaded APK is written.
     */
    private static final String storageRoot = Environment.getExternalStorageDirectory().toString();
    public static final String updateDir = storageRoot + "/auto_update/";
    private String logTag = "UpdateApp";
    private Context context;
    private String appKey = "";
    private String checkUrl = "";
    private String reportUrl = "";
    private String proId = "";
    /**
     * Shared by CheckTask, the notification text and UpdateHandler; each check overwrites the
     * previous result in place.
     */
    private UpdateInfo updateInfo = new UpdateInfo();
    private DownloadServiceClient.ServiceToken downloadHandle;
    private String apkPath = "";
    private UpdateListener updateListener;
    private UpdateCallback updateCallback;
    /**
     * startDownload and handleResult read and write this code: 4 blocks a second download, 1 is
     * set again after completion, and handleResult passes its codes to UpdateListener.
     */
    private int updateStatus = 1;
    private UpdateHandler handler = null;
    private boolean showDialog = false;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager = null;
    private PendingIntent pendingIntent = null;
    private MiracleUpdateDownloader miracleListener;

    /**
     * Keeps the application context so the singleton does not hold an Activity. The no-argument
     * Handler binds to the calling thread's Looper, so the first getInstance call must come from a
     * thread that has one, usually the main thread. All handler messages and handleResult then run
     * there.
     */
    private AppUpdater(Context context) {
        this.context = context.getApplicationContext();
        ensureFolder(updateDir);
        handler = new UpdateHandler();
    }

    /**
     * Creates the shared instance on the first call; later calls ignore their context argument
     * until release clears the instance.
     */
    public static AppUpdater getInstance(Context context) {
        if (instance == null) {
            instance = new AppUpdater(context);
        }

        return instance;
    }

    /**
     * @param proId    产品ID
     * @param appKey   应用Key
     * @param checkUrl 检查更新地址
     */
    public void init(String proId,
                     String appKey,
                     String checkUrl) {
        // Connects only when DownloadServiceClient reports no binding; otherwise downloadHandle is
        // left as it was.
        if (!DownloadServiceClient.isBound()) {
            downloadHandle = DownloadServiceClient.connect(context.getApplicationContext());
        }

        this.checkUrl = checkUrl;
        this.appKey = appKey;
        this.proId = proId;
        // The report host comes from a system property with a default, so the report endpoint is
        // fixed here and is not derived from checkUrl.
        this.reportUrl = "http://" + System.getProperty("moe.update.host", "update.example") + "/index.php?action=report";
    }

    /**
     * Must follow init. With checkUrl still empty, new URL fails in requestUpdateInfo and code
     * stays 0, so the fallback fails too, and handleResult ends in status 6 and reports the
     * exception message.
     */
    public void checkUpdate() {
        Logger.log(logTag, "---------check------------");
        showDialog = false;
        new CheckTask().start();
    }

    /**
     * Builds a fresh builder from the current updateInfo name and posts it at once. It also sets
     * notificationManager, which showNotification and UpdateHandler need, so startDownload calls
     * it before any download message can arrive.
     */
    private void initNotification() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new NotificationCompat.Builder(context.getApplicationContext(), "channel_autoupdate");
        } else {
            notificationBuilder = new NotificationCompat.Builder(context.getApplicationContext());
        }
        notificationBuilder.setSmallIcon(context.getApplicationInfo().icon);
        notificationBuilder.setTicker("新版" + updateInfo.name + "下载");
        notificationBuilder.setContentTitle(updateInfo.name);
        notificationBuilder.setContentText("正在下载新版" + updateInfo.name);
        notificationBuilder.setNumber(0);
        notificationBuilder.setAutoCancel(true);
        showNotification(notificationBuilder);
    }

    /**
     * On Android O and later, each show first creates the channel named by the built notification;
     * creating an existing channel id again is accepted. Every post uses one notification id, so
     * each call replaces the previous notification.
     */
    private void showNotification(NotificationCompat.Builder builder) {
        Notification notification = builder.build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = notification.getChannelId();
            NotificationChannel channel = new NotificationChannel(channelId, "应用新版本更新", NotificationManager.IMPORTANCE_DEFAULT);
            channel.canBypassDnd();//可否绕过，请勿打扰模式
            channel.enableLights(false);//闪光
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);//锁屏显示通知
            channel.setLightColor(Color.GREEN);//指定闪光是的灯光颜色
            channel.canShowBadge();//桌面launcher消息角标
            channel.enableVibration(false);//是否允许震动
            channel.setBypassDnd(true);//设置可以绕过，请勿打扰模式
            channel.shouldShowLights();//是否会闪光
            channel.setSound(null, null);//不播放提示音
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(1638801, notification);
    }

    /**
     * Broadcasts the APK location under the extra key path_value; receivers must register for this
     * exact action string.
     */
    private void sendCompleteBroadcast() {
        Intent intent = new Intent("action.complete.download");
        intent.putExtra("path_value", apkPath);
        context.sendBroadcast(intent);
    }

    private void sendMessageWhat(int what) {
        handler.sendEmptyMessage(what);
    }

    private void sendHandlerMessage(Message msg) {
        handler.sendMessage(msg);
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }


    /**
     * Returns 0 if the package lookup fails, which makes any positive server versionCode look
     * newer in handleResult.
     */
    private int getVersionCode() {
        PackageManager packageManager = context.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(
                    context.getApplicationInfo().packageName, 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Falls back to "1.0.0" only when the lookup fails; the value is sent as a header on checks
     * and as a field in reports.
     */
    private String getVersionName() {
        PackageManager packageManager = context.getPackageManager();
        String version = "1.0.0";
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getApplicationInfo().packageName, 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * Drops the singleton, so the next getInstance builds a new instance with a new handler; init
     * must then be called again to reconnect and set the URLs.
     */
    public void release() {
        miracleListener = null;
        DownloadServiceClient.disconnect(downloadHandle);
        instance = null;
        Logger.log(logTag, "exit.....");
    }

    /**
     * The file name comes from HashUtil.hash of the URL bytes, so the URL must be non-null. A
     * second call while the status is 4 only logs; DownloadCallback sets the status back to 1 on
     * completion or to 6 on error.
     */
    public void startDownload(UpdateInfo updateInfo) {
        if (updateInfo == null)
            throw new RuntimeException(UpdateInfo.class.getName() + "不能为空");

        // 4: downloading
        if (updateStatus == 4) {
            Logger.log(logTag, "正在下载");
            return;
        }

        updateStatus = 4;
        initNotification();

        apkPath = updateDir + HashUtil.hash(updateInfo.url.getBytes());
        // Any old file at the same path is removed first, so the download starts from no file;
        // deletion errors are swallowed.
        if (!TextUtils.isEmpty(apkPath)) {
            try {
                File appFile = new File(apkPath);
                if (appFile.exists())
                    appFile.delete();
            } catch (Exception ignored) {
            }
        }

        DownloadServiceClient.download(updateInfo.url, apkPath, new DownloadCallback());

        Logger.log(logTag, "startDownload[开始下载：" + updateInfo.toString() + "]");
    }

    /**
     * Forwards only when miracleListener is set; otherwise the response is dropped.
     */
    public void onMiracleResponse(MiracleUpdateResponse response) {
        if (miracleListener != null)
            miracleListener.startDownload(response);
    }

    public void setDebug(boolean debug) {
        Logger.setDebug(debug);
    }

    /**
     * Creates the directory tree when it is missing; mode 0 never deletes an existing folder.
     */
    private void ensureFolder(String folder) {
        if (!fileExists(folder)) {
            makeDir(folder, 0);
        }

    }

    /**
     * A null or empty path gives false, and any exception while checking also gives false.
     */
    private boolean fileExists(String path) {
        boolean result = false;
        if (TextUtils.isEmpty(path)) {
            return result;
        } else {
            try {
                File file = new File(path);
                result = file.exists();
            } catch (Exception ignored) {
            }

            return result;
        }
    }

    /**
     * With boolRemovePre 1 an existing path is deleted and recreated; any other value leaves an
     * existing path alone. Failures are only printed.
     */
    private void makeDir(String path, int boolRemovePre) {
        try {
            File file = new File(path);
            if (file.exists()) {
                if (boolRemovePre == 1) {
                    file.delete();
                    file.mkdirs();
                }
            } else {
                file.mkdirs();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Reads the body line by line and joins the lines with no separator, so newlines are dropped;
     * text is decoded with the platform default charset.
     */
    public static String readResponse(HttpURLConnection conn) throws IOException {
        InputStream inputStream = conn.getInputStream();
        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
        StringBuffer result = new StringBuffer();
        String line = "";
        while ((line = in.readLine()) != null) {
            result.append(line);
        }
        inputStream.close();
        return result.toString();
    }

    public static String readErrorResponse(HttpURLConnection conn) throws IOException {
        InputStream inputStream = conn.getErrorStream();
        // The error stream is null when the server sent no body; the result is then an empty
        // string.
        if (inputStream == null) {
            return "";
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
        StringBuffer result = new StringBuffer();
        String line = "";
        while ((line = in.readLine()) != null) {
            result.append(line);
        }
        inputStream.close();
        return result.toString();
    }

    /**
     * 获取imei,必需权限：android.permission.READ_PHONE_STATE
     */
    private String getDeviceImei(Context context) {
        String deviceId;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
            if (deviceId == null) deviceId = "";
        } catch (Exception e) {
            deviceId = "";
        }

        return deviceId;
    }

    /**
     * Reads Build.MODEL through reflection; on any failure the literal "unknow" is returned.
     */
    private String getDeviceModel() {
        Class build_class = Build.class;
        String model = "unknow";
        try {
            Field field = build_class.getField("MODEL");
            model = (String) field.get(new Build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return model;
    }

    /**
     * Runs on a new thread, posts a form-encoded body and only logs the response or prints the
     * exception, so callers get no result.
     */
    public void reportContent(final String content) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String resUrl = reportUrl;
                HttpURLConnection httpConn = null;
                try {

                    final String networkType = NetworkUtils.getNetworkType(context);
                    URL url = new URL(resUrl);
                    // On a CMWAP connection the request goes through an HTTP proxy on port 80,
                    // whose host comes from a system property.
                    if (NetworkUtils.isCmwapProxy(context)) {
                        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(System.getProperty("update.proxy.host", "10.0.0.172"), 80));
                        httpConn = (HttpURLConnection) url.openConnection(proxy);
                    } else {
                        httpConn = (HttpURLConnection) url.openConnection();
                    }

                    // Wifi gets 10-second connect and read timeouts; any other network type gets
                    // 16 seconds.
                    if ("wifi".equals(networkType)) {
                        httpConn.setConnectTimeout(10000);
                        httpConn.setReadTimeout(10000);
                    } else {
                        httpConn.setConnectTimeout(16000);
                        httpConn.setReadTimeout(16000);
                    }
                    httpConn.addRequestProperty("X-SESSION-KEY", appKey);
                    httpConn.setDoOutput(true);
                    httpConn.setDoInput(true);
                    httpConn.setRequestMethod("POST");
                    httpConn.setUseCaches(false);
                    httpConn.setInstanceFollowRedirects(true);
                    httpConn.connect();

                    // Each value is URL-encoded as UTF-8, and String.valueOf turns a null into the
                    // text "null", so a missing value is sent as that word rather than skipped.
                    String proIdParam = "proId=" + URLEncoder.encode(String.valueOf(proId), "UTF-8");
                    String imeiParam = "imei=" + URLEncoder.encode(String.valueOf(getDeviceImei(context)), "UTF-8");
                    String modelParam = "model=" + URLEncoder.encode(String.valueOf(getDeviceModel()), "UTF-8");
                    String contentParam = "content=" + URLEncoder.encode(String.valueOf(content), "UTF-8");
                    String versionParam = "version=" + URLEncoder.encode(String.valueOf(getVersionName()), "UTF-8");
                    OutputStream requestOutputStream = httpConn.getOutputStream();
                    // getBytes uses the default charset, but after URL encoding the body is plain
                    // ASCII.
                    byte[] buffer = (proIdParam + "&" + imeiParam + "&" + modelParam + "&" + contentParam + "&" + versionParam).getBytes();
                    requestOutputStream.write(buffer);
                    requestOutputStream.flush();
                    requestOutputStream.close();

                    String msg = "";
                    int responseCode = httpConn.getResponseCode();
                    // 2xx responses read the input stream; other codes read the error stream,
                    // because getInputStream throws for error codes.
                    if (responseCode >= HttpURLConnection.HTTP_OK && responseCode < HttpURLConnection.HTTP_MULT_CHOICE) {
                        msg = readResponse(httpConn);
                    } else {
                        msg = AppUpdater.readErrorResponse(httpConn);
                    }

                    Logger.log(logTag, msg);
                } catch (Exception exp) {
                    exp.printStackTrace();
                    exp.getMessage();
                } finally {
                    if (httpConn != null) {
                        httpConn.disconnect();
                    }
                }
            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    private class UpdateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 65537: { // download complete
                    // Shows the last builder state, tells the callback and broadcast receivers,
                    // removes the notification and only then starts the installer.
                    showNotification(notificationBuilder);
                    if (updateCallback != null)
                        updateCallback.shouldInstall(apkPath);

                    sendCompleteBroadcast();
                    notificationManager.cancel(1638801);
                    ApkInstaller.install(context, apkPath);
                    break;
                }
                case 65538: { // download failed
                    // Adds failure text to the notification, reports it to the server and tells
                    // the callback; DownloadCallback has already set updateStatus to 6.
                    notificationBuilder.setContentInfo("新版" + updateInfo.name + "下载失败");
                    showNotification(notificationBuilder);
                    reportContent("新版" + updateInfo.name + "下载失败");
                    if (updateCallback != null)
                        updateCallback.onDownloadFailed();

                    break;
                }
                case 65539: { // download progress
                    int downloadPer = msg.arg1;
                    // Clamps the value, so an arg1 of 105 becomes 100 and the progress bar never
                    // passes its maximum.
                    if (downloadPer > 100)
                        downloadPer = 100;

                    notificationBuilder.setProgress(100, downloadPer, false);
                    notificationBuilder.setContentInfo(downloadPer + "%");
                    showNotification(notificationBuilder);
                    if (updateCallback != null) {
                        updateCallback.onProgress(downloadPer);
                    }

                    break;
                }
                case 65540: {
                    // Notifies the callback and broadcast receivers only, without touching the
                    // notification or starting the installer.
                    if (updateCallback != null)
                        updateCallback.shouldInstall(apkPath);

                    sendCompleteBroadcast();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Relays download events as handler messages, so notification and callback work happens on the
     * handler thread.
     */
    private class DownloadCallback extends DownloadAdapter {
        private long downloadedBytes = 0L;
        /**
         * Starts at 1, not 0; each progress event overwrites both counters from the file.
         */
        private long totalBytes = 1L;

        public DownloadCallback() {
        }

        @Override
        public void onDownloadStateChanged(DownloadFile file, int status) {
            super.onDownloadStateChanged(file, status);
            // State 5 resets the status to 1 and sends the complete message, state 4 sends
            // nothing, and every other state sends a progress message.
            if (status == 5) {
                updateStatus = 1;
                sendMessageWhat(65537);
            } else if (status != 4) {
                downloadedBytes = file.getDownloadedSize();
                totalBytes = file.getTotalSize();
                // The percent is truncated to an integer: 512 of 2048 bytes gives 51200 / 2048 =
                // 25, and a zero or unknown total gives 0. The multiplication is done in long, so
                // large files do not overflow.
                int downloadPer = totalBytes > 0 ? (int) (downloadedBytes * 100L / totalBytes) : 0;
                Message msg = new Message();
                msg.arg1 = downloadPer;
                msg.what = 65539;
                sendHandlerMessage(msg);
            }

        }

        @Override
        public void onDownloadError(DownloadFile file, int errorType) {
            super.onDownloadError(file, errorType);
            // Status 6 clears the downloading guard, so startDownload can be retried.
            updateStatus = 6;
            sendMessageWhat(65538);
        }
    }

    /**
     * Runs one check on a worker thread; the result reaches the handler thread through post.
     */
    private class CheckTask extends Thread {

        @Override
        public void run() {
            // Reset so that a 200 left from an earlier check cannot skip the fallback request
            // below.
            updateInfo.code = 0;
            String msg = requestUpdateInfo(checkUrl);

            // A non-200 code, an HTTP error or an exception all leave code other than 200. The
            // same path is then tried again with the default update host replaced by a backup host
            // from a system property. If checkUrl lacks that host text, the same URL is requested
            // twice.
            if (updateInfo.code != 200) {
                String backUrl = checkUrl.replace("update.example", System.getProperty("update.backup.host", "203.0.113.10"));
                msg = requestUpdateInfo(backUrl);
            }

            final String result = msg;

            handler.post(new Runnable() {
                @Override
                public void run() {
                    handleResult(result);
                }
            });
        }

        /**
         * Sends the installed version name and code as headers and, on a 2xx reply, parses the
         * JSON body into the shared updateInfo. Missing keys leave the defaults: 0 for code and
         * forceUpdate, null for the strings. Returns the raw body, the error body or the exception
         * message, which handleResult logs and may report.
         */
        protected String requestUpdateInfo(String... params) {
            final String resUrl = params[0];
            HttpURLConnection httpConn = null;
            try {
                final String networkType = NetworkUtils.getNetworkType(context);
                URL url = new URL(resUrl);
                if (NetworkUtils.isCmwapProxy(context)) {
                    Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(System.getProperty("update.proxy.host", "10.0.0.172"), 80));
                    httpConn = (HttpURLConnection) url.openConnection(proxy);
                } else {
                    httpConn = (HttpURLConnection) url.openConnection();
                }

                if ("wifi".equals(networkType)) {
                    httpConn.setConnectTimeout(10000);
                    httpConn.setReadTimeout(10000);
                } else {
                    httpConn.setConnectTimeout(16000);
                    httpConn.setReadTimeout(16000);
                }
                httpConn.addRequestProperty("X-SESSION-KEY", appKey);
                httpConn.addRequestProperty("versionName", getVersionName());
                httpConn.addRequestProperty("versionCode", String.valueOf(getVersionCode()));

                String msg = "";
                int responseCode = httpConn.getResponseCode();
                if (responseCode >= HttpURLConnection.HTTP_OK && responseCode < HttpURLConnection.HTTP_MULT_CHOICE) {
                    msg = readResponse(httpConn);
                    // A non-JSON body throws here, and the exception message is returned with
                    // updateInfo left as it was.
                    JSONObject jsonObject = new JSONObject(msg);
                    int code = 0;
                    String name = null;
                    String versionName = null;
                    String versionCode = null;
                    int forceUpdate = 0;
                    String desc = null;
                    String appUrl = null;
                    if (jsonObject.has("code")) {
                        code = jsonObject.getInt("code");
                    }
                    if (jsonObject.has("name")) {
                        name = jsonObject.getString("name");
                    }
                    if (jsonObject.has("versionName")) {
                        versionName = jsonObject.getString("versionName");
                    }
                    if (jsonObject.has("versionCode")) {
                        versionCode = jsonObject.getString("versionCode");
                    }
                    if (jsonObject.has("forceUpdate")) {
                        forceUpdate = jsonObject.getInt("forceUpdate");
                    }
                    if (jsonObject.has("desc")) {
                        desc = jsonObject.getString("desc");
                    }
                    if (jsonObject.has("url")) {
                        appUrl = jsonObject.getString("url");
                    }
                    // Fields are copied only after the whole body has parsed, so a parse failure
                    // never leaves a partly filled update.
                    updateInfo.code = code;
                    updateInfo.name = name;
                    updateInfo.versionName = versionName;
                    updateInfo.versionCode = versionCode;
                    updateInfo.forceUpdate = forceUpdate;
                    updateInfo.desc = desc;
                    updateInfo.url = appUrl;
                } else {
                    msg = AppUpdater.readErrorResponse(httpConn);
                }

                return msg;
            } catch (Exception exp) {
                exp.printStackTrace();
                return exp.getMessage();
            } finally {
                if (httpConn != null) {
                    httpConn.disconnect();
                }
            }
        }

        /**
         * Maps the shared updateInfo to a status, notifies the listener, opens
         * UpdateDialogActivity when showDialog is set, and reports status 6 results. Example:
         * server code 200, versionCode "12", installed 10 and forceUpdate 1 give 3; forceUpdate 0
         * gives 7; an unparseable versionCode counts as 0 and gives 2.
         */
        protected void handleResult(String result) {
            // 6: check failed, 2: latest, 3: force update, 7: planned update
            updateStatus = 6;
            if (updateInfo.code == 200) { //返回数据为成功
                int versionCode = 0;
                try {
                    versionCode = Integer.parseInt(updateInfo.versionCode);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (versionCode > getVersionCode()) {
                    if (updateInfo.forceUpdate != 1) {
                        updateStatus = 7;
                    } else {
                        updateStatus = 3;
                    }
                } else {
                    updateStatus = 2;
                }
            }

            // The listener gets null info only for status 6.
            if (updateListener != null)
                updateListener.onStatusChanged(updateStatus, updateStatus == 6 ? null : updateInfo);

            if (showDialog) {
                // The dialog opens only for status 3 or 7; NEW_TASK is required because context is
                // the application context.
                if (updateStatus != 2 && updateStatus != 6) {
                    Intent intent = new Intent(context, UpdateDialogActivity.class);
                    intent.putExtra(UpdateInfo.class.getSimpleName(), updateInfo);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }

            Logger.log(logTag, result);
            Logger.log(logTag, "UpdateStatus.status:" + updateStatus);

            // Only failed checks are reported, and the raw result text is sent.
            if (updateStatus == 6) {
                reportContent(result);
            }
        }
    }
}
