/*
 * Routes video player callbacks to the app. Each IMediaPlayerListener callback may log on the
 * thread that called it, then posts the matching abstract handle* hook to the Handler given to the
 * constructor. Subclass logic therefore runs on that handler's thread, after the player's callback
 * has already returned. For prepared, first-frame-render and error events, every
 * PlayerStatusListener in a static, string-keyed map is also notified, after the subclass hook has
 * run. An error whose what code is 20 also switches hardware video decoding off app-wide before
 * handleError runs.
 */
package com.zaltatro.moe.video.widget;

import android.os.Handler;

import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.MoePrefs;
import com.zaltatro.svplayer.IVideoPlayer;
import com.zaltatro.svplayer.api.IMediaPlayerListener;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 播放器回调统一处理、状态监听
 */

public abstract class MoePlayerListener implements IMediaPlayerListener {

    /**
     * Callback for outside observers, registered through addStatusListener. It hears only three
     * events, and it hears them after the subclass's own handle* hook for the same event has run
     * on the handler thread.
     */
    public static interface PlayerStatusListener {
        public void onPrepared();

        public void onFirstFrame();

        public void onError();
    }

    private Handler handler;
    /**
     * Static, so one map is shared by every MoePlayerListener instance. A registered listener is
     * notified for events from any player that uses any subclass, and it stays registered until
     * removeStatusListener is called with its key. Notification follows HashMap order, not
     * registration order.
     */
    private static HashMap<String, PlayerStatusListener> statusListeners = new HashMap<>();

    /**
     * The handler must be non-null, because every callback posts to it. Its looper decides which
     * thread runs the handle* hooks and the status listener notifications.
     */
    public MoePlayerListener(Handler handler) {
        this.handler = handler;
    }

    /**
     * Putting a listener under a key that is already in use replaces the previous listener, so
     * each key holds at most one listener.
     */
    public static void addStatusListener(String key, PlayerStatusListener videoPlayerStatusListener) {
        statusListeners.put(key, videoPlayerStatusListener);
    }

    /**
     * Does nothing if the key is absent. Calling add or remove from inside a listener's
     * notification changes the map during iteration, and the HashMap iterator then throws
     * ConcurrentModificationException.
     */
    public static void removeStatusListener(String key) {
        statusListeners.remove(key);
    }

