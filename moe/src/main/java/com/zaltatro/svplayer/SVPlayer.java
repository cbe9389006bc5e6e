/*
 * Each instance decides at construction whether the engine is usable and, if so, keeps one native
 * handle for its whole life. Every forwarding call passes that handle, and stop is the one place
 * that frees it and sets it to 0. Events cross threads in two steps: postEventFromNative only
 * posts, and dispatch, run later on the main looper, reads whichever listener field is current
 * then and maps the event code to one callback. Getters fall back to 0, or to null for the
 * comment, when the engine is absent.
 */
package com.zaltatro.svplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.media.annotations.CalledByNative;

/**
 * The Java side of the native player engine (a device here: its library is not part of this build).
 * Calls go to the engine's native methods; the engine reports back through {@link #postEventFromNative},
 * on the main thread. Without the engine, prepareAsync reports {@link #ERROR_ENGINE_UNAVAILABLE}
 * to the error listener and the other calls do nothing.
 */
public class SVPlayer implements IVideoPlayer {

    private static final String TAG = "SVPlayer";

    /**
     * Event codes the engine passes as what; dispatch turns each into one listener call. For
     * example, what 3 with arg1 40 becomes onBufferingUpdate(this, 40), and what 5 with arg1 1 and
     * arg2 2 becomes onBufferingStart(this, 1, 2).
     */
    public static final int EVENT_PREPARED = 1;
    public static final int EVENT_COMPLETION = 2;
    public static final int EVENT_BUFFERING_UPDATE = 3;
    public static final int EVENT_SEEK_COMPLETE = 4;
    public static final int EVENT_BUFFERING_START = 5;
    public static final int EVENT_BUFFERING_END = 6;
    public static final int EVENT_FIRST_FRAME_RENDER = 7;
    public static final int EVENT_FIRST_FRAME_DEMUX = 8;
    public static final int EVENT_STOPPED = 9;
    public static final int EVENT_INFO = 10;
    /**
     * Errors carry their cause in arg1 and arg2, which reach onError as what and extra.
     */
    public static final int EVENT_ERROR = 100;
    /**
     * Sent as arg1 of EVENT_ERROR, with extra 0, when prepareAsync finds no engine.
     */
    public static final int ERROR_ENGINE_UNAVAILABLE = -1;

    /**
     * Computed in the field initializer, before the constructor body runs, so the constructor can
     * test it; JniUtils caches a successful load, so later instances skip the loading.
     */
    private final boolean available = JniUtils.loadLibrarys();
    /**
     * Bound to the main looper whatever thread builds the player, so every listener runs on the
     * main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds 0 while no engine is present and again after stop; only stop and getPlayState check
     * for 0, and the other calls pass the value on as it is.
     */
    private long nativeContext;

    private OnPreparedListener preparedListener;
    private OnFirstFrameRenderListener firstFrameRenderListener;
    private OnFirstFrameDemuxListener firstFrameDemuxListener;
    private OnCompletionListener completionListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnBufferingUpdateListener bufferingUpdateListener;
    private OnStoppedListener stoppedListener;

    public SVPlayer() {
        if (available) {
            nativeContext = nativeSetup();
        }
    }

    /** Called by the engine, on any thread; delivered on the main thread. */
    @CalledByNative
    void postEventFromNative(final int what, final int arg1, final int arg2) {
        // Only posts; the callback runs later, so a listener set on the main thread right after
        // prepareAsync still receives the engine-unavailable error.
        handler.post(() -> dispatch(what, arg1, arg2));
    }

    /**
     * A null listener drops its event silently, and the booleans returned by onInfo and onError
     * are not used.
     */
    private void dispatch(int what, int arg1, int arg2) {
        switch (what) {
            case EVENT_PREPARED: if (preparedListener != null) preparedListener.onPrepared(this); break;
            case EVENT_COMPLETION: if (completionListener != null) completionListener.onCompletion(this); break;
            case EVENT_BUFFERING_UPDATE: if (bufferingUpdateListener != null) bufferingUpdateListener.onBufferingUpdate(this, arg1); break;
            case EVENT_BUFFERING_START: if (bufferingUpdateListener != null) bufferingUpdateListener.onBufferingStart(this, arg1, arg2); break;
            case EVENT_BUFFERING_END: if (bufferingUpdateListener != null) bufferingUpdateListener.onBufferingEnd(this, arg1); break;
            case EVENT_SEEK_COMPLETE: if (seekCompleteListener != null) seekCompleteListener.onSeekComplete(this); break;
            case EVENT_FIRST_FRAME_RENDER: if (firstFrameRenderListener != null) firstFrameRenderListener.onFirstFrameRender(this); break;
            case EVENT_FIRST_FRAME_DEMUX: if (firstFrameDemuxListener != null) firstFrameDemuxListener.onFirstFrameDemux(this); break;
            case EVENT_STOPPED: if (stoppedListener != null) stoppedListener.onStopped(this); break;
            case EVENT_INFO: if (infoListener != null) infoListener.onInfo(this, arg1, arg2); break;
            case EVENT_ERROR: if (errorListener != null) errorListener.onError(this, arg1, arg2); break;
            // Codes outside the table are logged and otherwise ignored.
            default: PlayerLog.w(TAG, "unknown event " + what);
        }
    }

