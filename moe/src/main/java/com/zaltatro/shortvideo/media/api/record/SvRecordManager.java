/*
 * Wraps one MVController, created in the constructor, behind the IRecordManager interface and
 * forwards playback, recording, effect, filter, headset and listener calls to it. init builds the
 * effect wrapper around that controller and the GL surface, then builds the camera wrapper around
 * the effect wrapper, so both wrapper getters return null until init has run. Each forwarding
 * method first checks the controller for null; void calls then do nothing, and getters fall back
 * to 0, -1 or a zero-filled size. A local flag tracks display release: setPlaySource clears it and
 * release sets it.
 */
package com.zaltatro.shortvideo.media.api.record;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;

import com.zaltatro.shortvideo.media.record.MVController;
import com.zaltatro.shortvideo.media.record.RecordCameraWrapper;
import com.zaltatro.shortvideo.media.record.RecordEffectWrapper;
import com.zaltatro.shortvideo.media.record.VideoRecordParam;

public class SvRecordManager implements IRecordManager {

    private static final String TAG = "SvRecordManager";
    /**
     * Created in init and handed to the camera wrapper; null before init.
     */
    private RecordEffectWrapper mRecordEffectWrapper;
    /**
     * Created in init from the effect wrapper; null before init.
     */
    private RecordCameraWrapper mRecordCameraWrapper;
    /**
     * Reported by isDisplayReleased: true after release, and reset to false when a new play source
     * is set.
     */
    private boolean isDisplayReleased = false;
    private MVController mMVController;

    public SvRecordManager() {
        // Built here rather than in init, so playback and listener calls are forwarded even before
        // init is called.
        this.mMVController = new MVController();
    }


    @Override
    public void init(Context context, GLSurfaceView glSurfaceView, boolean enableBeautyBody) {
        // The effect wrapper receives the shared controller and the surface, and it must exist
        // before the camera wrapper that takes it.
        mRecordEffectWrapper = new RecordEffectWrapper(context, mMVController, glSurfaceView, enableBeautyBody);
        // The context is cast to Activity, so passing any other Context type throws
        // ClassCastException here, after the effect wrapper has already been built.
        mRecordCameraWrapper = new RecordCameraWrapper((Activity) context, mRecordEffectWrapper);
    }

    @Override
    public void setPlaySource(String mvPath) {
        if (null != mMVController) {
            mMVController.setPlaySource(mvPath);
        }
        // Cleared even when the controller is null, marking the display as in use again after an
        // earlier release.
        this.isDisplayReleased = false;
    }

    @Override
    public void setPlaySource(String mvPath, long seekMs) {
        if (null == mMVController) {
            return;
        }
        mMVController.setPlaySource(mvPath, seekMs);
        // Reached only when the controller exists; the seek offset is passed on in milliseconds.
        this.isDisplayReleased = false;
    }

    @Override
    public void setAccompanyRecMode(boolean isAccompanyRecMode) {
        if (null == mMVController) {
            return;
        }
        mMVController.isAccompanyRecMode(isAccompanyRecMode);
    }

    @Override
    public void startPlay() {
        if (null == mMVController) {
            return;
        }
        mMVController.startPlay();
    }

    @Override
    public void pausePlay() {
        if (null == mMVController) {
            return;
        }
        mMVController.pausePlay();
    }

    @Override
    public void seekTo(int msec) {
        if (null == mMVController) {
            return;
        }
        mMVController.seekTo(msec);
    }

    @Override
    public void stopPlay() {
        if (null == mMVController) {
            return;
        }
        mMVController.stopPlay();
    }

    @Override
    public void setEffectType(int effectDisplayResultIndex) {
        if (null == mMVController) {
            return;
        }
        mMVController.setVideoEffectType(effectDisplayResultIndex);
    }

    @Override
    public void filterSwitch(String filterA, float valueA, String filterB, float valueB, float deltaPercent) {
        if (null == mMVController) {
            return;
        }
        // Passes the two filter names, their values and deltaPercent through unchanged; any
        // blending between them is done by the controller.
        mMVController.filterSwitch(filterA, valueA, filterB, valueB, deltaPercent);
    }

    @Override
    public void stopRecord() {
        if (null == mMVController) {
            return;
        }
        mMVController.stopRecord();
    }

    @Override
    public void stopRecord(boolean sync) {
        if (null == mMVController) {
            return;
        }
        // sync is passed straight through; the no-argument stopRecord leaves the choice to the
        // controller's own overload.
        mMVController.stopRecord(sync);
    }

    @Override
    public void pauseRecord() {
        if (null == mMVController) {
            return;
        }
        mMVController.pauseRecord();
    }


    @Override
    public void setPlaySpeed(int playSpeed) {
        if (null == mMVController) {
            return;
        }
        mMVController.setPlaySpeed(playSpeed);
    }

