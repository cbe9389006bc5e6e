package com.zaltatro.common.player.kugouplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Java side of the native player engine (libkugouplayer): conversion of recordings, their volume and
 * effects. Native events come back through postEventFromNative and reach the listeners on the looper of
 * the creating thread.
 */
public class PlayController {

    public interface OnPreparedListener {
        void onPrepared(PlayController pc);
    }

    public interface OnCompletionListener {
        void onCompletion(PlayController pc);
    }

    public interface OnErrorListener {
        void onError(PlayController pc, int what, int extra);
    }

    /** What a conversion reads and writes: source, targets, mixing and the muted intervals. */
    public static class ConvertParam {
        public String path;
        public String dest;
        public String dest2;
        public int mixMode;
        public List<RecordController.Interval> intervalsExtend;
        public List<RecordController.Interval> intervalsThird;

        public ConvertParam setPath(String path) {
            this.path = path;
            return this;
        }

        public ConvertParam setDest(String dest) {
            this.dest = dest;
            return this;
        }

        public ConvertParam setDest2(String dest2) {
            this.dest2 = dest2;
            return this;
        }

        public ConvertParam setMixMode(int mixMode) {
            this.mixMode = mixMode;
            return this;
        }

        public ConvertParam setIntervalsExtend(List<RecordController.Interval> intervals) {
            this.intervalsExtend = intervals;
            return this;
        }

        public ConvertParam setIntervalsThird(List<RecordController.Interval> intervals) {
            this.intervalsThird = intervals;
            return this;
        }
    }

    private static final int MEDIA_PREPARED = 1;
    private static final int MEDIA_PLAYBACK_COMPLETE = 2;
    private static final int MEDIA_ERROR = 100;

    private long mNativeContext; // accessed by native methods
    private final Handler mEventHandler;
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;

    /** A controller over the native engine, or null when its libraries can't be loaded. */
    public static PlayController create() {
        if (!LibraryManager.loadLibrary()) {
            return null;
        }
        return new PlayController();
    }

    private PlayController() {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        mEventHandler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                dispatch(msg.what, msg.arg1, msg.arg2);
            }
        };
        native_setup(new WeakReference<PlayController>(this));
    }

    private void dispatch(int what, int arg1, int arg2) {
        if (what == MEDIA_PREPARED && mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(this);
        } else if (what == MEDIA_PLAYBACK_COMPLETE && mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(this);
        } else if (what == MEDIA_ERROR && mOnErrorListener != null) {
            mOnErrorListener.onError(this, arg1, arg2);
        }
    }

    /** Called from native code; events of a collected controller are dropped. */
    private static void postEventFromNative(Object controllerRef, int what, int arg1, int arg2) {
        PlayController controller = (PlayController) ((WeakReference<?>) controllerRef).get();
        if (controller != null) {
            controller.mEventHandler.sendMessage(controller.mEventHandler.obtainMessage(what, arg1, arg2));
        }
    }

    public PlayController setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
        return this;
    }

    public PlayController setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
        return this;
    }

    public PlayController setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
        return this;
    }

    public void startConvert(String srcPath, String destPath) {
        _startConvert(srcPath, destPath, 0);
    }

    public void startConvert(String srcPath, String destPath, int format) {
        _startConvert(srcPath, destPath, format);
    }

    public void startConvert(ConvertParam param) {
        _startConvertParam(param);
    }

    public void addEffect(AudioEffect effect, int trackIndex) {
        _addEffect(effect, trackIndex);
    }

    public void release() {
        _release();
        mOnPreparedListener = null;
        mOnCompletionListener = null;
        mOnErrorListener = null;
    }

    public static native void native_init();

    private native void native_setup(Object weakThis);

    private native void _release();

    private native void _startConvert(String srcPath, String destPath, int format);

    private native void _startConvertParam(ConvertParam param);

    private native void _addEffect(AudioEffect effect, int trackIndex);

    public native void start();

    public native void stop();

    public native long getCurrentPosition();

    public native long getDuration();

    public native void setVolume(int volumeLevel, int trackIndex);

    public native void setVolumeRate(float recordRate, float playRate);

    public native void setVolumeRatio(double ratio);

    public native float getVolumnParameters();

    public native void setVoiceMoveStep(int step);

    public native void removeAudioEffect();

    public native byte[] getAllAudioEffectParamStr();

    public native void setAACCodeSwitch();
}