    @Override
    public void setDataSource(Context context, PlayerParam p) {
        // The parameter object only has to be non-null when the engine is present, since its
        // fields are read only then; the context is not used.
        if (available) nativeSetDataSource(nativeContext, p.path, p.useHardware, p.useExternalClock, p.playVideoOnly);
    }

    @Override
    public void prepare() {
        // Does not block: it behaves exactly like prepareAsync, so readiness still arrives through
        // onPrepared.
        prepareAsync();
    }

    @Override
    public void prepareAsync() {
        if (available) {
            nativePrepareAsync(nativeContext);
        } else {
            PlayerLog.e(TAG, "prepareAsync: the native player engine is not available");
            // Goes through the same posting path as engine events, so the error reaches the
            // listener on the main thread after this method returns.
            postEventFromNative(EVENT_ERROR, ERROR_ENGINE_UNAVAILABLE, 0);
        }
    }

    @Override
    public void start() {
        if (available) nativeStart(nativeContext);
    }

    @Override
    public void pause() {
        if (available) nativePause(nativeContext);
    }

    /** Stops and frees the engine's player; this object is not used again. */
    @Override
    public void stop() {
        // The handle check makes a second stop a no-op.
        if (available && nativeContext != 0) {
            nativeStop(nativeContext);
            // Stop comes before release, and the handle is cleared right after, so no later check
            // finds the freed player.
            nativeRelease(nativeContext);
            nativeContext = 0;
        }
    }

    @Override
    public int getPlayState() {
        // 0 stands for both no engine and a released player.
        return available && nativeContext != 0 ? nativeGetPlayState(nativeContext) : 0;
    }

    @Override
    public void seekTo(int positionMs) {
        seekTo(positionMs, 0);
    }

    @Override
    public void seekTo(int positionMs, int mode) {
        if (available) nativeSeekTo(nativeContext, positionMs, mode);
    }

    @Override
    public long getDuration() {
        // Without the engine, the duration, position and bit rate all read 0.
        return available ? nativeGetDuration(nativeContext) : 0;
    }

    @Override
    public long getCurrentPosition() {
        return available ? nativeGetCurrentPosition(nativeContext) : 0;
    }

    @Override
    public long getBitRate() {
        return available ? nativeGetBitRate(nativeContext) : 0;
    }

    @Override
    public String getComment() {
        return available ? nativeGetComment(nativeContext) : null;
    }

    @Override
    public int getVideoWidth() {
        return available ? nativeGetVideoWidth(nativeContext) : 0;
    }

    @Override
    public int getVideoHeight() {
        return available ? nativeGetVideoHeight(nativeContext) : 0;
    }

    @Override
    public boolean setSurface(Surface surface, int width, int height) {
        // Short-circuits to false without calling native code when the engine is absent.
        return available && nativeSetSurface(nativeContext, surface, width, height);
    }

    @Override
    public void releaseSurface() {
        if (available) nativeReleaseSurface(nativeContext);
    }

    @Override
    public void setVolume(float gain) {
        if (available) nativeSetVolume(nativeContext, gain);
    }

    @Override
    public void setClockPts(long pts) {
        if (available) nativeSetClockPts(nativeContext, pts);
    }

    @Override
    public void onSurfaceTextureSizeChanged(int width, int height) {
        if (available) nativeSurfaceSizeChanged(nativeContext, width, height);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener l) { preparedListener = l; }

    @Override
    public void setOnFirstFrameRenderListener(OnFirstFrameRenderListener l) { firstFrameRenderListener = l; }

    @Override
    public void setOnFirstFrameDemuxListener(OnFirstFrameDemuxListener l) { firstFrameDemuxListener = l; }

    @Override
    public void setOnCompletionListener(OnCompletionListener l) { completionListener = l; }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener l) { seekCompleteListener = l; }

    @Override
    public void setOnErrorListener(OnErrorListener l) { errorListener = l; }

    @Override
    public void setOnInfoListener(OnInfoListener l) { infoListener = l; }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { bufferingUpdateListener = l; }

    @Override
    public void setOnStoppedListener(OnStoppedListener l) { stoppedListener = l; }

    /**
     * Creates the engine's player and returns its handle, which every other native method takes as
     * its first argument.
     */
    private native long nativeSetup();

    private native void nativeSetDataSource(long ctx, String path, boolean useHardware, boolean useExternalClock, boolean playVideoOnly);

    private native void nativePrepareAsync(long ctx);

    private native void nativeStart(long ctx);

    private native void nativePause(long ctx);

    private native void nativeStop(long ctx);

    private native void nativeRelease(long ctx);

    private native int nativeGetPlayState(long ctx);

    private native void nativeSeekTo(long ctx, int positionMs, int mode);

    private native long nativeGetDuration(long ctx);

    private native long nativeGetCurrentPosition(long ctx);

    private native long nativeGetBitRate(long ctx);

    private native String nativeGetComment(long ctx);

    private native int nativeGetVideoWidth(long ctx);

    private native int nativeGetVideoHeight(long ctx);

    private native boolean nativeSetSurface(long ctx, Surface surface, int width, int height);

    private native void nativeReleaseSurface(long ctx);

    private native void nativeSetVolume(long ctx, float gain);

    private native void nativeSetClockPts(long ctx, long pts);

    private native void nativeSurfaceSizeChanged(long ctx, int width, int height);
}
