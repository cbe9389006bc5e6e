/*
 * Queues file downloads, runs them one at a time on a shared thread pool, and reports every state
 * change back through a Handler on the main looper, which saves records in SongDownloadStore and
 * sends in-app broadcasts. A task enters through startVideoDownload or insertTask, is put into
 * waitingTasks by enqueue, and processQueue moves the head into runningTasks once the network is
 * up. The worker either downloads the task's own URL or first asks a tracker for one, then streams
 * into a ".temp" file that is renamed on success. States used in the code: 0 queued, 1 finished, 2
 * started, 3 stopped, 4 failed, 5 progress, 6 held while another download runs. Message 100
 * rechecks the queue, 101 carries a task snapshot, and 102 updates only a stored status.
 */
package com.zaltatro.fanxing.common.filemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.facebook.common.internal.Preconditions;
import com.google.gson.Gson;
import com.zaltatro.fanxing.common.filemanager.entity.DownloadInfo;
import com.zaltatro.fanxing.common.filemanager.entity.ShortVideoDownloadInfo;
import com.zaltatro.fanxing.core.common.http.HttpRequests;
import com.zaltatro.fanxing.core.common.http.RequestParamsCompat;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.CacheDirUtils;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.FileUtils2;
import com.zaltatro.shortvideo.common.utils.IoUtils;
import com.zaltatro.shortvideo.common.utils.Md5Util;
import com.zaltatro.video.route.module.shortvideo.DownloadItem;
import com.zaltatro.video.utils.CacheManager;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * 下载管理器，可以实现请求下载地址，对下载任务进行排队，下载队列为空时回调
 */
public class DownloadManager2 {

