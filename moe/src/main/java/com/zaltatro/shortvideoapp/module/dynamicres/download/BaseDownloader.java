/*
 * Generic download coordinator over the FileDownloader library. startDownload turns each target
 * into a job via createJob, records it in jobMap and starts the jobs' tasks together. The shared
 * listener finds each task's job through the task's tag, which must equal the job's getUrl key,
 * and reports state and progress through onJobState and onJobProgress. Jobs leave jobMap when they
 * complete, pause or fail; once the map is empty, the callback's onAllComplete fires. release
 * pauses this listener's tasks, unbinds the service, and drops the jobs and the callback.
 */
package com.zaltatro.shortvideoapp.module.dynamicres.download;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.ListUtils;
import com.zaltatro.shortvideo.common.download.DownloadCallback;
import com.zaltatro.shortvideo.common.download.Downloadable;
import com.zaltatro.shortvideo.common.download.ISvResDownloader;
import com.zaltatro.video.utils.ObjectLogger;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseDownloader<T> implements ISvResDownloader<T> {

    protected String rootDir;
    /**
     * Keyed by each job's getUrl, which must match the tag on its download task so listener events
     * find the job. Keys already present here are skipped by later startDownload calls.
     */
    protected ConcurrentHashMap<String, Downloadable<T>> jobMap;
    protected DownloadCallback<T> callback;
    protected FileDownloadQueueSet fileDownloader;

    // States passed on: 1 pending, 3 paused or failed, 5 completed
    private FileDownloadListener downloadListener = new DownloadLogListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.pending(task, soFarBytes, totalBytes);
            if (task != null) {
                String key = (String) task.getTag();
                onJobState(key, 1, task.getTargetFilePath(), 1);
            }
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            if (task != null) {
                String key = (String) task.getTag();
                // Clamped and truncated: 512 of 2048 bytes gives 0.25 and so 25. With totalBytes
                // 0, the float division yields NaN or Infinity, which end up as 0 and 100.
                float percentF = (float) soFarBytes / totalBytes;
                int percent = (int) (Math.max(0, Math.min(1, percentF)) * 100);
                onJobProgress(key, percent);
            }

        }

        @Override
        protected void completed(BaseDownloadTask task) {
            super.completed(task);
            if (task != null) {
                String key = (String) task.getTag();
                onJobState(key, 5, task.getTargetFilePath(), 5);
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.paused(task, soFarBytes, totalBytes);
            if (task != null) {
                String key = (String) task.getTag();
                onJobState(key, 3, task.getTargetFilePath(), 3);
            }
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);
            e.printStackTrace();
            if (task != null) {
                String key = (String) task.getTag();
                // Errors report state 3 like a pause but pass 4 as err, so callbacks can tell the
                // two apart by err.
                onJobState(key, 3, task.getTargetFilePath(), 4);
            }
        }
    };

    public BaseDownloader(String rootDir) {
        if (TextUtils.isEmpty(rootDir)) {
            throw new IllegalArgumentException("download root dir is not exist!");
        }
        this.rootDir = rootDir;
        this.jobMap = new ConcurrentHashMap<>();
        fileDownloader = new FileDownloadQueueSet(downloadListener);
        fileDownloader.setDirectory(rootDir);
        // Queue-wide settings: files go to rootDir, each task downloads again even if its file
        // exists, and failed tasks retry up to threadCount (2) times.
        fileDownloader.setForceReDownload(true);
        fileDownloader.disableCallbackProgressTimes();
        int threadCount = 2;
        fileDownloader.setAutoRetryTimes(threadCount);
    }

    public void startDownload(List<T> svResList) {
        if (svResList == null || svResList.isEmpty()) {
            return;
        }
        // Calling keySet through AbstractMap binds to the Set-returning signature instead of
        // ConcurrentHashMap's own keySet overload.
        Set<String> keySet = ((AbstractMap) jobMap).keySet();
        List<BaseDownloadTask> mTask = new ArrayList<>();
        for (T resItem : svResList) {
            Downloadable<T> job = createJob(resItem);
            // Jobs with no name, or whose key is already in jobMap, are skipped, so a target
            // already downloading is not queued twice. Only SvResDownloadJob instances contribute
            // a task here; other job types are recorded without a task being started.
            if (job != null && !TextUtils.isEmpty(job.getName()) && !keySet.contains(job.getUrl())) {
                if (job instanceof SvResDownloadJob) {
                    SvResDownloadJob downloadJob = (SvResDownloadJob) job;
                    mTask.add(downloadJob.task);
                }
                enqueueJob(job);
            }
        }
        if (!ListUtils.isEmpty(mTask)) {
            // The collected tasks are registered as one parallel batch and then started; when no
            // task was collected, nothing starts.
            fileDownloader.downloadTogether(mTask);
            fileDownloader.start();
        }
        ObjectLogger.debug("xyz-SvBaseDownLoader", "startDownload: " + mTask.size());
        FanxingLogger.info("SvBaseDownLoader", "startDownload: " + mTask.size());
    }

    public abstract Downloadable<T> createJob(T target);

    private void enqueueJob(@NonNull Downloadable<T> job) {
        // The job is stored before any task starts, so listener events can look it up. cancel is
        // then called on it, which SvResDownloadJob leaves empty.
        jobMap.put(job.getUrl(), job);
        job.cancel();
    }

    /**
     * On state 5 the job receives the downloaded path through setUrl, which for SvResDownloadJob
     * starts verification and unzip. States 5 and 3 remove the job, while 1 leaves it in place.
     * The callback hears of the state only if the job was still in jobMap. onAllComplete fires
     * every time the map is empty after an event, even when jobs failed.
     */
    public void onJobState(String jobKey, int state, String pathForSuccess, int err) {
        Downloadable<T> job = jobMap.get(jobKey);
        if (state == 5) {
            if (job != null) {
                job.setUrl(pathForSuccess);
            }
            jobMap.remove(jobKey);
        } else if (state == 3) {
            jobMap.remove(jobKey);
        }
        if (callback != null && job != null) {
            callback.onJobState(job.getTarget(), state, pathForSuccess, err);
        }
        if (jobMap.isEmpty() && callback != null) {
            callback.onAllComplete();
        }
    }

    public void onJobProgress(String jobKey, int process) {
        // Progress for a key no longer in jobMap is dropped.
        Downloadable<T> job = jobMap.get(jobKey);
        if (job != null) {
            job.setProgress(process);
        }
        if (callback != null && job != null) {
            callback.onJobProgress(job.getTarget(), process);
        }
    }

    public void release() {
        // Tasks are paused and the service unbound only when the download service is connected.
        // The map and callback are cleared in every case, so later events reach no callback.
        if (FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().pause(downloadListener);
            FileDownloader.getImpl().unBindService();
        }
        jobMap.clear();
        callback = null;
    }

    public void setCallback(DownloadCallback<T> mCallback) {
        this.callback = mCallback;
    }
}
