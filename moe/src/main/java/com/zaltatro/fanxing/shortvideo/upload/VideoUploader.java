/*
 * Keeps a queue of RecordSessions and uploads them one at a time. Each upload is an
 * UploadTaskRunner run on a single-thread executor. The runner reports each step to taskListener,
 * which turns step sub-progress into a weighted overall percent and stores it in progressBundle.
 * It then passes the step to every registered listener and to the attached view, and records APM
 * timing per task. The uploading flag gates startUpload: it is set when a session is taken off the
 * queue and cleared by onUploadCompleted, by stop or by a failed start. The usual order is
 * enqueue, then startUpload, then the runner, then onUploadResult, then dispatchProgress.
 */
package com.zaltatro.fanxing.shortvideo.upload;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.SparseIntArray;

import com.zaltatro.fanxing.core.apm.ApmDataEnum;
import com.zaltatro.fanxing.core.apm.KanApmBuilder;
import com.zaltatro.fanxing.core.common.base.helper.DKConfigHelper;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.modul.setting.ui.DebugActivity;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.controller.UploadView;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.upload.callback.UploadEventListener;
import com.zaltatro.fanxing.shortvideo.upload.callback.UploadTaskListener;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.module.preupload.PausableTimer;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;
import com.zaltatro.task.Task;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoUploader {

    /**
     * The JVM initializes INSTANCE once, on the first getInstance call, without explicit locking.
     */
    private static class InstanceHolder {
        private static final VideoUploader INSTANCE = new VideoUploader();
    }

    /**
     * A HashSet, so a listener added twice is notified only once per event.
     */
    private Set<UploadEventListener> listeners;
    /**
     * The queue of waiting sessions; index 0 is taken next, and both enqueue methods lock on this
     * list while adding.
     */
    private List<RecordSession> pendingSessions;
    private RecordSession currentSession;
    private ExecutorService executor;
    /**
     * The future of the runner submitted last. It is cancelled when a reused runner is
     * resubmitted, or by stop.
     */
    private Future uploadFuture;
    /**
     * While true, startUpload does nothing; onUploadCompleted, stop and every failed start set it
     * back to false.
     */
    private AtomicBoolean uploading;
    private UploadView uploadView;
    private UploadTaskRunner taskRunner;
    /**
     * The step keys counted toward the displayed percent. setProgressSteps recomputes totalWeight
     * from them, and calculatePercent fills in defaultSteps when this is null.
     */
    private List<Integer> progressSteps;
    private float totalWeight = 0;
    private final String stepKey = "step";
    private final String progressKey = "progress";
    /**
     * The weight of each task key in the overall percent; keys that are not present read as 0.
     */
    private SparseIntArray stepWeights;
    /**
     * Progress already scaled by weight for each key, equal to weight times subProgress divided by
     * 100.
     */
    private SparseIntArray stepProgress = new SparseIntArray();
    /**
     * Reloaded from the opus_publish_task_report config on every startUpload; when false, task
     * timing is neither recorded nor reported.
     */
    private boolean apmEnabled = true;
    public PausableTimer preloadTimer = new PausableTimer();
    public PausableTimer uploadTimer = new PausableTimer();

    public static VideoUploader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private VideoUploader() {
        listeners = new HashSet<>();
        // Double-brace initialization makes an anonymous SparseIntArray subclass in which keys 21
        // and 2 each weigh 60.
        stepWeights = new SparseIntArray() {{
            put(21, 60);
            put(2, 60);
        }};
        FanxingLogger.debug("VideoUploader", "init VideoUploader on " + Thread.currentThread().getName());
        pendingSessions = new ArrayList<>();
        uploading = new AtomicBoolean(false);
        // A single worker thread, so submitted runners run one after another and never overlap.
        executor =  Executors.newSingleThreadExecutor();
    }

    /**
     * Of these keys only 2 has a weight in stepWeights, so with the defaults totalWeight is 60 and
     * key 2 alone moves the percent.
     */
    public List<Integer> defaultSteps() {
        List<Integer> array = new ArrayList<>();
        array.add(6);
        array.add(7);
        array.add(8);
        array.add(2);
        return array;
    }

    public void addListener(UploadEventListener listener) {
        if(listener != null) {
            listeners.add(listener);
        }
    }

    public void clearListeners() {
        listeners.clear();
    }

    /**
     * Starts uploadTimer, shows the view and rearms the task bus through refreshView, then replays
     * the last saved step and percent. Any exception is printed and swallowed, so the view may be
     * left only partly set up.
     */
    public final void attachView(UploadView view) {
        try {
            uploadTimer.start();
            uploadView = view;
            uploadView.showUploadView();
            refreshView();
            restoreView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the latest step, percent, Failed flag and merged result data. startUpload clears it
     * for each new session, and restoreView replays it to a newly attached view.
     */
    private Bundle progressBundle = new Bundle();

    private void restoreView(UploadView uploaderView) {
        // Before any result has arrived the step key is absent, so step 2 is shown.
        int step = progressBundle.getInt(stepKey, 2);
        uploaderView.updateStatus(step, calculatePercent(), progressBundle);
    }

    /**
     * Once the view is dropped, progress goes only to listeners, and the no-view branch at the end
     * of dispatchProgress applies.
     */
    public synchronized void detachView() {
        if(uploadView != null) {
            uploadView.dismissUploadView();
            uploadView = null;
        }
    }

    /**
     * Each listener gets one call per step. A few exact codes go to onStart, onSuccess or
     * onCancel, codes with bit 0x4000 set go to onRetry, and all other codes go to onProgress with
     * the overall percent.
     */
    private void dispatchProgress(int step, int subProgress, Bundle data) {
        RecordSession session = (RecordSession) data.getParcelable("session");
        if(session != null) {
            FanxingLogger.debug("updateUploaderView  se  getVideoDuration :" +session.getVideoDuration()
            +"  getVideoHeight :" + session.getVideoHeight()
            +"  getVideoWidth:"+ session.getVideoWidth());
        }
        FanxingLogger.debug(" updateUploaderView step=" + step + "  subProgress" + subProgress + " data=" + data );
        for(UploadEventListener listener : listeners) {
            if(step == 32770) {
                listener.onStart();
            } else if(step == 3) {
                listener.onSuccess(data);
            } else if(step == 32792) {
                listener.onCancel();
            } else if(step == 32776) {
                // This branch sits inside the loop, so clearAll and onUploadCompleted run once for
                // each registered listener.
                listener.onStart();
                RecordSessionManager.getInstance().clearAll();
                VideoUploader.getInstance().onUploadCompleted();
            } else if ((step & 0x4000) == 0x4000) {
                // Integer.MIN_VALUE is passed on when data carries no errorCode.
                int errorCode = data.getInt("errorCode", Integer.MIN_VALUE);
                listener.onRetry(errorCode);
            } else {
                listener.onProgress(subProgress);
            }
        }
        // A code with bit 0x4000 set ends the current upload even when no listener is registered.
        if ((step & 0x4000) == 0x4000) {
            VideoUploader.getInstance().onUploadCompleted();
        }
        if (uploadView != null) {
            uploadView.updateStatus(step, subProgress, data);
        } else {
            // Clear session data any way.
            if (step == 32776) {
                RecordSessionManager.getInstance().clearAll();
                VideoUploader.getInstance().onUploadCompleted();
            }
        }
    }

    /**
     * Starts the next queued session with isPre false; used after a re-queue and after a failed
     * start.
     */
    private void scheduleUpload() {
        startUpload(false);
    }

    /**
     * Appends the session and starts with isPre true. If an upload is already running, the session
     * stays queued until a later startUpload call finds the uploader idle.
     */
    public void enqueue(RecordSession session) {
        synchronized (pendingSessions) {
            pendingSessions.add(session);
        }
        startUpload(true);
    }

    /**
     * A reUpload session goes to the head of the queue, so it is the next one taken.
     */
    public final void enqueue(RecordSession session, boolean reUpload) {
        synchronized (pendingSessions) {
            if (reUpload) {
                pendingSessions.add(0, session);
            } else {
                pendingSessions.add(session);
            }
        }
        scheduleUpload();
    }

    /**
     * Takes the head session only when idle and the queue is non-empty. It resets progressBundle,
     * stepProgress and the per-task APM state, then submits a runner. A null head or any exception
     * clears the busy flag and moves on to the next queued session.
     */
    public void startUpload(boolean isPre) {
        boolean value = DKConfigHelper.getInt("opus_publish_task_report", 1) == 1;
        apmEnabled = value;
        if(!isUploading() && pendingSessions != null && !pendingSessions.isEmpty()) {
            progressBundle.putBoolean("Failed", false);
            FanxingLogger.debug("VideoUploader", "startUpload");
            // The busy flag is set before the session is removed, and each failure branch below
            // sets it back.
            uploading.getAndSet(true);
            try {
                currentSession = pendingSessions.remove(0);
                if(currentSession != null) {
                    progressBundle.clear();
                    stepProgress.clear();
                    resetApm();
                    if (taskRunner == null) {
                        // isPre and the session reach the runner only when it is built; a later
                        // start of the same session reuses it and cancels the previous future.
                        taskRunner = new UploadTaskRunner(taskListener, currentSession, isPre);
                    } else {
                        // The reused runner is stopped and wired to taskListener again before the
                        // previous future is cancelled.
                        taskRunner.stop();
                        taskRunner.attachView(taskListener);
                        if (uploadFuture != null) {
                            boolean cancelled = uploadFuture.cancel(true);
                            FanxingLogger.debug("VideoUploader", "  startUpload cancel pre ="+cancelled);
                        }
                        // When the head is a different session, the old runner is recycled and
                        // replaced; otherwise the stopped runner is resubmitted for the same
                        // session.
                        if (taskRunner.getSession() != currentSession) {
                            releaseTaskRunner();
                            taskRunner = new UploadTaskRunner(taskListener, currentSession, isPre);
                        }
                    }
                    // Runs on the worker thread; the runner's results come back through
                    // taskListener.onUploadResult.
                    uploadFuture = executor.submit(taskRunner);
                } else {
                    uploading.getAndSet(false);
                    // A null entry is skipped: the flag is cleared and the next session, if there
                    // is one, is started.
                    if (pendingSessions != null && !pendingSessions.isEmpty()) {
                        scheduleUpload();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                uploading.getAndSet(false);
                if (pendingSessions != null && !pendingSessions.isEmpty()) {
                    scheduleUpload();
                }
            }
        }
    }

    /**
     * Begins the session-wide publish APM event through the listener.
     */
    public void initApm() {
        if (taskListener != null) {
            taskListener.initApm();
        }
    }

    /**
     * Clears only the per-task timing and the failure flag; the publish APM event is left running.
     */
    public void resetApm() {
        if (taskListener != null) {
            taskListener.resetApm();
        }
    }

    /**
     * Given to every UploadTaskRunner. It turns task results into progress and APM events, and its
     * APM methods are synchronized on this listener object.
     */
    private UploadTaskListener taskListener = new UploadTaskListener() {
        boolean taskFailed;
        private KanApmBuilder apmBuilder;
        // Makes apmBuilder end at most once; while true, onResult sends nothing until initApm or
        // updatePublishCount clears it.
        private boolean errorReported = false;
        // The start time of each task id from SystemClock.elapsedRealtime, read in onTaskFinish to
        // time that task.
        private ConcurrentHashMap<Integer, Long> taskStartTimes = new ConcurrentHashMap<>();

        boolean debugEnabled = false;

        @Override
        public boolean isUploading() {
            // getInt returns 0 when no step is stored, so before the first result this reports
            // false.
            int currentStep = progressBundle.getInt(stepKey);
            FanxingLogger.debug("VideoUploader", "current status enable ? :" + ((currentStep & 0x8000) == 0x8000) +",step = " + currentStep);
            // Busy when bit 0x8000 is set, or when both bits of 6 are set, in the last stored
            // step.
            return ((currentStep & 0x8000) == 0x8000)
            || (currentStep & 6) == 6;
        }

        @Override
        public void onTaskPrepared(Task task) {
            // no-op
        }

        // Converts the step's sub-progress into the overall percent and stores step, percent and
        // the Failed flag in progressBundle. It then merges data in and dispatches the combined
        // bundle. For example, a step with low byte 2 and subProgress 50 records 30 for key 2,
        // which gives 50 percent.
        @Override
        public synchronized void onUploadResult(int step, int subProgress, Bundle data) {
            updateStepProgress(step, subProgress);
            int curProgress = calculatePercent();
            FanxingLogger.debug("VideoUploader", "upload real progress= " + curProgress);
            progressBundle.putInt(stepKey, step);
            progressBundle.putInt(progressKey, curProgress);
            // Failed is only ever set true here; startUpload sets it back to false.
            if (taskRunner != null && taskRunner.getTaskBus() != null) {
                if (taskRunner.getTaskBus().isFailed()) {
                  progressBundle.putBoolean("Failed" ,true);
                }
            }

            if (data != null) {
                // putAll runs after step and progress are written, so keys in data with the same
                // names override them.
                progressBundle.putAll(data);
            }
            dispatchProgress(step, curProgress, progressBundle);

        }

        @Override
        public synchronized void resetApm() {
            if (!debugEnabled) {
                FanxingLogger.debug("TASK_APM ", " initApm ");
                taskFailed = false;
                if (taskStartTimes != null) {
                    taskStartTimes.clear();
                }
            }
        }
        @Override
        public synchronized void initApm() {
            if (!debugEnabled) {
                FanxingLogger.debug("TASK_APM ", " initApm ");
                errorReported = false;
                // Starts the publish APM event with param sf set to 1; onResult ends it as a
                // failure.
                apmBuilder = new KanApmBuilder(ApmDataEnum.APM_FX_SV_PUB_UPLOAD)
                        .addParam("sf", "1")
                        .start();
            }
        }

        // Ends the publish APM event as a failure once per attempt. When a runner exists, each
        // such error also increments the session's mPubCnt.
        @Override
        public synchronized <T> void onResult(T code, int type) {
            if (!debugEnabled) {
                if (apmBuilder != null && !errorReported) {
                    if (taskRunner != null) {
                        FanxingLogger.debug("TASK_APM ", " onApmError ");
                        // Only the first publish attempt of a session is reported.
                        if (currentSession.mPubCnt <= 0) {
                            apmBuilder.setErrorCodeValue(code)
                                    .setErrorType(type)
                                    .setSuccessful(false)
                                    .end();
                        }
                        if (currentSession != null) {
                            currentSession.mPubCnt++;
                            // After more than five counted failures, DebugActivity.debugTask is
                            // set to 0.
                            if (currentSession.mPubCnt > 5) {
                                DebugActivity.debugTask = 0;
                            }
                        }

                    }
                }
                // Set even when nothing was sent, so a second error in the same attempt is
                // ignored.
                errorReported = true;
            }
        }

        @Override
        public synchronized void onTaskStart(Task task) {
            // Records when each task id starts; a task id seen again overwrites its earlier start
            // time.
            if (!debugEnabled && task != null && taskStartTimes != null) {
                // After the first failed task, no further task timing is recorded until resetApm
                // or updatePublishCount.
                if (taskFailed) {
                    return;
                }
                if (!apmEnabled) {
                    return;
                }
                int taskId = task.getTaskId();
                FanxingLogger.debug("TASK_APM ", " onTaskStartApm " + task.getName() + ", taskId =" + taskId);
                taskStartTimes.put(taskId, SystemClock.elapsedRealtime());
            }
        }

        @Override
        public synchronized void onTaskFinish(Task task) {
            if (!debugEnabled && task != null && taskStartTimes != null) {
                if (taskFailed) {
                    return;
                }
                if (!apmEnabled) {
                    return;
                }
                // Successful tasks that finished almost instantly are not reported.
                if (task.isSuccess() && (task.getCostTime() < 10)) {
                    return;
                }
                int taskId = task.getTaskId();
                Long startTime = taskStartTimes.get(taskId);
                // A task whose start was not recorded, because it began while timing was off, is
                // not reported.
                if (startTime != null && startTime > 0) {
                    if (!task.isSuccess()) {
                        taskFailed = true;
                    }
                    // Maps the task id to the stats type; for example, id 21 gives 7, and ids not
                    // listed keep 0.
                    int type = 0;
                    switch (taskId) {
                        case 2:
                            type = 1;
                            break;
                        case 13:
                            type = 2;
                            break;
                        case 14:
                            type = 3;
                            break;
                        case 16:
                            type = 4;
                            break;
                        case 19:
                            type = 5;
                            break;
                        case 20:
                            type = 6;
                            break;
                        case 21:
                            type =7;
                            break;
                        case 15:
                            type =8;
                            break;
                        case 17:
                            type =9;
                            break;
                    }

                    // Reports to stats first, then sends a per-task APM event timed from
                    // startTime, with the task id as para.
                    StatsReporter.reportPublishProgress(type, task.isSuccess(), task.getErrorCode());

                    String errorMsg;
                    if (debugEnabled) {
                         errorMsg = "err taskId = " + taskId;
                        CustomToast.makeToast(AppFacade.getApplication(), errorMsg);
                    }

                    FanxingLogger.debug("TASK_APM ",
                            " onTaskFinishApm " + task.getName() + ", taskId =" + taskId + " isSuccess = " + task.isSuccess() + "startTime " + startTime);
                    KanApmBuilder builder = new KanApmBuilder(ApmDataEnum.APM_FX_SV_PUB_UPLOAD_TASK);
                    builder.startWithTime(startTime);
                    builder.setErrorCodeValue(task.getErrorCode() + task.getErrorMsg())
                            .addParam("para", taskId+"")
                            .setSuccessful(task.isSuccess())
                            .end();
                }
                // Task 17 marks the error as reported, so a later onResult sends nothing.
                if (taskId == 17) {
                    errorReported = true;
                }
            }
        }

        // Called on a retry. It clears both guards so the new attempt can report an error and time
        // its tasks again.
        @Override
        public synchronized void updatePublishCount(int count) {
            if (!debugEnabled) {
                FanxingLogger.debug("TASK_APM ", " onRetry count= " + count);
                errorReported = false;
                taskFailed = false;
            }
        }

        @Override
        public void onUploadError(Task errorTask) {
            // A failed task that did not report its own error is reported with its code.
            onResult(errorTask.getErrorCode(), 3);
        }

        // The runner and the task creator report through the methods above; nothing calls the
        // plain upload callbacks on this listener.
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(Task task) {
        }

        @Override
        public void onFailure(Task task) {
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Rounds to the nearest whole unit, so 29.6 is stored as 30.
     */
    public void recordStepProgress(int partStep, float subProgress) {
        stepProgress.put(partStep, Math.round(subProgress));
    }

    /**
     * Adds each shown step's recorded progress as a share of totalWeight. With the defaults, key 2
     * at 30 gives 30 / 60 × 100 = 50. The int cast inside the loop drops each part's fraction
     * separately. With no weighted key in the list, each term is 0/0, which the cast turns into 0.
     */
    public int calculatePercent() {
        int percent = 0;
        if(progressSteps == null) {
            setProgressSteps(defaultSteps());
        }
        for(int step : progressSteps) {
            percent = (int)(percent + stepProgress.get(step) / totalWeight * 100);
        }
        return percent;
    }

    /**
     * Recomputes totalWeight from stepWeights, with unweighted keys adding 0; for example, the
     * list [2, 21] gives 120.
     */
    public void setProgressSteps(List<Integer> needShowProgress) {
        this.progressSteps = needShowProgress;
        totalWeight = 0;
        for(int step : needShowProgress) {
            totalWeight += stepWeights.get(step);
        }
    }

    /**
     * Uses the first weight key that matches the step's low byte. It caps subProgress at 100 and
     * stores weight × subProgress / 100, so step 21 at 150 stores 60. A step matching no key
     * leaves progress unchanged.
     */
    private synchronized void updateStepProgress(int step, int subProgress) {
        for (int i = 0; i < stepWeights.size(); i++) {

            int key = stepWeights.keyAt(i);
            if (!matchStep(step, key)) continue;

            FanxingLogger.debug("VideoUploader", "jdoe:onTaskProgress step =" + step + " subProgress= " + subProgress + " key =" + key);
            if(subProgress > 100) subProgress = 100;
            float progressPart = stepWeights.get(key) * 0.01f * subProgress;
            recordStepProgress(key, progressPart);
            break;
        }
    }

    public boolean hasActiveView() {
        return uploadView != null && uploadView.isShowing();
    }

    // The low byte of a step code identifies the task it belongs to.
    private boolean matchStep(int step, int matchedStep) {
        // For example, step 0x4002 has low byte 2, so it updates key 2.
        return (step & 0xff) == matchedStep;
    }

    public final boolean isUploading() {
        FanxingLogger.debug("VideoUploader", "uploader is uploading ? " + uploading.get() + ". remaining task:" + pendingSessions.size());
        return uploading.get();
    }

    /**
     * Reports false while there is no runner or task bus.
     */
    public boolean isTaskWaiting() {
        return (taskRunner != null && taskRunner.getTaskBus() != null) ? taskRunner.getTaskBus().hasCurrentTask() : false;
    }

    public boolean isTaskFailed() {
        return (taskRunner != null && taskRunner.getTaskBus() != null) ? taskRunner.getTaskBus().isFailed() : false;
    }

    /**
     * Clears only the busy flag; the queue is not advanced here, so the next session waits for
     * another startUpload call.
     */
    public final void onUploadCompleted() {
        FanxingLogger.debug("VideoUploader", "uploadCompleted");
        uploading.getAndSet(false);
    }

    /**
     * Clears progress and the shown step list, so calculatePercent falls back to the defaults. It
     * then marks the uploader idle, recycles the runner and cancels the future. The pending queue
     * and progressBundle are left as they are. Returns true when there is no future or it was
     * already cancelled.
     */
    public final boolean stop() {
        if(stepProgress != null) {
            stepProgress.clear();
        }

        progressSteps = null;
        uploading.getAndSet(false);
        releaseTaskRunner();
        boolean result = true;
        if(uploadFuture != null && !uploadFuture.isCancelled()) {
            result = uploadFuture.cancel(true);
            FanxingLogger.debug("VideoUploader", "stop current future." + result);
        }
        return result;
    }

    /**
     * Recycles and drops the runner, so the next startUpload builds a new one.
     */
    public final void releaseTaskRunner() {
        if(taskRunner != null) {
            taskRunner.recycle();
        }
        taskRunner = null;
    }

    /**
     * Resets the task bus for another run when a runner with a bus exists; attachView calls this.
     */
    public void refreshView() {
        if(taskRunner != null && taskRunner.getTaskBus() != null) {
            taskRunner.getTaskBus().resetForRun();
        }
    }
}
