/*
 * Abstract holder of two FIFO lists, pending and running, that UploadManager drives. Starting and
 * cancelling come from UploadExecutor and are left to subclasses. Events go out through the
 * manager singleton's dispatcher. Lookups match by uploadId and check running before pending.
 * hasSerialUpload lets the manager hold back new starts while a non-concurrent upload runs.
 */
package com.zaltatro.upload.model;

import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.upload.UploadManager;
import com.zaltatro.upload.listener.UploadListener;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class UploadQueue implements UploadExecutor {

    /**
     * LinkedBlockingQueue is unbounded, safe for use from several threads and rejects null
     * elements.
     */
    private LinkedBlockingQueue<BaseUpload> pendingQueue = new LinkedBlockingQueue<>();
    private LinkedBlockingQueue<BaseUpload> runningQueue = new LinkedBlockingQueue<>();

    public UploadListener getListener() {
        return UploadManager.getInstance().getDispatcher();
    }

    /**
     * Only the first entry with a matching id is removed from each list, so an id found in both
     * lists fires onUploadRemoved twice.
     */
    public void removeUpload(BaseUpload upload) {
        // A running upload is cancelled and marked paused before removal, so startUpload would skip
        // the same object later.
        if (upload.getUploadStatus() == BaseUpload.STATUS_RUNNING) {
            cancel(upload);
            upload.pauseUpload();
        }

        // LinkedBlockingQueue iterators are weakly consistent, so removing inside the loop throws
        // no ConcurrentModificationException; the break stops the loop right after the removal.
        for (BaseUpload tUpload : pendingQueue) {
            if (tUpload.uploadId == upload.uploadId) {
                if (getListener() != null) {
                    getListener().onUploadRemoved(tUpload);
                }
                LogUtils.errorFormat("UploadManager remove for mUploadWaitingQueue uploadId=%s", tUpload.uploadId);
                pendingQueue.remove(tUpload);
                break;
            }
        }

        for (BaseUpload tUpload : runningQueue) {
            if (tUpload.uploadId == upload.uploadId) {
                if (getListener() != null) {
                    getListener().onUploadRemoved(tUpload);
                }
                LogUtils.errorFormat("UploadManager remove for mUploadRunningQueue uploadId=%s", tUpload.uploadId);
                runningQueue.remove(tUpload);
                break;
            }
        }
    }

    public void addUpload(BaseUpload upload) {
        pendingQueue.add(upload);
    }

    /**
     * Takes and removes the oldest pending upload, or returns null when none is waiting.
     */
    public BaseUpload pollPending() {
        return pendingQueue.poll();
    }

    public LinkedBlockingQueue<BaseUpload> getPendingQueue() {
        return pendingQueue;
    }

    public LinkedBlockingQueue<BaseUpload> getRunningQueue() {
        return runningQueue;
    }

    public BaseUpload findRunning(long uploadId) {
        BaseUpload baseUpload = null;
        Iterator<BaseUpload> iterator = getRunningQueue().iterator();
        while (iterator.hasNext()) {
            BaseUpload tBaseUpload = iterator.next();
            if (tBaseUpload.uploadId == uploadId) {
                baseUpload = tBaseUpload;
                break;
            }
        }
        return baseUpload;
    }

    public BaseUpload findPending(long uploadId) {
        BaseUpload baseUpload = null;
        Iterator<BaseUpload> iterator = getPendingQueue().iterator();
        while (iterator.hasNext()) {
            BaseUpload tBaseUpload = iterator.next();
            if (tBaseUpload.uploadId == uploadId) {
                baseUpload = tBaseUpload;
                break;
            }
        }
        return baseUpload;
    }

    /**
     * A running match wins over a pending one; null means the id is in neither list.
     */
    public BaseUpload findUpload(long uploadId) {
        BaseUpload baseUpload = findRunning(uploadId);
        if (baseUpload == null) {
            baseUpload = findPending(uploadId);
        }
        return baseUpload;
    }

    /**
     * 是否含有串行的队列，有则不能开启下一个线程
     */
    public boolean hasSerialUpload() {
        // True as soon as any running upload has isConcurrent false; an empty running list gives
        // false.
        boolean isRunningFull = false;
        for (BaseUpload upload : runningQueue) {
            if (!upload.isConcurrent) {
                isRunningFull = true;
                break;
            }
        }
        return isRunningFull;
    }
}
