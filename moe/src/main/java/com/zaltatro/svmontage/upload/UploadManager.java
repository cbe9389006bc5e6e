/*
 * Queues video materials as upload jobs and runs them one at a time on a worker thread, and
 * separately queues recorded sessions and publishes them to a server. Each material added becomes
 * a job in a FIFO queue. runNextJob polls the head, attaches a callback and runs it; the callback
 * sorts the job into the finished or failed collection and posts progress, success or failure
 * events on the default EventBus. A job failure that was not a cancellation sets the shared stop
 * flag, after which every runNextJob call returns without polling. Publishing uses an atomic flag
 * so only one publishNextSession call proceeds at a time.
 */
package com.zaltatro.svmontage.upload;

import android.support.annotation.WorkerThread;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.material.model.bean.VideoMaterialEntity;
import com.zaltatro.shortvideo.common.application.AccountHelper;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.svmontage.SMLvSession;
import com.zaltatro.svmontage.upload.events.PublishResultEvent;
import com.zaltatro.svmontage.upload.events.UploadFailedEvent;
import com.zaltatro.svmontage.upload.events.UploadProgressEvent;
import com.zaltatro.svmontage.upload.events.UploadSuccessEvent;
import com.zaltatro.task.Task;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class UploadManager {
    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance sees a fully
     * built object.
     */
    private static volatile UploadManager instance;
    private boolean stopped = false;
    /**
     * Test-and-set guard for publishNextSession, true while a publish is in progress.
     */
    private AtomicBoolean publishing = new AtomicBoolean(false);
    private ConcurrentLinkedQueue<SMUploadJob> pendingJobs = new ConcurrentLinkedQueue<>();
    /**
     * Jobs are moved into failedJobs and finishedJobs by the callback set in runNextJob, and
     * nothing in this class removes them again.
     */
    private ConcurrentLinkedQueue<SMUploadJob> failedJobs = new ConcurrentLinkedQueue<>();
    private CopyOnWriteArrayList<SMUploadJob> finishedJobs = new CopyOnWriteArrayList<>();
    private ConcurrentLinkedQueue<SMLvSession> pendingSessions = new ConcurrentLinkedQueue<>();
    private CopyOnWriteArrayList<VideoMaterialEntity> materials = new CopyOnWriteArrayList<>();
    /**
     * Overwritten by each runNextJob poll, so it is null once the pending queue is empty.
     */
    private SMUploadJob currentJob;

    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    private UploadManager() {

    }

    /**
     * Only records the material and queues its job; nothing runs until runNextJob is called.
     */
    public void enqueueMaterial(VideoMaterialEntity material) {
        materials.add(material);
        // 生成Job并入队列
        SMUploadJob job = SMUploadJob.create(material);
        pendingJobs.add(job);
    }

    /**
     * Returns the live list rather than a copy; because it is copy-on-write, iterating it while
     * materials are added sees a snapshot.
     */
    public List<VideoMaterialEntity> getMaterials() {
        return materials;
    }

    /**
     * Both accessors synchronize on this instance, so a flag set from a job callback is seen by
     * the worker thread.
     */
    public synchronized boolean isStopped() {
        return stopped;
    }

    public synchronized void setStopped(boolean stopAll) {
        stopped = stopAll;
    }

    @WorkerThread
    public void runNextJob() {
        // After a non-cancelled failure no further job runs until setStopped(false) is called.
        if (isStopped()) {
            return;
        }
        currentJob = pendingJobs.poll();
        if (currentJob != null) {
            currentJob.setCallback(new SMUploadJob.JobStateCallback() {
                @Override
                public void onJobStart(SMUploadJob job) {

                }

                @Override
                public void onJobProgress(SMUploadJob job, int jobProgress) {
                    try {
                        // Any Throwable from posting is swallowed so it does not reach the running
                        // job.
                        EventBus.getDefault().post(new UploadProgressEvent(job.getLocalId(), jobProgress));
                    } catch (Throwable e) {
                    }
                }

                @Override
                public void onTaskFinish(SMUploadJob job, Task curTask, boolean noTaskFailed) {
                    if (noTaskFailed) {
                        finishedJobs.add(job);
                        try {
                            EventBus.getDefault().post(new UploadSuccessEvent(job.getLocalId(), job.getMaterialEntity()));
                        } catch (Throwable e) {
                        }
                    } else {
                        failedJobs.add(job);
                        // A cancelled job is still recorded as failed, but it neither stops the
                        // queue nor posts UploadFailedEvent.
                        if (!job.isCancelled()) {
                            setStopped(true);

                            boolean stopped = isStopped();
                            if (stopped) {
                                // 停止后续Job
                                try {
                                    EventBus.getDefault().post(new UploadFailedEvent(job.getLocalId(), job.getMaterialEntity()));
                                } catch (Throwable e) {
                                }

                            }
                        }
                    }
                }
            });
            // Stop may be set after the poll; the job is then put back in the queue and is not run.
            if (isStopped()) {
                // add appends to the tail, so the returned job now sits behind any jobs queued
                // since it was polled.
                pendingJobs.add(currentJob);
                return;
            }
            currentJob.run();
        }
    }


    public void addSession(SMLvSession lvSession) {
        if (lvSession != null) {
            pendingSessions.add(lvSession);
        }
    }

    /**
     * Only one publish runs at a time. The head session leaves the queue, refused or published.
     * With an empty queue the failure event carries a null session.
     */
    public void publishNextSession() {
        // getAndSet returns the previous value, so a caller arriving during a publish sees true
        // and returns without touching the queue.
        if (setPublishing(true)) {
            return;
        }
        SMLvSession session = pendingSessions.poll();
        if (session == null || !session.isPrepared()) {
            setPublishing(false);
            // Posted after the flag is cleared, so a subscriber may start the next publish.
            EventBus.getDefault().post(new PublishResultEvent(session, false, PublishResultEvent.DEFAULT_ERROR_CODE));
            return;
        }
        if (session.lvid <= 0) {
            // the session needs a server-side id before it can be published
            SMLvIdRequest idProtocol = new SMLvIdRequest(AccountHelper.getAppContext());
            CacheableProtocol.ResultCallback lvIdResult = idProtocol.resolveBaseUrl();
            boolean idOK = lvIdResult.isSuccess();
            // If the id request fails the session is not published and no result event is posted
            // for it.
            if (idOK) {
                session.lvid = StringUtils2.parseIntOrDefault(lvIdResult.getData(), 0);
                publishSession(session);
            }
        } else {
            publishSession(session);
        }
        // Reached whether or not the id request succeeded, releasing the guard for the next call.
        setPublishing(false);
    }

    /**
     * The result event is posted either way, with the protocol's error code.
     */
    private void publishSession(SMLvSession session) {
        SMLvPublishRequest lvPublishProtocol = new SMLvPublishRequest(AccountHelper.getAppContext());
        // The result holder is read right after the call, so the request completes before this
        // method continues.
        CacheableProtocol.ResultCallback callback = lvPublishProtocol.requestPublish(session.trans());
        boolean success = callback.isSuccess();
        EventBus.getDefault().post(new PublishResultEvent(session, success, callback.errorCode));
    }

    /**
     * Returns the previous value, which publishNextSession uses as its lock test.
     */
    public boolean setPublishing(boolean lvPublish) {
        return publishing.getAndSet(lvPublish);
    }

    public boolean isPublishing() {
        return publishing.get();
    }
}
