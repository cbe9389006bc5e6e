// Stand-in for the player's native engine (libkugouplayer, native code not in the build) with its Java side, through
// which the voice post's trim step converts its take (MediaConvert). A conversion writes the take to the destination
// as it is (there is no m4a encoder here): startConvert reports the engine prepared, start writes the take and reports
// the conversion complete, or an error when the take can't be read or written. The listeners hear each on the looper
// of the thread that created the controller (the main looper where that thread has none). Its other members (playing,
// volumes, effects, the AAC switch) do nothing here.
package com.zaltatro.common.player.kugouplayer;

import android.os.Handler;
import android.os.Looper;

import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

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

    private final Handler mEventHandler;
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;
    private String mSrcPath;
    private String mDestPath;

    public static PlayController create() {
        return new PlayController();
    }

    private PlayController() {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        mEventHandler = new Handler(looper);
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
        startConvert(srcPath, destPath, 0);
    }

    public void startConvert(String srcPath, String destPath, int format) {
        mSrcPath = srcPath;
        mDestPath = destPath;
        mEventHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(PlayController.this);
                }
            }
        });
    }

    public void startConvert(ConvertParam param) {
        startConvert(param.path, param.dest, 0);
    }

    /** Writes the prepared conversion's take to its destination. */
    public void start() {
        if (mSrcPath == null) {
            return;
        }
        boolean written;
        try {
            Files.copy(new File(mSrcPath).toPath(), new File(mDestPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
            written = true;
        } catch (IOException e) {
            written = false;
        }
        mSrcPath = null;
        final boolean done = written;
        mEventHandler.post(new Runnable() {
            @Override
            public void run() {
                if (done && mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(PlayController.this);
                } else if (!done && mOnErrorListener != null) {
                    mOnErrorListener.onError(PlayController.this, 1, 0);
                }
            }
        });
    }

    public void addEffect(AudioEffect effect, int trackIndex) {
    }

    public void release() {
        mEventHandler.removeCallbacksAndMessages(null);
        mSrcPath = null;
        mOnPreparedListener = null;
        mOnCompletionListener = null;
        mOnErrorListener = null;
    }

    public static void native_init() {
    }

    public void stop() {
    }

    public long getCurrentPosition() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }

    public void setVolume(int volumeLevel, int trackIndex) {
    }

    public void setVolumeRate(float recordRate, float playRate) {
    }

    public void setVolumeRatio(double ratio) {
    }

    public float getVolumnParameters() {
        return 0;
    }

    public void setVoiceMoveStep(int step) {
    }

    public void removeAudioEffect() {
    }

    public byte[] getAllAudioEffectParamStr() {
        return new byte[0];
    }

    public void setAACCodeSwitch() {
    }
}
