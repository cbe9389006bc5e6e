/*
 * Wraps one PlayController as a file converter. The constructor creates the controller and bridges
 * its prepared, completion and error callbacks to this class's own listener interfaces, passing
 * MediaConvert itself to them. Callers set listeners, call a startConvert overload, start it (or
 * let the default prepared handling start it), and finally release. Each method checks the
 * controller first, so after release or a failed create, calls do nothing and getters return 0 or
 * an empty array.
 */
package com.zaltatro.common.player.kugouplayer;

import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;

public class MediaConvert {
    private OnConvertPreparedListener mOnConvertPreparedListener;
    private OnConvertCompletionListener mOnConvertCompletionListener;
    public PlayController mPlayController = null;
    private OnConvertErrorListener mOnConvertErrorListener = null;

    public void startConvert(String srcPath, String destPath) {
        if (mPlayController != null)
            mPlayController.startConvert(srcPath, destPath);
    }

    /**
     * Builds a ConvertParam with mixMode 1 when isChorus is true and 0 otherwise; a non-null
     * recordParam adds its recordMuteIntervals and accompany2MuteIntervals as the two mute
     * interval lists.
     */
    public void startConvert(String srcPath, String destPath, String destextPath, boolean isChorus,
            RecordController.RecordParam recordParam) {
        if (mPlayController != null) {
            PlayController.ConvertParam convertParam = new PlayController.ConvertParam();
            convertParam.setPath(srcPath).setDest(destPath).setDest2(destextPath)
                    .setMixMode(isChorus ? 1 : 0);
            // Without recordParam, the param is sent with no mute intervals set.
            if (recordParam != null)
                convertParam.setIntervalsExtend(recordParam.recordMuteIntervals)
                        .setIntervalsThird(recordParam.accompany2MuteIntervals);
            mPlayController.startConvert(convertParam);
        }
    }

    public void startConvert(String srcPath, String destPath, int format) {
        if (mPlayController != null)
            mPlayController.startConvert(srcPath, destPath, format);
    }

    public void startConvert(PlayController.ConvertParam convertParam) {
        if (mPlayController != null)
            mPlayController.startConvert(convertParam);
    }

    public MediaConvert() {
        // The null check below covers create returning no controller; the listener wiring is then
        // skipped.
        mPlayController = PlayController.create();
        if (mPlayController != null) {
            mPlayController.setAACCodeSwitch();
            mPlayController
                    .setOnPreparedListener(new com.zaltatro.common.player.kugouplayer.PlayController.OnPreparedListener() {
                        public void onPrepared(PlayController mp) {
                            // The listener field is read when the event fires, not at
                            // registration, so set it before startConvert if the caller wants to
                            // decide when start runs; with none set, the conversion starts itself.
                            if (mOnConvertPreparedListener != null)
                                mOnConvertPreparedListener.onPrepared(MediaConvert.this);
                            else
                                start();
                        }
                    });

            mPlayController
                    .setOnCompletionListener(new com.zaltatro.common.player.kugouplayer.PlayController.OnCompletionListener() {
                        public void onCompletion(PlayController mp) {
                            if (mOnConvertCompletionListener != null)
                                mOnConvertCompletionListener.onCompletion(MediaConvert.this);
                        }
                    });

            mPlayController
                    .setOnErrorListener(new com.zaltatro.common.player.kugouplayer.PlayController.OnErrorListener() {
                        public void onError(PlayController pc, int what, int extra) {
                            if (mOnConvertErrorListener != null)
                                mOnConvertErrorListener.onError(MediaConvert.this, what, extra);
                        }
                    });
        }
    }

    public void start() {
        if (mPlayController != null)
            mPlayController.start();
    }

    public void stop() {
        if (mPlayController != null)
            mPlayController.stop();
    }

    public long getCurrentPosition() {
        if (mPlayController != null) {
            return mPlayController.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        if (mPlayController != null) {
            return mPlayController.getDuration();
        }
        return 0;
    }

    public void setVolume(int volumeLevel, int trackindex) {
        if (mPlayController != null) {
            mPlayController.setVolume(volumeLevel, trackindex);
        }
    }

    public void setVolumeRate(float rrate, float prate) {
        if (mPlayController != null) {
            mPlayController.setVolumeRate(rrate, prate);
        }
    }

    /**
     * The result reports only that a controller existed to take the effect; false means it was
     * released or never created.
     */
    public boolean addEffect(AudioEffect e, int trackindex) {
        if (mPlayController != null) {
            mPlayController.addEffect(e, trackindex);
            return true;
        }

        return false;
    }

    public void setVoiceMoveStep(int step) {
        if (mPlayController != null) {
            mPlayController.setVoiceMoveStep(step);
        }
    }

    public void release() {
        if (mPlayController != null) {
            mPlayController.release();
            // Nulling the reference turns every wrapper method into a no-op, so a second release
            // does nothing.
            mPlayController = null;
        }
    }

    public interface OnConvertPreparedListener {
        void onPrepared(MediaConvert mp);
    }

    public interface OnConvertCompletionListener {
        void onCompletion(MediaConvert mp);
    }

    public interface OnConvertErrorListener {
        void onError(MediaConvert mp, int what, int extra);
    }

    /**
     * Replaces any earlier listener; passing null restores the automatic start on prepared.
     */
    public void setOnConvertPreparedListener(OnConvertPreparedListener listener) {
        mOnConvertPreparedListener = listener;
    }

    public void setOnConvertCompletionListener(OnConvertCompletionListener listener) {
        mOnConvertCompletionListener = listener;
    }

    /**
     * With no error listener set, controller errors are dropped.
     */
    public void setOnConvertErrorListener(OnConvertErrorListener l) {
        mOnConvertErrorListener = l;
    }

    public float getVolumnParameters() {
        if (mPlayController != null) {
            return mPlayController.getVolumnParameters();
        }
        return 0;
    }

    public void removeAudioEffect() {
        if (mPlayController != null) {
            mPlayController.removeAudioEffect();
        }
    }

    public byte[] getAllAudioEffectParamStr() {
        if (mPlayController != null) {
            return mPlayController.getAllAudioEffectParamStr();
        }
        // Returns an empty array, not null, so callers can read its length without a null check.
        return new byte[0];
    }

    public void setVolumeRatio(double ratio) {
        if (mPlayController != null) {
            mPlayController.setVolumeRatio(ratio);
        }
    }
}
