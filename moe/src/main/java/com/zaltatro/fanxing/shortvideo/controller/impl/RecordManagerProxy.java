/*
 * Puts an SvRecordManager behind the IRecordManager interface so callers can make recording and
 * playback calls even when the native libraries did not load. The constructor tries to load them
 * once and creates the delegate only on success. Every forwarding method null-checks the delegate,
 * so without it setters do nothing and getters return 0, null or a two-element zero array. A
 * displayReleased flag is set by release and cleared by either setPlaySource overload. A static
 * helper restarts the app at the splash screen.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;

import com.zaltatro.fanxing.splash.ui.SplashActivity;
import com.zaltatro.shortvideo.media.api.record.IRecordManager;
import com.zaltatro.shortvideo.media.api.record.SvRecordManager;
import com.zaltatro.shortvideo.media.record.MVController;
import com.zaltatro.shortvideo.media.record.RecordCameraWrapper;
import com.zaltatro.shortvideo.media.record.RecordEffectWrapper;
import com.zaltatro.shortvideo.media.record.VideoRecordParam;
import com.zaltatro.svplayer.JniUtils;

public class RecordManagerProxy implements IRecordManager {
    /**
     * Assigned only in the constructor; it stays null for the proxy's whole life when the library
     * load fails, which is what every null check below relies on.
     */
    private SvRecordManager recordManager;
    private boolean libLoaded = false;
    /**
     * Only release synchronizes on this, so two concurrent release calls run one after the other.
     */
    private final Object lock = new Object();
    /**
     * Starts false. It becomes true once release runs with a delegate, and goes back to false when
     * a new play source is set.
     */
    private boolean displayReleased = false;
    public RecordManagerProxy(){
        // The delegate is built only when the load reports success, because constructing
        // SvRecordManager depends on the native code being present.
        libLoaded = JniUtils.loadLibrarys();
        if (libLoaded){
            recordManager = new SvRecordManager();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context such as the application start this.
     * Together with CLEAR_TASK, it empties the existing task so the splash screen becomes its only
     * activity.
     */
    public static void startSplash(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public void init(Context context, GLSurfaceView glSurfaceView, boolean isHardware) {
        // Without a delegate the call is dropped silently, as in the other forwarding methods, so
        // callers get no error when the native libraries are absent.
        if (recordManager != null) {
            recordManager.init(context, glSurfaceView,isHardware);
        }
    }


    @Override
    public MVController getMVController() {
        return recordManager != null ? recordManager.getMVController() : null;
    }

    @Override
    public void setOnPreparedListener(MVController.OnPreparedListener listener) {
        if (recordManager != null) {
            recordManager.setOnPreparedListener(listener);
        }

    }

    @Override
    public void setOnFirstFrameRenderListener(MVController.OnFirstFrameRenderListener listener) {
        if (recordManager != null) {
            recordManager.setOnFirstFrameRenderListener(listener);
        }
    }

    @Override
    public void setOnStartRecordListener(MVController.OnStartRecordListener listener) {
        if (recordManager != null) {
            recordManager.setOnStartRecordListener(listener);
        }
    }

    @Override
    public void setOnCompletionListener(MVController.OnCompletionListener listener) {
        if (recordManager != null) {
            recordManager.setOnCompletionListener(listener);
        }
    }

    @Override
    public void setOnSeekCompletion(MVController.OnSeekCompletionListener listener) {
        if (recordManager != null) {
            recordManager.setOnSeekCompletion(listener);
        }
    }

    @Override
    public void setOnErrorListener(MVController.OnErrorListener listener) {
        if (recordManager != null) {
            recordManager.setOnErrorListener(listener);
        }
    }

    @Override
    public void setOnInfoListener(MVController.OnInfoListener listener) {
        if (recordManager != null) {
            recordManager.setOnInfoListener(listener);
        }
    }

    @Override
    public void setPlaySource(String playSource) {
        if (recordManager != null) {
            recordManager.setPlaySource(playSource);
            // A new source makes the display usable again after a release. The flag is cleared
            // only when the delegate exists, so it stays false when there is none.
            displayReleased = false;
        }
    }

    @Override
    public void setPlaySource(String playSource, long startPos) {
        if (recordManager != null) {
            recordManager.setPlaySource(playSource, startPos);
            displayReleased = false;
        }
    }

    @Override
    public void setAccompanyRecMode(boolean mode) {
        if (recordManager != null){
            recordManager.setAccompanyRecMode(mode);
        }
    }

    @Override
    public void startPlay() {
        if (recordManager != null){
            recordManager.startPlay();
        }
    }



    @Override
    public void pausePlay() {
        if (recordManager != null) {
            recordManager.pausePlay();
        }

    }

    @Override
    public void seekTo(int msPos) {
        if (recordManager != null) {
            recordManager.seekTo(msPos);
        }
    }

    @Override
    public void stopPlay() {
        if (recordManager != null) {
            recordManager.stopPlay();
        }
    }

    @Override
    public void setEffectType(int index) {
        if (recordManager != null) {
            recordManager.setEffectType(index);
        }
    }


    @Override
    public void filterSwitch(String materialPath,float beautySmile,String particlePath,float beautyLongLeg,float filterStrength) {
    }




    @Override
    public void stopRecord() {
        if (recordManager != null) {
            recordManager.stopRecord();
        }
    }

    @Override
    public void stopRecord(boolean cancel) {
        if (recordManager != null) {
            recordManager.stopRecord(cancel);
        }
    }

    @Override
    public void pauseRecord() {
        if (recordManager != null) {
            recordManager.pauseRecord();
        }
    }


    @Override
    public void setPlaySpeed(int speedIndex) {
        if (recordManager != null) {
            recordManager.setPlaySpeed(speedIndex);
        }
    }

    @Override
    public void setSurfaceChangedListener(MVController.OnSurfaceChangedListener listener) {
        if (recordManager != null) {
            recordManager.setSurfaceChangedListener(listener);
        }
    }

    @Override
    public void releaseRecordVideo() {

        if (recordManager != null) {
            recordManager.releaseRecordVideo();
        }
    }

    @Override
    public void startRecordVideo(VideoRecordParam param) {
        if (recordManager != null) {
            recordManager.startRecordVideo(param);
        }
    }

    @Override
    public long getPlayPositionMs() {
        // Without a delegate the position reads as 0 ms, which looks the same as being at the
        // start.
        return recordManager != null ? recordManager.getPlayPositionMs() : 0;
    }

    @Override
    public long getRecordPositionMs() {
        return recordManager != null ? recordManager.getRecordPositionMs() : 0;
    }

    @Override
    public long getPlayDurationMs() {
        return recordManager != null ? recordManager.getPlayDurationMs() : 0;
    }

    @Override
    public int getPlayStatus() {
        // Returns status 0 when there is no delegate, which is the same value for both play and
        // record status.
        return recordManager != null ? recordManager.getPlayStatus() : 0;
    }

    @Override
    public int getRecordStatus() {
        return recordManager != null ? recordManager.getRecordStatus() : 0;
    }

    @Override
    public boolean isDisplayReleased() {
        // True from a release until the next setPlaySource call. It stays false forever when the
        // native libraries did not load, because release then never sets it.
        return displayReleased;
    }

    @Override
    public void release() {
        synchronized (lock) {
            if (recordManager != null) {
                // The flag is set before the delegate is released, inside the lock, so a reader
                // can see true while release is still in progress.
                displayReleased = true;
                recordManager.release();
            }
        }
    }

    /**
     * 获取视频size
     */
    @Override
    public int[] getVideoSize(){
        // Without a delegate this returns {0, 0} rather than null, so callers can index both
        // elements without a null check.
        return recordManager != null?recordManager.getVideoSize():new int[2];
    }

    /**
     * 设置是否有耳机
     */
    @Override
    public void setHeadsetMode(int hasHeadset){
        if (recordManager != null){
            recordManager.setHeadsetMode(hasHeadset);
        }
    }

    @Override
    public RecordEffectWrapper getRecordEffectWrapper() {
        // Null when the native libraries did not load, so callers must check before using the
        // wrapper.
        return recordManager != null ? recordManager.getRecordEffectWrapper() : null;
    }

    @Override
    public RecordCameraWrapper getRecordCameraWrapper() {
        return recordManager != null ? recordManager.getRecordCameraWrapper() : null;
    }
}