    @Override
    public void releaseRecordVideo() {
        if (null == mMVController) {
            return;
        }
        mMVController.releaseRecordVideo();
    }

    @Override
    public void startRecordVideo(VideoRecordParam videoRecordParam) {
        if (null == mMVController) {
            return;
        }
        // Delegates to the controller's startRecordVideo2 with the given parameters; nothing
        // starts when the controller is null.
        mMVController.startRecordVideo2(videoRecordParam);
    }

    @Override
    public long getPlayPositionMs() {
        // Returns 0 ms when there is no controller, so callers cannot tell that case apart from
        // position zero.
        return (null == mMVController) ? 0 : mMVController.getPlayPositionMs();
    }

    @Override
    public long getRecordPositionMs() {
        return (null == mMVController) ? 0 : mMVController.getRecordPositionMs();
    }

    @Override
    public long getPlayDurationMs() {
        return (null == mMVController) ? 0 : mMVController.getPlayDurationMs();
    }

    @Override
    public int getPlayStatus() {
        // -1 marks a missing controller, as the interface documents; every other value comes from
        // the controller.
        return (null == mMVController) ? -1 : mMVController.getPlayStatus();
    }

    @Override
    public int getRecordStatus() {
        return (null == mMVController) ? -1 : mMVController.getRecordStatus();
    }

    @Override
    public void release() {
        // The flag is set afterwards whether or not a controller exists, so isDisplayReleased
        // reports true after any call to release.
        if (null != mMVController) {
            mMVController.release();
        }
        this.isDisplayReleased = true;
    }

    @Override
    public void setHeadsetMode(int headseStatus) {
        if (null == mMVController) {
            return;
        }
        mMVController.setHeadsetMode(headseStatus);
    }

    @Override
    public void setOnPreparedListener(MVController.OnPreparedListener onPreparedListener) {
        if (null == mMVController) {
            return;
        }
        // The listener setters here all follow one pattern: the listener is registered on the
        // controller and is dropped without notice if the controller is null.
        mMVController.setOnPreparedListener(onPreparedListener);
    }

    @Override
    public void setOnFirstFrameRenderListener(MVController.OnFirstFrameRenderListener onFirstFrameRenderListener) {
        if (null == mMVController) {
            return;
        }
        mMVController.setOnFirstFrameRenderListener(onFirstFrameRenderListener);
    }

    @Override
    public void setOnStartRecordListener(MVController.OnStartRecordListener onStartRecordListener) {
        if (null == mMVController) {
            return;
        }
        mMVController.setOnStartRecordListener(onStartRecordListener);
    }

    @Override
    public void setOnCompletionListener(MVController.OnCompletionListener onCompletionListener) {
        if (null == mMVController) {
            return;
        }
        mMVController.setOnCompletionListener(onCompletionListener);
    }

    @Override
    public void setOnSeekCompletion(MVController.OnSeekCompletionListener onSeekCompletionListener) {
        if (null == mMVController) {
            return;
        }
        mMVController.setOnSeekCompletion(onSeekCompletionListener);

    }

    @Override
    public void setOnErrorListener(MVController.OnErrorListener onErrorListener) {
        if (null == mMVController) {
            return;
        }
        mMVController.setOnErrorListener(onErrorListener);
    }

    @Override
    public void setOnInfoListener(MVController.OnInfoListener onInfoListener) {
        if (null == mMVController) {
            return;
        }
        mMVController.setOnInfoListener(onInfoListener);

    }

    @Override
    public void setSurfaceChangedListener(MVController.OnSurfaceChangedListener surfaceChangedListener) {
        if (null == mMVController) {
            return;
        }
        mMVController.setSurfaceChangedListener(surfaceChangedListener);
    }

    @Override
    public boolean isDisplayReleased() {
        // Reads only the local flag and does not query the controller.
        return isDisplayReleased;
    }

    @Override
    public MVController getMVController() {
        // Returns the same instance used for forwarding, so calls made on it directly do not
        // update the isDisplayReleased flag.
        return mMVController;
    }

    @Override
    public int[] getVideoSize() {
        if (null == mMVController) {
            // Returns a new zero-filled array {0, 0} rather than null, so callers can always read
            // indexes 0 and 1.
            return new int[2];
        }
        // Width goes at index 0 and height at index 1, read from the controller in two separate
        // calls.
        int[] videoSize = new int[]{mMVController.getVideoWidth(), mMVController.getVideoHeight()};
        return videoSize;
    }

    @Override
    public RecordEffectWrapper getRecordEffectWrapper() {
        // Null until init has been called.
        return mRecordEffectWrapper;
    }

    @Override
    public RecordCameraWrapper getRecordCameraWrapper() {
        return mRecordCameraWrapper;
    }
}
