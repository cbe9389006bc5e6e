/*
 * Runs download work inside a Service driven by intents. Static send helpers pack their arguments
 * into an explicit intent and call startService, and onStartCommand unpacks them by action and
 * forwards them to one shared static DownloadManager2. The manager is created lazily and rebuilt
 * after release, and each start registers this service as its queue-empty listener. When the queue
 * drains, a delayed message on a weakly held handler calls stopIfIdle 15 seconds later, which
 * stops the service only if the manager has no tasks. onDestroy keeps a manager that still holds
 * tasks for the next start.
 */
package com.zaltatro.fanxing.common.filemanager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.CacheDirUtils;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 通过startService方式来调度下载任务，任务队列为空且无任务时服务自行停止
 */
public class DownloadService extends Service {
    /**
     * These action strings route intents in onStartCommand. ACTION_UPDATE_TASK and
     * ACTION_DELETE_TASK have no send helper in this class, so only other callers supply them.
     */
    private static final String ACTION_INSERT_TASK = "com.zaltatro.fanxing.ACTION_DOWNLOAD_INSERT_TASK";
    private static final String ACTION_VIDEO_TASK = "com.zaltatro.fanxing.ACTION_DOWNLOAD_VIDEO_TASK";
    private static final String ACTION_UPDATE_TASK = "com.zaltatro.fanxing.ACTION_DOWNLOAD_UPDATE_TASK";
    private static final String ACTION_REMOVE_TASK = "com.zaltatro.fanxing.ACTION_DOWNLOAD_REMOVE_TASK";
    private static final String ACTION_DELETE_TASK = "com.zaltatro.fanxing.ACTION_DOWNLOAD_DELETE_TASK";
    private static final String ACTION_CHECK_TASK = "com.zaltatro.fanxing.ACTION_DOWNLOAD_CHECK_TASK";

    /**
     * Static so it can outlive one service instance; onDestroy keeps it while it still has tasks.
     */
    private static DownloadManager2 downloadManager;
    private Handler stopHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        FanxingLogger.debug("DownloadService", "服务创建");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A released manager is not reused; a new one is built. The listener is reattached on
        // every start because stopIfIdle clears it.
        if (downloadManager == null || downloadManager.isReleased()) {
            downloadManager = new DownloadManager2(getApplicationContext());
        }
        downloadManager.setListener(taskQueueListener);

        // Read for every action. For actions whose sender puts no hash, such as the check action,
        // it is null.
        String hash = intent.getStringExtra("hash");
        String action = intent.getAction();