    /**
     * Read only by isNetworkAvailable, which gates both starting a task and deciding whether a
     * failed task is requeued.
     */
    private ConnectivityManager connectivityManager;
    private Context context;
    private SongDownloadStore dao;
    /**
     * Finished files go into this cache in writeResponse, except for tasks of type 1.
     */
    private CacheManager.LimitedFileCache cache = new CacheManager.LimitedFileCache(CacheDirUtils.getCacheDir(AppFacade.getApplication()),
            100 * 1024 * 1024 * 1024L, 50);
    // 线程池
    private static ExecutorService threadPool;
    /**
     * 下载队列为空时的回调
     */
    private OnQueueEmptyListener listener;
    /**
     * Set only by release; the manager does not check it itself, callers read it through
     * isReleased.
     */
    private boolean released;
    /**
     * 主线程Handler
     */
    private Handler handler;
    /**
     * Runs on the main looper, so all dao saves and broadcasts triggered by worker threads happen
     * here in the order the messages were sent.
     */
    Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Queue check; the pending duplicates are dropped first so a burst of requests leads
            // to one processQueue call.
            if (msg.what == 100) {//检察队列
                handler.removeMessages(100);
                processQueue();
            } else if (msg.what == 101) {
                DownloadItem item = (DownloadItem) msg.obj;
                // arg1 is the deleteFile flag from obtainMessage, so 1 sends the item to the
                // delete branch below instead of being saved.
                if (item != null && msg.arg1 != 1) {//下载进度变化
                    // Progress snapshots (state 5) arrive once per read chunk and are only
                    // broadcast, which keeps database writes off the hot path.
                    if (item.getStatus() != 5) {//下载中的进度不保存
                        switch (item.getStatus()) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                // States 0 to 4 are saved, and because a task leaving the running
                                // list ends with state 1, 3 or 4, this call is what starts the
                                // next queued task.
                                dao.save(item);
                                processQueue();
                                break;
                            default:
                                break;
                        }
                    }
                    // arg2 holds the negative error code from buildMessage, for example -6 when
                    // the finished file fails verification.
                    if (item.getStatus() == 4) {//失败
                        item.setErrType(msg.arg2);
                    }
                    // State 6 reaches only this broadcast; it is neither saved nor queued.
                    sendChangeBroadcast(item);
                } else {//删除任务
                    // A task stopped by deleteTask still sends its final snapshot; its flag
                    // removes the stored record, and a delete broadcast goes out only if a row was
                    // removed.
                    if (msg.arg1 == 1 && item != null) {
                        int count = dao.deleteItem(item.getHash());
                        if (count > 0) {
                            sendDeleteBroadcast(item.getHash());//删除动作
                        }
                    }
                    // Also reached when the item is null, so the queue is checked either way.
                    processQueue();
                }
            } else if (msg.what == 102) {//下载状态变化
                DownloadItem item = (DownloadItem) msg.obj;
                if (item != null) {
                    dao.updateStatus(item.getHash(), item.getStatus());
                    sendChangeBroadcast(item);
                }
            }
            return true;
        }
    };

    /**
     * Vectors because both lists are touched from the main thread and from worker threads; the
     * explicit synchronized blocks cover iteration, which Vector alone does not.
     */
    private Vector<DownloadTask> waitingTasks = new Vector<DownloadTask>();
    private Vector<DownloadTask> runningTasks = new Vector<DownloadTask>();

    // 监听网络变化
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        // Any connectivity change posts a queue check, so tasks left waiting while offline start
        // once a network appears.
        @Override
        public void onReceive(Context context, Intent intent) {
            // 有变化时，去尝试队列
            FanxingLogger.debug("DownloadManager", "网络发现变化，去检查队列");
            handler.sendEmptyMessage(100);
        }
    };

    /**
     * 下载管理器
     * @param context
     */
    public DownloadManager2(Context context) {
        this.context = context;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        dao = new SongDownloadStore(context);
        // Callbacks are bound to the main looper whatever thread constructs the manager.
        handler = new Handler(Looper.getMainLooper(), messageCallback);
        registerNetworkReceiver();
    }

    /**
     * 监听网络状态
     */
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registration errors are caught so the constructor still finishes; the manager then just
        // gets no network-change wake-ups.
        try {
            context.registerReceiver(networkReceiver, filter);
        } catch (Exception e) {
        }
    }

    /**
     * 取消监听网络状态
     */
    private void unregisterNetworkReceiver() {
        try {
            context.unregisterReceiver(networkReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * 开始一个新的下载任务
     * @param url
     * @param hash 文件hash
     * @param saveDir 保存目录
     * @param taskType 任务类型
     */
    public void startVideoDownload(final String url, final String hash, final String saveDir, final int taskType) {
        // Both checks throw for null; hash and taskType are not checked here.
        Preconditions.checkNotNull(url, "视频下载地址不能为空！");
        Preconditions.checkNotNull(saveDir, "视频保存目录不能为空！");

        //1.去掉重复的任务
        Iterator<DownloadTask> iterator = waitingTasks.iterator();
        while (iterator.hasNext()) {
            DownloadTask data = iterator.next();
            if (url.equals(data.url)) {// 相同的任务
                FanxingLogger.info("DownloadManager", "已存在相同的任务1");
                return;
            }
        }

        FanxingLogger.debug("DownloadManager", "insertDownloadTask url =" + url);
        //2.保存目录
        File dir = new File(saveDir);
        // mkdirs result is not checked; a failure shows up later when the file cannot be written.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        //3.文件名
        String postfix = "";
        // The extension comes from the last path segment without the query; for
        // ".../v/clip.mp4?t=1" the segment is "clip.mp4" and the postfix ".mp4".
        String lastSegment = url;
        int queryIndex = lastSegment.indexOf("?");
        if (queryIndex > -1) {
            lastSegment = lastSegment.substring(0, queryIndex);
        }
        lastSegment = lastSegment.substring(lastSegment.lastIndexOf("/") + 1);
        int lastIndex = lastSegment.lastIndexOf(".");
        if (lastIndex > -1) {
            postfix = lastSegment.substring(lastIndex);
        }
        // The file name is the MD5 of the whole URL, query included, plus the postfix, so the same
        // URL always maps to the same file.
        String fileName = Md5Util.md5(url);
        if (!TextUtils.isEmpty(postfix)) {
            fileName += postfix;
        }
        String path = saveDir + "/" + fileName;
        DownloadTask downloadData = new DownloadTask();
        downloadData.url = url;
        downloadData.hash = hash;
        downloadData.fileName = fileName;
        downloadData.savePath = path;
        downloadData.taskType = taskType;

        File videoFile = new File(path);
        // An existing file is reported as finished with source type 2 without being queued or
        // checked.
        if (videoFile.exists()) {//本地已有相应的文件
            //4.文件存在，直接回调
            downloadData.state = 1;
            downloadData.sourceType = 2;
            handler.sendMessage(createTaskMessage(downloadData));
        } else {
            //5.添加情况
            if (taskType == 1) {
                // A type 1 task only waits in the queue when nothing is running; otherwise it is
                // reported as state 6 and dropped.
                if (runningTasks.size() > 0) {//有正在下载的任务，放到播放队列中去
                    downloadData.state = 6;
                    handler.sendMessage(createTaskMessage(downloadData));
                } else {//直接放到下载队列中
                    enqueue(downloadData, false);
                }
            } else {
                enqueue(downloadData, false);
            }
        }
    }

    /**
     * 插入下载任务
     *
     * @param downloadData 下载任务
     * @param isForeTask   是否是先行任务
     * @param saveDir
     */
    public void insertTask(DownloadTask downloadData, boolean isForeTask, File saveDir) {
        // A task with no hash is ignored because the hash both deduplicates it and names its file.
        if (downloadData == null || saveDir == null || TextUtils.isEmpty(downloadData.hash)) {
            return;
        }
        //去掉重复的任务
        Iterator<DownloadTask> iterator = waitingTasks.iterator();
        // Unlike startVideoDownload, matching is by hash and covers running tasks too, under the
        // list lock for safe iteration.
        while (iterator.hasNext()) {
            DownloadTask data = iterator.next();
            if (downloadData.hash.equals(data.hash)) {// 相同的任务
                FanxingLogger.info("DownloadManager", "已存在相同的任务1");
                return;
            }
        }

        //去掉正在下载的任务
        synchronized (runningTasks) {
            iterator = runningTasks.iterator();
            while (iterator.hasNext()) {
                DownloadTask data = iterator.next();
                if (downloadData.hash.equals(data.hash)) {
                    FanxingLogger.info("DownloadManager", "已存在相同的任务2");
                    return;
                }
            }
        }


        FanxingLogger.debug("DownloadManager", "新增任务:" + downloadData.hash);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        // The saved file is the MD5 of the hash with no extension; its path plus ".temp" is used
        // while downloading.
        String name = Md5Util.md5(downloadData.hash);
        File saveFile = new File(saveDir, name);
        downloadData.savePath = saveFile.getAbsolutePath();
        enqueue(downloadData, isForeTask);
    }

    /**
     * 放到队列中
     * @param downloadData 下载任务
     * @param atHead 是否放到队列的首部
     */
    private void enqueue(DownloadTask downloadData, boolean atHead) {
        // The state 0 snapshot is posted before the task is listed, so the handler saves the
        // record before processQueue can start it.
        downloadData.state = 0;
        handler.sendMessage(createTaskMessage(downloadData));
        // A head insert also stops the task that is running, so the new task starts next; the
        // stopped one is removed from both lists, not requeued.
        if (atHead) {//序列头部
            waitingTasks.add(0, downloadData);
            if (runningTasks.size() >= 1) {
                DownloadTask task = runningTasks.get(0);
                removeTask(task.hash);//踢掉正在下载的歌曲
            }
        } else {
            waitingTasks.add(downloadData);
        }

        FanxingLogger.debug("DownloadManager", "新增了任务，去检查队列");
        // 去检查队列
        handler.sendEmptyMessage(100);
    }

    /**
     * 保存记录
     * @param hash
     * @param name
     * @param size
     * @param path
     * @param duration
     * @param bitRate
     * @param singer
     * @param displayName 歌曲名称
     * @param songId
     * @param multiTrack
     */
    public void saveRecord(String hash, String name, int size, String path, int duration, int bitRate, String singer
            , String displayName, int songId, int multiTrack) {
        // A change broadcast is sent only when a row was updated, carrying the first stored item
        // for the hash.
        int effectCount = dao.updateItem(hash, name, size, path, duration, bitRate, singer, displayName, songId, multiTrack);
        if (effectCount > 0) {
            List<DownloadItem> list = dao.queryItems(hash);
            if (list != null && list.size() > 0) {
                sendChangeBroadcast(list.get(0));
            }
        }
    }

    /**
     * 更新演唱时间
     *
     * @param hash
     * @param addSingTime
     */
    public void updateSingTime(String hash, long addSingTime) {
        dao.addSingTime(hash, addSingTime);
    }

    /**
     * 移除任务
     */
    public void removeTask(String hash) {
        // Stops a waiting or running task without deleting its file or its stored record.
        removeFromQueues(hash, null, false);
    }

    /**
     * 删除任务
     */
    public void deleteTask(String hash) {
        // The file path comes from the stored record, so a task with no record loses its queue
        // entry but no file is deleted.
        String finalPath = "";
        List<DownloadItem> list = dao.queryItems(hash);
        if (list != null && list.size() > 0) {
            for (DownloadItem downloadItem : list) {
                if (downloadItem.getHash().equals(hash)) {
                    finalPath = downloadItem.getPath();
                    break;
                }
            }
        }
        // The record is deleted here on the caller's thread before the running task is stopped.
        int effectCount = dao.deleteItem(hash);
        FanxingLogger.debug("DownloadManager", "delete effect count:" + effectCount);
        if (effectCount > 0) {
            sendDeleteBroadcast(hash);//删除动作
        }
        // Deleting the file while the worker may still be writing the temp file relies on the stop
        // flag and stream close below.
        removeFromQueues(hash, finalPath, true);
    }

    /**
     * 从等待和运行队列中移除任务，deleteFile为true时同时删除文件
     */
    private boolean removeFromQueues(String hash, String path, boolean deleteFile) {
        // Returns whether any entry matched; all matches in both lists are removed, not only the
        // first.
        FanxingLogger.debug("DownloadManager", "移除或删除任务:" + hash);
        boolean found = false;
        Iterator<DownloadTask> iterator = waitingTasks.iterator();
        while (iterator.hasNext()) {
            DownloadTask data = iterator.next();
            // Closing the stream makes a blocked read in writeResponse throw, and handleError then
            // reports state 3 because stopped is already set.
            if (hash.equals(data.hash)) {
                iterator.remove();
                found = true;
                data.stopped = true;
                data.deleteFile = deleteFile;
                IoUtils.closeQuietly(data.stream);
            }
        }

        // The lock keeps worker threads from changing runningTasks while it is iterated.
        synchronized (runningTasks) {
            iterator = runningTasks.iterator();
            while (iterator.hasNext()) {
                DownloadTask data = iterator.next();
                if (hash.equals(data.hash)) {
                    iterator.remove();
                    found = true;
                    data.stopped = true;
                    data.deleteFile = deleteFile;
                    IoUtils.closeQuietly(data.stream);
                }
            }
        }

        // Both the final file and its partial ".temp" twin are removed.
        if (deleteFile && !TextUtils.isEmpty(path)) {
            FileUtils2.deleteRecursively(path);
            FileUtils2.deleteRecursively(path + ".temp");
        }
        return found;
    }

    /**
     * 将没有完成的下载任务标记为停止
     */
    public void resumeUnfinished() {
        List<DownloadItem> all = dao.queryAll();
        // Runs only when the manager is idle, so no live task has its stored status rewritten.
        if (!all.isEmpty() && runningTasks.isEmpty() && waitingTasks.isEmpty()) {
            for (DownloadItem item : all) {
                // Queued, started and failed records become stopped (3); finished, stopped and
                // held records are left as they are.
                switch (item.getStatus()) {
                    case 0:
                    case 2:
                    case 4:
                        item.setStatus(3);
                        handler.sendMessage(obtainMessage(102, 0, item, false));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 用于检查是否有等待或运行中的任务
     */
    public boolean hasTasks() {
        // A task in state 6 is in neither list, so it does not count here.
        return !waitingTasks.isEmpty() || !runningTasks.isEmpty();
    }

    /**
     * The pool is static, so shutting it down stops downloads started by any instance; a later
     * processQueue builds a new pool.
     */
    public void release() {
        unregisterNetworkReceiver();
        runningTasks.clear();
        waitingTasks.clear();
        // shutdownNow interrupts workers, but tasks are not flagged stopped, so a worker blocked
        // in a read may still finish and post messages.
        if (threadPool != null) {
            threadPool.shutdownNow();
        }
        dao.close();
        threadPool = null;
        released = true;
    }

    public boolean isReleased() {
        return released;
    }

    /**
     * Treats a network as usable when an active one exists and reports isAvailable, without
     * checking that it is connected.
     */
    private boolean isNetworkAvailable() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isAvailable()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 如果有资源活动,则不做任何操作,如果队列是空的,调用OnQueueEmptyListener
     * ,否则将任务放入线程池中,进行下载
     */
    private void processQueue() {

        // At most one task runs at a time, even though the pool is a cached one.
        if (runningTasks.size() >= 1) {// 已有正在下载的任务
            return;
        }

        // The listener fires on every check that finds both lists empty, for example on each
        // network change while idle.
        if (waitingTasks.isEmpty()) {// 下载队列为空时的回调
            if (listener != null) {
                listener.onQueueEmpty(this);
            }
            return;
        }

        // With no network the task stays queued; the network receiver posts the next check.
        if (isNetworkAvailable()) {
            final DownloadTask data = waitingTasks.remove(0);
            if (data == null) {
                FanxingLogger.debug("DownloadManager", "任务为null，去检查队列");
                handler.sendEmptyMessage(100);
                return;
            }

            // Created lazily so the pool is rebuilt after release set it to null.
            if (threadPool == null) {
                threadPool = Executors.newCachedThreadPool();
            }
            // The task is marked running on the main thread before the worker starts, so a queue
            // check that arrives meanwhile returns early.
            runningTasks.add(data);
            threadPool.execute(new Runnable() {

                @Override
                public void run() {
                    // Types 1 and 3 already have a direct URL; other types first resolve one
                    // through the tracker.
                    if (data.taskType == 1 || data.taskType == 3) {
                        startDownload(data);
                    } else {
                        requestDownloadUrl(data);
                    }
                }
            });

        }
    }

    /**
     * 真实下载
     * @param data
     */
    private void startDownload(DownloadTask data) {
        // Only the URL and file name are known here, so the size and duration copied in doDownload
        // stay at zero.
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.fileName = data.fileName;
        downloadInfo.url = data.url;
        doDownload(data, downloadInfo);
    }

    /**
     * 请求下载地址
     *
     * @param data
     */
    private void requestDownloadUrl(final DownloadTask data) {
        // The request is a GET with the parameters in the query string, and the key parameter is
        // an MD5 derived from the hash.
        String sHash = data.hash;
        RequestParamsCompat requestParams = new RequestParamsCompat();
        String requestUrl;
        // Short videos use the v2 endpoint with fixed cmd and pid; other tasks send their own cmd
        // field, which defaults to "4".
        if (data.shortVideo) {//小视频
            requestUrl = "http://trackercdn.example/i/v2/";
            requestParams.put("cmd", 21);
            requestParams.put("hash", sHash);
            requestParams.put("key", Md5Util.md5(sHash + "YOUR_KEY_SALT_V2"));
            requestParams.put("pid", 23);
            requestParams.put("behavior", "play");
            requestParams.put("module", "");
        } else {
            requestUrl = "http://trackercdn.example/i/";
            requestParams.put("cmd", data.cmd);
            requestParams.put("hash", sHash);
            requestParams.put("key", Md5Util.md5(sHash + "YOUR_KEY_SALT"));
            requestParams.put("pid", 1);
        }
        String finalRequestUrl = requestUrl + "?" + requestParams.getParamString().trim();
        HttpRequests.getWithoutContext(finalRequestUrl, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                fail(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                FanxingLogger.debug("DownloadManager", "--->歌曲信息:" + responseString);
                DownloadInfo downloadInfo = null;
                Gson gson = new Gson();
                try {
                    if (data.shortVideo) {
                        ShortVideoDownloadInfo shortVideoDownloadInfo = gson.fromJson(responseString, ShortVideoDownloadInfo.class);
                        downloadInfo = shortVideoDownloadInfo.convertInfo();
                    } else {
                        downloadInfo = gson.fromJson(responseString, DownloadInfo.class);
                    }
                    // A parsed response must carry status 1, otherwise the task fails with -1 and
                    // is not retried.
                    if (downloadInfo == null || downloadInfo.status != 1) {
                        fail(true);
                        return;
                    }
                    doDownload(data, downloadInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    fail(true);
                }
            }

            /**
             * @param onlyMessage true=只回调一条消息
             */
            private void fail(boolean onlyMessage) {
                // Removed before the failure message, so the handler's processQueue can move on to
                // the next task.
                runningTasks.remove(data);
                data.errorCount++;
                // Only a transport failure can be requeued; when retryOrFail finds no network it
                // requeues and the code is -2, else -1.
                if (onlyMessage || !retryOrFail(data)) {
                    data.state = 4;
                    handler.sendMessage(buildMessage(-1, data));
                } else {
                    data.state = 4;
                    handler.sendMessage(buildMessage(-2, data));
                }
            }
        });
    }

    /**
     * Called on a worker thread or from the tracker callback; every path ends with the task out of
     * runningTasks.
     */
    private void doDownload(DownloadTask data, DownloadInfo downloadInfo) {
        FanxingLogger.debug("DownloadManager", "下载链接:" + downloadInfo.url);
        String sHash = data.hash;

        File cacheFile = new File(data.savePath);

        data.fileSize = downloadInfo.fileSize;
        data.title = downloadInfo.fileName;
        data.timeLength = downloadInfo.timeLength;
        data.bitRate = downloadInfo.bitRate;
        // A file already at the save path counts as done only when its MD5 equals the task hash.
        if (cacheFile.exists() && checkMd5(sHash, cacheFile)) {
            FanxingLogger.debug("DownloadManager", "文件已存在:" + sHash);
            runningTasks.remove(data);
            data.state = 1;
            handler.sendMessage(createTaskMessage(data));
        } else {
            // State 2 is posted before the connection opens so the stored record reflects a
            // started download.
            data.state = 2;
            handler.sendMessage(createTaskMessage(data));
            // Data is written to the ".temp" file first, so a partly written file never sits at
            // the final path.
            File tempFile = new File(cacheFile.getAbsolutePath() + ".temp");
            DefaultHttpClient client = new DefaultHttpClient();
            // 30000 ms each for connecting and for waiting between reads.
            HttpConnectionParams.setConnectionTimeout(client.getParams(), 30000);
            HttpConnectionParams.setSoTimeout(client.getParams(), 30000);
            HttpGet httpGet = new HttpGet(downloadInfo.url);
            long transferred = tempFile.length();

            // An existing partial file resumes the download; with 40960 bytes kept the header is
            // "bytes=40960-" and progress starts at 40960.
            if (tempFile.exists() && transferred > 0) {
                FanxingLogger.debug("DownloadManager", String.format(Locale.getDefault(), "缓冲文件存在,%d", transferred));
                data.downloadedBytes = (int) transferred;
                String rangeStr = "bytes=" + transferred + "-";
                httpGet.addHeader("Range", rangeStr);
            }

            try {
                HttpResponse response = client.execute(httpGet);
                int statusCode = response.getStatusLine().getStatusCode();
                // 206 means the server honoured the range; 200 means the whole file is sent again.
                if (statusCode == 200 || statusCode == 206) {
                    writeResponse(response, data, tempFile, cacheFile);
                } else {
                    // Any other status discards the partial file so the next attempt starts from
                    // zero, and reports -3.
                    FileUtils2.deleteRecursively(tempFile.getAbsolutePath());
                    data.state = 4;
                    handler.sendMessage(buildMessage(-3, data));
                }
            } catch (ConnectTimeoutException cte) {//下载超时
                String msg = String.format(Locale.getDefault(), "请求下载文件-->超时%s发现ConnectTimeoutException, 错误次数:%d",
                        data.hash, data.errorCount);
                FanxingLogger.error("DownloadManager", msg, cte);

                // A connect timeout fails with -4 and is not requeued, even when the network is
                // gone.
                data.state = 4;
                handler.sendMessage(buildMessage(-4, data));
            } catch (Exception e) {
                // Other errors go to handleError, which tells a user stop apart from a real
                // failure.
                handleError(e, data);
            } finally {
                // Runs on every path; the queue check here starts the next task even when no state
                // message called processQueue.
                client.getConnectionManager().shutdown();
                runningTasks.remove(data);
                FanxingLogger.debug("DownloadManager", "任务完成，去检查队列");
                handler.sendEmptyMessage(100);
            }
        }
    }

    /**
     * Writes the body into tempFile, renames it to targetFile once complete and verified, and
     * posts state 1, 3 or 4.
     */
    private void writeResponse(HttpResponse response, DownloadTask data, File tempFile, File targetFile) {
        HttpEntity entity = response.getEntity();
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // A 200 answer truncates the temp file and resets progress; only 206 appends to the
            // bytes already on disk.
            boolean partial = response.getStatusLine().getStatusCode() == 206;
            if (!partial) {
                data.downloadedBytes = 0;
            }
            fos = new FileOutputStream(tempFile, partial);
            is = entity.getContent();
            data.stream = is;
            // For a 206 the content length covers only the rest, so 40960 kept plus 59040 sent
            // gives a size of 100000; an unknown length stays -1.
            data.fileSize = (int) entity.getContentLength();
            if (partial && data.fileSize >= 0) {
                data.fileSize += data.downloadedBytes;
            }
            // Reads in 100 KiB chunks, and each chunk posts one progress message.
            byte[] buff = new byte[100 * 1024];
            int read = 0;
            // The stop flag is checked between reads; a stop during a read is caught through the
            // closed stream instead.
            while (!data.stopped) {
                read = is.read(buff);
                if (read == -1) {
                    break;
                }

                // A failed write ends the loop with -5 and leaves state 4, which keeps the
                // incomplete branch below from reporting a second failure.
                try {
                    fos.write(buff, 0, read);
                } catch (IOException e) {
                    // 文件读写到SD卡上时,失败的话,可能是SD卡已拔出
                    data.state = 4;
                    handler.sendMessage(buildMessage(-5, data));
                    break;
                }
                // Progress is counted only after the bytes are written.
                data.downloadedBytes += read;
                data.state = 5;
                handler.sendMessage(createTaskMessage(data));

                FanxingLogger.debug("DownloadManager", String.format(Locale.getDefault(), "size=%d, progress=%d", data.fileSize, data.downloadedBytes));
            }

            // A stopped task is never verified or renamed, even if all bytes arrived.
            if (!data.stopped && data.downloadedBytes >= data.fileSize) {
                // Verification comes before the rename, so the final path only ever holds a file
                // that passed.
                if (verifyFile(data, tempFile)) {
                    // 完成的话,修改文件名为正式的
                    if (targetFile.exists())
                        targetFile.delete();

                    // The old file is deleted first because a rename may not replace an existing
                    // file; the rename result is not checked.
                    tempFile.renameTo(targetFile);
                    // Only tasks other than type 1 are added to the limited file cache.
                    if (data.taskType != 1) {//下载的
                        cache.put(targetFile);//写到缓存
                    }
                    FanxingLogger.info("DownloadManager", "download success:" + data.hash);
                    data.state = 1;
                    handler.sendMessage(createTaskMessage(data));
                } else {
                    FanxingLogger.error("DownloadManager", "download verify fail:" + data.hash);
                    // 校验失败的话,删除本地文件
                    tempFile.delete();
                    data.state = 4;
                    handler.sendMessage(buildMessage(-6, data));
                }
            } else if (data.stopped) {
                // State 3 is saved by the handler, and its queue check starts the next task.
                FanxingLogger.info("DownloadManager", "download is stop:" + data.hash);
                data.state = 3;
                handler.sendMessage(createTaskMessage(data));
            } else if (data.state != 4) {
                // Reached when the stream ended before fileSize bytes; the temp file is kept, so a
                // later attempt resumes from it.
                FanxingLogger.error("DownloadManager", "download incomplete:" + data.hash);
                data.state = 4;
                handler.sendMessage(buildMessage(-3, data));
            }
        } catch (Exception e) {
            // Stream-close exceptions from a stop land here and are reported as state 3 by
            // handleError.
            handleError(e, data);
        } finally {
            // Cleared so a later removeFromQueues does not close a stream that is already
            // finished.
            data.stream = null;
            IoUtils.closeQuietly(fos);
            IoUtils.closeQuietly(is);
        }
    }

    /**
     * An empty hash never matches, so such files are always downloaded again.
     */
    private boolean checkMd5(String hash, File file) {
        if (TextUtils.isEmpty(hash))
            return false;
        String md5 = Md5Util.md5File(file);
        return hash.equalsIgnoreCase(md5);
    }

    /**
     * 校验下载的文件，cmd为"3"或任务类型为1、2、3时不校验md5
     */
    private boolean verifyFile(DownloadTask downloadTask, File destFile) {
        // A task without a hash fails verification, which deletes the temp file.
        if (downloadTask == null || TextUtils.isEmpty(downloadTask.hash)) {
            return false;
        }
        // cmd "3" skips the MD5 check; the default cmd is "4".
        if (!TextUtils.isEmpty(downloadTask.cmd) && downloadTask.cmd.equals("3")) {
            return true;
        }
        // Types 1, 2 and 3 also skip the check, so only other types must match the hash.
        if (downloadTask.taskType == 1 ||
                downloadTask.taskType == 2 ||
                downloadTask.taskType == 3) {
            return true;
        }
        String md5 = Md5Util.md5File(destFile);
        return downloadTask.hash.equalsIgnoreCase(md5);
    }

    /**
     * 通知任务状态变化
     * @param downloadTask
     */
    private Message createTaskMessage(DownloadTask downloadTask) {
        // Error code 0 marks a normal state change rather than a failure.
        return buildMessage(0, downloadTask);
    }

    /**
     * Copies the task into a new DownloadItem, so later changes to the task on the worker thread
     * do not alter a message already posted.
     */
    private Message buildMessage(int errCode, DownloadTask data) {
        DownloadItem item = new DownloadItem();
        item.setName(data.title);
        item.setHash(data.hash);
        item.setSize(data.fileSize);
        item.setProgress(data.downloadedBytes);
        item.setPath(data.savePath);
        item.setUrl(data.url);
        item.setStatus(data.state);
        item.setDuration(data.timeLength);
        item.setBitRate(data.bitRate);
        item.setSinger(data.singer);
        item.setDisplayName(data.displayName);
        item.setSongId(data.songId);
        // The task's source type travels as the item's finish result; 2 is set only for files that
        // already existed in startVideoDownload.
        item.setMultiTrack(data.mixed ? 1 : 0);
        item.setFinishResult(data.sourceType);
        item.setTaskType(data.taskType);
        // The deleteFile flag rides in arg1 so the handler can tell a deleted task's final message
        // from a normal update.
        return obtainMessage(101, errCode, item, data.deleteFile);
    }

    /**
     * arg1 is 1 only for deleted tasks, arg2 holds the error code and obj the item snapshot.
     */
    private Message obtainMessage(int what, int arg2, DownloadItem item, boolean deleteFile) {
        Message message = new Message();
        message.what = what;
        message.arg1 = deleteFile ? 1 : 0;
        message.arg2 = arg2;
        message.obj = item;
        return message;
    }

    private void handleError(Exception e, DownloadTask data) {
        // A stop closes the stream, which makes the read throw, so a stopped task is reported as
        // state 3 rather than as an error.
        if (data.stopped) {//已经停止下载
            FanxingLogger.debug("DownloadManager", "已经停止下载!");
            data.state = 3;
            handler.sendMessage(createTaskMessage(data));
        } else {
            // The error count is raised before the retry choice, so the log line shows the count
            // including this failure.
            data.errorCount++;
            String msg = String.format(Locale.getDefault(), "请求下载文件%s发现IOExcetion:%s, 错误次数:%d"
                    , data.hash, e == null ? "" : e.getMessage(), data.errorCount);
            FanxingLogger.error("DownloadManager", msg, e);

            // With no network the task was requeued and the code is -2; otherwise the failure is
            // final with -3.
            if (retryOrFail(data)) {//网络状态已变化
                data.state = 4;
                handler.sendMessage(buildMessage(-2, data));
            } else {
                data.state = 4;
                handler.sendMessage(buildMessage(-3, data));
            }
        }
    }

    /**
     * Returns true only when the task was put back at the tail of the queue because no network is
     * available.
     */
    private boolean retryOrFail(DownloadTask data) {
        if (!isNetworkAvailable()) {//当前无网络，放回到队列中
            enqueue(data, false);
            return true;
        }
        return false;
    }

    /**
     * The intent is limited to this app's package and carries the item snapshot under "item".
     */
    protected void sendChangeBroadcast(DownloadItem data) {
        Intent intent = new Intent("com.zaltatro.fanxing.ACTION_DOWNLOAD_CHANGE");
        intent.setPackage(context.getPackageName());
        intent.putExtra("item", data);
        context.sendBroadcast(intent);
    }

    /**
     * Sent only after a record was actually removed, carrying just the hash.
     */
    protected void sendDeleteBroadcast(String hash) {
        Intent intent = new Intent("com.zaltatro.fanxing.ACTION_DELETE_TASK");
        intent.setPackage(context.getPackageName());
        intent.putExtra("hash", hash);
        context.sendBroadcast(intent);
    }

    /**
     * Replaces any earlier listener; null turns the empty-queue callback off.
     */
    public void setListener(OnQueueEmptyListener listener) {
        this.listener = listener;
    }

    /**
     * 下载任务信息
     */
    public static class DownloadTask {

        public String url;
        public String title;
        /**
         * Counts bytes in the temp file, including bytes kept from an earlier attempt; both sizes
         * are ints, so files must stay under 2 GiB.
         */
        public int downloadedBytes;
        /**
         * -1 when the server gives no length, which makes any finished stream count as complete.
         */
        public int fileSize;
        public String hash;
        public String savePath;
        public String fileName;
        /**
         * Sent as the cmd parameter of a non-short-video tracker request, and "3" skips MD5
         * verification.
         */
        public String cmd = "4";
        /**
         * Holds the 0 to 6 states listed at the top and is copied into each message snapshot.
         */
        public int state;
        /**
         * Volatile because it is set on the caller's thread and read by the worker loop.
         */
        private volatile boolean stopped = false;
        private volatile boolean deleteFile = false;
        /**
         * Raised on each failed attempt; it is logged but never used to limit retries.
         */
        private int errorCount = 0;
        // 时长
        public int timeLength;
        public int bitRate;
        public String singer;
        public String displayName;
        public int songId;
        // 文件来源
        public int sourceType;
        // 是否伴奏歌曲
        public boolean mixed;
        //任务类型
        public int taskType;
        /**
         * Chooses the tracker endpoint and the response format used to resolve the download URL.
         */
        public boolean shortVideo;
        /**
         * Kept so removeFromQueues can close it and unblock a worker waiting in read.
         */
        private InputStream stream;

        /**
         * Lets callers build a task with only a hash, which insertTask requires.
         */
        public DownloadTask(String hash) {
            this.hash = hash;
        }

        /**
         * Used only inside the manager, where startVideoDownload fills the fields directly.
         */
        private DownloadTask() {

        }
    }

    /**
     * Called on the main thread from processQueue whenever nothing is running and nothing waits.
     */
    public interface OnQueueEmptyListener {
        void onQueueEmpty(DownloadManager2 downloadManager);
    }

}
