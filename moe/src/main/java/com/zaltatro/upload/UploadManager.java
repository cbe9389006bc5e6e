/*
 * Runs uploads through one process-wide instance. init supplies the Application and an
 * UploadQueue, which holds the pending and running lists and does the actual start and cancel.
 * Enqueuing adds to pending, tells listeners, then calls startNextUpload, which moves at most one
 * pending upload into running. The inner dispatcher forwards each event to the listener registered
 * under the upload's id. Its finish callback also removes the upload from the queue and starts the
 * next one, which keeps the queue draining. init must run first, or queue and context access
 * throws IllegalArgumentException.
 */
package com.zaltatro.upload;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.apmlib.common.NetworkUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.upload.listener.UploadListener;
import com.zaltatro.upload.model.BaseUpload;
import com.zaltatro.upload.model.UploadQueue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class UploadManager {

    private UploadQueue queue;
    private Application application;

    public ListenerDispatcher dispatcher = new ListenerDispatcher();

    private UploadManager() {}

    /**
     * The holder class is loaded on the first getInstance call, and JVM class initialization
     * creates the instance exactly once, even across threads.
     */
    private static class InstanceHolder {
        private static final UploadManager instance = new UploadManager();
    }

    public static UploadManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Gives the dispatcher out as a plain UploadListener; UploadQueue reports its events through
     * it.
     */
    public UploadListener getDispatcher() {
        return dispatcher;
    }

    /**
     * Keeps one listener per id, so registering again replaces the old one. Events are matched by
     * upload.uploadId, so workId must equal the upload's uploadId to hear anything.
     * ConcurrentHashMap rejects a null listener with NullPointerException.
     */
    public void addListener(long workId, UploadListener listener) {
        dispatcher.register(workId, listener);
    }

    public void removeListener(long workId) {
        dispatcher.unregister(workId);
    }

    /**
     * 初始化
     */
    public void init(Application application, UploadQueue uploadEngine) {
        // A later call replaces the queue without checks; pending and running uploads live in the
        // old queue object and are not carried over.
        this.application = application;
        this.queue = uploadEngine;

    }

    private Context getContext() {
        if (application == null) {
            throw new IllegalArgumentException("SVUploadManager Not initialized yet");
        }
        return application;
    }

    private UploadQueue getQueue() {
        if (queue == null) {
            throw new IllegalArgumentException("SVUploadManager Not initialized yet");
        }
        return queue;
    }

    /**
     * 入队
     */
    public synchronized void addUploadWithNetworkCheck(BaseUpload upload, boolean checkNetwork, boolean reset) {
        addUploadTask(upload, checkNetwork, reset, false);
    }

    /**
     * 加入上传
     */
    public synchronized void addUploadTask(BaseUpload upload, boolean checkNetwork, boolean reset, boolean isAddStorage) {
        if (upload != null)
            LogUtils.debugFormat("UploadManager add  checkNetwork=%s,reset=%s,upload=%s,isAddStorage=%b", checkNetwork, reset,
                    upload.toString(), isAddStorage);
        // When checkNetwork is true, the upload is queued only on Wi-Fi, and otherwise goes to
        // showNetworkError without being queued. When it is false, the upload is queued whatever
        // the connectivity.
        if (checkNetwork && !NetworkUtils.isWifiConnected(getContext())) {
            showNetworkError(upload, reset);
        } else {
            enqueueUpload(upload);
        }
    }

    private void showNetworkError(final BaseUpload upload, boolean reset) {
        // Reached only without Wi-Fi: if another network is up, a Runnable is posted on the shared
        // handler 500 ms later; with no network, a short toast is shown.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            AppFacade.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 500);
        } else {
            Toast.makeText(getContext(), "请检查网络!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adding first lets startNextUpload see the new entry, but pollPending takes the head, so the
     * upload started may be an older one.
     */
    public synchronized void enqueueUpload(BaseUpload upload) {
        getQueue().addUpload(upload);
        if (dispatcher != null) {
            dispatcher.onUploadAdded(upload);
        }
        startNextUpload();
    }

    /**
     * 开始下一个上传
     */
    public synchronized void startNextUpload() {
        // Declared outside the try so the catch can report an upload already taken off pending.
        BaseUpload nextUpload = null;
        try {
            LogUtils.debugFormat("LzUploadManager run threadId=%s", Thread.currentThread().getName());
            // No start while five or more uploads run, or while any running upload has
            // isConcurrent false. For example, four concurrent uploads running still lets one more
            // start, while two running with one serial blocks all starts. The next upload's own
            // flag isn't checked, so a serial upload can start beside others and only blocks later
            // starts.
            if (getRunningQueue().size() >= 5 || getQueue().hasSerialUpload()) {
                return;
            }
            nextUpload = getQueue().pollPending();
            if (nextUpload != null) {
                startUpload(nextUpload);
            }
        } catch (Exception ex) {
            // A failure before the poll, such as an uninitialized manager, leaves nextUpload null
            // and is swallowed. Otherwise the upload is reported failed with retry false and
            // reason 0, then marked failed; it is already out of pending and may already be in
            // running.
            if (nextUpload != null && dispatcher != null) {
                dispatcher.onUploadFailed(nextUpload, false, ex.getMessage(), 0);
                nextUpload.failedUpload();
            }
        }
    }

    /**
     * 正在执行的queue
     */
    public LinkedBlockingQueue<BaseUpload> getRunningQueue() {
        return getQueue().getRunningQueue();
    }

    /**
     * 取消上传
     */
    public void cancelUpload(long uploadId) {
        LogUtils.debugFormat("UploadManager cancel uploadId= %d", uploadId);
        // Running uploads are searched before pending ones; an unknown id does nothing.
        BaseUpload upload = getQueue().findUpload(uploadId);
        if (upload != null) {
            getQueue().cancel(upload);
            if (dispatcher != null) {
                dispatcher.onUploadCancelled(upload);
            }
        }

    }

    /**
     * 开始上传
     */
    private void startUpload(BaseUpload upload) {
        // The upload was already polled from pending, so a null or paused one is dropped here
        // rather than put back.
        if (upload == null || upload.getUploadStatus() == BaseUpload.STATUS_PAUSED) {
            return;
        }

        LogUtils.debugFormat("UploadManager startUpload mBaseUpload=%s", upload);

        // An id of 0 makes resetUpload(true) clear progress and status, and the upload is neither
        // started nor counted as running.
        if (upload.uploadId == 0) {
            upload.resetUpload(true);
            return;
        }

        // Listeners get onUploadStarted before the queue's start runs. The upload counts as
        // running until it finishes.
        if (dispatcher != null) {
            dispatcher.onUploadStarted(upload);
        }

        // Added before start so the five-slot limit and the serial check already count it while
        // start runs.
        getRunningQueue().add(upload);
        getQueue().start(upload);
    }

    /**
     * 监听
     */
    private class ListenerDispatcher implements UploadListener {

        private Map<Long, UploadListener> listeners = new ConcurrentHashMap<>();

        void register(long workId, UploadListener listener) {
            listeners.put(workId, listener);
        }

        void unregister(long workId) {
            listeners.remove(workId);
        }

        /**
         * Each callback looks up the listener by uploadId and forwards only when one is
         * registered; null uploads and unregistered ids are ignored.
         */
        @Override
        public void onUploadUpdated(BaseUpload upload) {
            if (upload != null) {
                UploadListener listener = listeners.get(upload.uploadId);
                if (listener != null) {
                    listener.onUploadUpdated(upload);
                }
            }
        }

        @Override
        public void onUploadFailed(BaseUpload upload, boolean retry, String cause, int reason) {
            if (upload != null) {
                UploadListener listener = listeners.get(upload.uploadId);
                if (listener != null) {
                    listener.onUploadFailed(upload, retry, cause, reason);
                }
            }
        }

        @Override
        public void onUploadStarted(BaseUpload upload) {
            if (upload != null) {
                UploadListener listener = listeners.get(upload.uploadId);
                if (listener != null) {
                    listener.onUploadStarted(upload);
                }
            }
        }

        @Override
        public void onUploadRemoved(BaseUpload upload) {
            if (upload != null) {
                UploadListener listener = listeners.get(upload.uploadId);
                if (listener != null) {
                    listener.onUploadRemoved(upload);
                }
            }
        }

        @Override
        public void onUploadProgress(BaseUpload upload, float total, float current) {
            if (upload != null) {
                UploadListener listener = listeners.get(upload.uploadId);
                if (listener != null) {
                    listener.onUploadProgress(upload, total, current);
                }
            }
        }

        @Override
        public void onUploadCancelled(BaseUpload upload) {
            if (upload != null) {
                UploadListener listener = listeners.get(upload.uploadId);
                if (listener != null) {
                    listener.onUploadCancelled(upload);
                }
            }
        }

        @Override
        public void onUploadSuccess(BaseUpload upload) {
            if (upload != null) {
                UploadListener listener = listeners.get(upload.uploadId);
                if (listener != null) {
                    listener.onUploadSuccess(upload);
                }
            }
        }

        @Override
        public void onUploadFinished(BaseUpload upload) {
            if (upload != null) {
                UploadListener listener = listeners.get(upload.uploadId);
                if (listener != null) {
                    listener.onUploadFinished(upload);
                }
                // After the listener hears of the finish, the upload leaves the queue, which fires
                // onUploadRemoved and cancels it if still running; then the freed slot is filled.
                getQueue().removeUpload(upload);
                UploadManager.getInstance().startNextUpload();
            }
        }

        @Override
        public void onUploadAdded(BaseUpload upload) {
            if (upload != null) {
                UploadListener listener = listeners.get(upload.uploadId);
                if (listener != null) {
                    listener.onUploadAdded(upload);
                }
            }
        }
    }
}