        if (ACTION_INSERT_TASK.equals(action)) {

            FanxingLogger.debug("DownloadService", "添加下载");

            String singer = intent.getStringExtra("singer");
            String song = intent.getStringExtra("song");
            int songId = intent.getIntExtra("songId", 0);
            boolean multiTrack = intent.getBooleanExtra("multiTrack", false);
            boolean forward = intent.getBooleanExtra("forward", false);
            String fileType = intent.getStringExtra("fileType");
            // The isPayMusic extra becomes the task's shortVideo flag; sendInsertTask always sends
            // true.
            boolean onlyPayMusic = intent.getBooleanExtra("isPayMusic", false);
            int taskType = intent.getIntExtra("taskType", 0);
            DownloadManager2.DownloadTask data = new DownloadManager2.DownloadTask(hash);
            data.singer = singer;
            data.displayName = song;
            data.songId = songId;
            data.mixed = multiTrack;
            data.shortVideo = onlyPayMusic;
            data.taskType = taskType;
            // A missing or empty fileType leaves the task's default cmd; startDownload passes "3".
            if (!TextUtils.isEmpty(fileType)) {
                data.cmd = fileType;
            }

            // Insert tasks always save under the app's download directory, while video tasks carry
            // their own savePath.
            File path = CacheDirUtils.getDownloadDir(getApplicationContext());

            downloadManager.insertTask(data, forward, path);
        } else if (ACTION_VIDEO_TASK.equals(action)) {
            String url = intent.getStringExtra("url");
            String savePath = intent.getStringExtra("savePath");
            int taskType = intent.getIntExtra("taskType", 0);
            downloadManager.startVideoDownload(url, hash, savePath, taskType);
        } else if (ACTION_UPDATE_TASK.equals(action)) {
            FanxingLogger.debug("DownloadService", "修改任务");
            int isSingTask = intent.getIntExtra("isSingTask", 0);
            // isSingTask 0, the default when the extra is absent, saves full file metadata; any
            // other value only updates the sing time.
            if (isSingTask == 0) {
                String name = intent.getStringExtra("name");
                int size = intent.getIntExtra("size", 0);
                String strPath = intent.getStringExtra("path");
                int duration = intent.getIntExtra("duration", 0);
                int bitRate = intent.getIntExtra("bitRate", 0);
                String singer = intent.getStringExtra("singer");
                String display = intent.getStringExtra("display");
                int songId = intent.getIntExtra("songId", 0);
                int multiTrack = intent.getIntExtra("multiTrack", 0);
                downloadManager.saveRecord(hash, name, size, strPath,
                        duration, bitRate, singer, display, songId, multiTrack);
            } else {
                long singTime = intent.getLongExtra("singTime", 0);
                downloadManager.updateSingTime(hash, singTime);
            }
        } else if (ACTION_REMOVE_TASK.equals(action)) {
            FanxingLogger.debug("DownloadService", "移除下载");
            downloadManager.removeTask(hash);
        } else if (ACTION_DELETE_TASK.equals(action)) {
            FanxingLogger.debug("DownloadService", "删除任务");
            downloadManager.deleteTask(hash);
        } else if (ACTION_CHECK_TASK.equals(action)) {
            FanxingLogger.debug("DownloadService", "检查任务");
            downloadManager.resumeUnfinished();
        }
        super.onStartCommand(intent, flags, startId);
        // With START_NOT_STICKY the system does not recreate a killed service. Unfinished work
        // resumes only when a caller sends the check action again.
        return START_NOT_STICKY;
    }

    /**
     * Called by the manager when its queue drains. The hasMessages test merges repeated calls
     * within the 15 s window into one pending check.
     */
    DownloadManager2.OnQueueEmptyListener taskQueueListener = new DownloadManager2.OnQueueEmptyListener() {
        @Override
        public void onQueueEmpty(DownloadManager2 manager) {
            FanxingLogger.debug("DownloadService", "onTaskQueueEmpty");
            if (stopHandler == null) {
                stopHandler = new DownloadHandler(DownloadService.this);
            }
            if (!stopHandler.hasMessages(0)) {
                FanxingLogger.debug("DownloadService", "post check");
                // Message what=0 is the only message used. For example, empty events at t=0 s and
                // t=5 s lead to one check at t=15 s.
                stopHandler.sendEmptyMessageDelayed(0, 15000);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null manager, or one with tasks, is left as is. An idle manager is released and
        // cleared so the next start builds a fresh one.
        if (downloadManager == null || downloadManager.hasTasks()) {
            FanxingLogger.debug("DownloadService", "just destory");
        } else {
            FanxingLogger.debug("DownloadService", "destory manager");
            downloadManager.release();
            downloadManager = null;
        }
    }

    /**
     * 下载管理器无效或已无任务时，结束此服务
     */
    private void stopIfIdle() {
        FanxingLogger.debug("DownloadService", "checkStop");
        // Also stops when the manager is missing or released. Clearing its listener first stops
        // later queue-empty callbacks from reaching this instance.
        if (downloadManager == null || downloadManager.isReleased() || !downloadManager.hasTasks()) {
            FanxingLogger.debug("DownloadService", "stop service");
            if (downloadManager != null) {
                downloadManager.setListener(null);
            }
            stopSelf();
        }
    }

    /**
     * 添加或重启下载任务
     *
     * @param context
     * @param hash
     */
    public static void sendInsertTask(Context context, String hash, String singer,
                                      String song, String songId,
                                      boolean multiTrack, boolean forward,
                                      String fileType, int taskType) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_INSERT_TASK);
        intent.setPackage("com.zaltatro.shortvideoapp");
        intent.putExtra("hash", hash);
        intent.putExtra("singer", singer);
        intent.putExtra("song", song);
        // The service reads songId with getIntExtra, so the string is converted before sending.
        int songIdValue = 0;
        try {
            songIdValue = Integer.parseInt(songId);
        } catch (NumberFormatException e) {
            // A missing or non-numeric id is sent as 0.
        }
        intent.putExtra("songId", songIdValue);
        intent.putExtra("forward", forward);
        intent.putExtra("multiTrack", multiTrack);

        intent.putExtra("fileType", fileType);
        intent.putExtra("isPayMusic", true);
        intent.putExtra("taskType", taskType);
        // startService can throw, for example when background starts are not allowed. The
        // exception is only printed and this request is not delivered.
        try {
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加视频下载任务
     * @param context
     * @param url
     * @param hash
     * @param savePath
     * @param taskType
     */
    public static void sendVideoTask(Context context, String url, String hash, String savePath, int taskType) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_VIDEO_TASK);
        intent.setPackage("com.zaltatro.shortvideoapp");
        intent.putExtra("url", url);
        intent.putExtra("savePath", savePath);
        intent.putExtra("taskType", taskType);
        intent.putExtra("hash", hash);
        try {
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除下载
     *
     * @param context
     * @param hash
     */
    public static void sendRemoveTask(Context context, String hash) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_REMOVE_TASK);
        intent.setPackage("com.zaltatro.shortvideoapp");
        intent.putExtra("hash", hash);
        try {
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查任务
     *
     * @param context
     */
    public static void sendCheckTask(Context context) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_CHECK_TASK);
        intent.setPackage("com.zaltatro.shortvideoapp");
        try {
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the service through a WeakReference so a pending delayed message does not keep a
     * destroyed service alive. If the service has been collected, the check is skipped.
     */
    private static class DownloadHandler extends Handler {
        final WeakReference<DownloadService> serviceRef;

        private DownloadHandler(DownloadService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            DownloadService service = serviceRef.get();
            if (service == null) {
                FanxingLogger.debug("DownloadService", "handle service is null");
            } else {
                service.stopIfIdle();
            }
        }
    }
}