    @Override
    public void onInfo(final IVideoPlayer iVideoPlayer, final int what, final int extra) {
        if (KGLog.isDebug()) {
            KGLog.d("MoeSvpalyerListener", "onInfo what:" + what + "  extra:" + extra);
        }
        // Posting instead of calling directly moves the hook off the player's callback thread. The
        // what and extra values are captured as final parameters, so the runnable sees the values
        // from the time of the call.
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleInfo(iVideoPlayer, what, extra);
            }
        });
    }

    @Override
    public void onBufferingStart(final IVideoPlayer iVideoPlayer, final int mediaType, final int bufferType) {
        if (KGLog.isDebug()) {
            KGLog.d("MoeSvpalyerListener", "onBufferingStart mediaType:" + mediaType + "  bufferType:" + bufferType);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleBufferingStart(iVideoPlayer, mediaType, bufferType);
            }
        });
    }

    @Override
    public void onBufferingEnd(final IVideoPlayer iVideoPlayer, final int mediaType) {
        if (KGLog.isDebug()) {
            KGLog.d("MoeSvpalyerListener", "onBufferingEnd mediaType:" + mediaType);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleBufferingEnd(iVideoPlayer, mediaType);
            }
        });
    }

    @Override
    public void onBufferingUpdate(final IVideoPlayer iVideoPlayer, final int percent) {
        if (KGLog.isDebug()) {
            KGLog.d("MoeSvpalyerListener", "onBufferingUpdate percent:" + percent);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleBufferingUpdate(iVideoPlayer, percent);
            }
        });
    }

    @Override
    public void onCompletion(final IVideoPlayer iVideoPlayer) {
        if (KGLog.isDebug()) {
            KGLog.d("MoeSvpalyerListener", "onCompletion");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleCompletion(iVideoPlayer);
            }
        });
    }

    @Override
    public boolean onError(final IVideoPlayer iVideoPlayer, final int what, final int extra) {
        if (KGLog.isDebug()) {
            KGLog.d("MoeSvpalyerListener", "onError what:" + what + "  extra :" + extra);
        }
        // The decoder switch, handleError and the listener fan-out all happen later on the handler
        // thread, in that order.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (what == 20) {//硬解码错误，则前端直接切换到软解
                    // Updates both the in-memory flag and the persisted preference. The switch to
                    // software decoding takes effect in this session and also survives a restart.
                    MyApplication.isVideoHardwareDeCode = false;
                    MoePrefs.putSharedBoolean(MyApplication.getContext(), "KEY_VIDEO_HARDWARE_DECODER", false);
                }
                // The subclass's boolean result is discarded, because it is produced after onError
                // has already returned to the player.
                handleError(iVideoPlayer, what, extra);

                // Status listeners hear only that an error happened. The what and extra codes are
                // not passed on to them.
                if (statusListeners != null && statusListeners.size() > 0) {
                    Iterator<PlayerStatusListener> iterator = statusListeners.values().iterator();
                    while (iterator.hasNext()) {
                        iterator.next().onError();
                    }
                }
            }
        });
        // Always reports false to the player, whatever handleError later decides, because the
        // answer has to be given before the posted work runs.
        return false;
    }

    @Override
    public void onPrepared(final IVideoPlayer iVideoPlayer) {
        if (KGLog.isDebug()) {
            // Logs the name of the player's calling thread. The posted work below runs on the
            // handler's thread instead.
            KGLog.d("MoeSvpalyerListener", "onPrepared Thead:" + Thread.currentThread().getName());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The subclass's prepare handling runs before any status listener hears
                // onPrepared.
                handlePrepared(iVideoPlayer);
                if (statusListeners != null && statusListeners.size() > 0) {
                    Iterator<PlayerStatusListener> iterator = statusListeners.values().iterator();
                    while (iterator.hasNext()) {
                        iterator.next().onPrepared();
                    }
                }
            }
        });
    }


    @Override
    public void onFirstFrameRender(final IVideoPlayer iVideoPlayer) {
        if (KGLog.isDebug()) {
            KGLog.d("MoeSvpalyerListener", "onFirstFrameRender");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // As with prepare, the subclass hook runs first and status listeners then get
                // onFirstFrame, once per render callback.
                handleFirstFrameRender(iVideoPlayer);
                if (statusListeners != null && statusListeners.size() > 0) {
                    Iterator<PlayerStatusListener> iterator = statusListeners.values().iterator();
                    while (iterator.hasNext()) {
                        iterator.next().onFirstFrame();
                    }
                }
            }
        });
    }

    @Override
    public void onSeekComplete(final IVideoPlayer iVideoPlayer) {
        if (KGLog.isDebug()) {
            KGLog.d("MoeSvpalyerListener", "onSeekComplete");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleSeekComplete(iVideoPlayer);
            }
        });
    }

    @Override
    public void onStopped(final IVideoPlayer iVideoPlayer) {
        if (KGLog.isDebug()) {
            KGLog.d("MoeSvpalyerListener", "onStopped");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleStopped(iVideoPlayer);
            }
        });
    }

    @Override
    public void onFirstFrameDemux(final IVideoPlayer iVideoPlayer) {
        if (KGLog.isDebug()) {
            KGLog.d("MoeSvpalyerListener", "onFirstFrameDemux");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleFirstFrameDemux(iVideoPlayer);
            }
        });
    }

    /**
     * Each handle* hook runs on the handler thread with the arguments captured from the matching
     * player callback.
     */
    public abstract void handleInfo(IVideoPlayer iVideoPlayer, int what, int extra);

    public abstract void handleBufferingStart(IVideoPlayer iVideoPlayer, int mediaType, int bufferType);

    public abstract void handleBufferingEnd(IVideoPlayer iVideoPlayer, int mediaType);

    public abstract void handleBufferingUpdate(IVideoPlayer iVideoPlayer, int percent);

    public abstract void handleCompletion(IVideoPlayer iVideoPlayer);

    /**
     * Its return value is ignored by onError.
     */
    public abstract boolean handleError(IVideoPlayer iVideoPlayer, int what, int extra);

    public abstract void handlePrepared(IVideoPlayer iVideoPlayer);

    public abstract void handleFirstFrameRender(IVideoPlayer iVideoPlayer);

    public abstract void handleSeekComplete(IVideoPlayer iVideoPlayer);

    public abstract void handleStopped(IVideoPlayer iVideoPlayer);

    public abstract void handleFirstFrameDemux(IVideoPlayer iVideoPlayer);
}
