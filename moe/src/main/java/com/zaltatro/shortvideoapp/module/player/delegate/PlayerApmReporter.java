/*
 * Sends player APM metrics: start-of-playback outcome, per-media buffering rate and time, audio
 * buffer count, whole-play KPIs and bitrate. Start reporting is a small state machine:
 * startTimeoutTimer posts a timeout task on the main looper, and the first onPlayerState of 1, 2
 * or 4 cancels it and reports, or the task fires and reports state 3. Clearing timeoutTask makes
 * later 1, 2 or 4 calls silent until resetFlags re-arms the timer. The other report methods are
 * stateless and only forward values.
 */
package com.zaltatro.shortvideoapp.module.player.delegate;

import android.os.Handler;
import android.os.Looper;

import com.zaltatro.fanxing.core.apm.ApmDataEnum;
import com.zaltatro.fanxing.core.common.base.helper.DKConfigHelper;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.shortvideoapp.module.player.helper.ApmParamsBuilder;
import com.zaltatro.svplayer.IVideoPlayer;

/**
 * Description:播放器APM上报类
 */

public class PlayerApmReporter {

    public static final String TAG = PlayerApmReporter.class.getSimpleName();

    /**
     * Runs on the main looper after timeoutMillis and reports the timeout outcome unless it was
     * removed first.
     */
    private class ApmStartTimeoutTask implements Runnable {
        @Override
        public void run() {
            onPlayerState(3);
        }
    }

    public boolean bufferingReady = true;
    /**
     * Gates startTimeoutTimer so repeated calls arm only one timer; only resetFlags sets it back
     * to true.
     */
    public boolean startTimingArmed = true;
    private Handler handler;
    private Runnable timeoutTask;
    /**
     * Delay read from remote config at construction, defaulting to 2000 ms when the key is absent.
     */
    private long timeoutMillis = DKConfigHelper.getLong("apm_statistical_play_durtaion", 2 * 1000L);


    /**
     * Call before a new playback so that the next startTimeoutTimer creates a fresh timer.
     */
    public void resetFlags(){
        bufferingReady = true;
        startTimingArmed = true;
    }

    /**
     * Creates a new Handler and task on each arming, replacing any previous ones held in the
     * fields.
     */
    public synchronized void startTimeoutTimer() {//开始计时
        if (startTimingArmed) {
            startTimingArmed = false;
            handler = new Handler(Looper.getMainLooper());
            timeoutTask = new ApmStartTimeoutTask();
            handler.postDelayed(timeoutTask, timeoutMillis);
        }
    }

    public synchronized void reportBufferReady(int mediaType, boolean isBufferingReady) {//上报buf_rate
        // 0 is audio and 1 is video; any other type reports nothing and is only logged.
        if (mediaType == 0) {
            ApmDataEnum.APM_PLAYER_BUFFERING_AUDIO_INFO.startRate(isBufferingReady);
            ApmDataEnum.APM_PLAYER_BUFFERING_AUDIO_INFO.end();
        } else if (mediaType == 1) {
            ApmDataEnum.APM_PLAYER_BUFFERING_VIDEO_INFO.startRate(isBufferingReady);
            ApmDataEnum.APM_PLAYER_BUFFERING_VIDEO_INFO.end();
        }
        FanxingLogger.debug(TAG, "ampNoBufReady  ==>  mediaType=" + mediaType + " isBufferingReady =" + isBufferingReady);
    }

    /**
     * Always reports a successful rate with the builder's buf_time value; the media type mapping
     * matches reportBufferReady.
     */
    public void reportBufferingTime(int mediaType, ApmParamsBuilder playerApm) {//上报缓冲时长
        if (mediaType == 1) {
            ApmDataEnum.APM_PLAYER_BUFFERING_VIDEO_INFO.startRate(true);
            ApmDataEnum.APM_PLAYER_BUFFERING_VIDEO_INFO.addParams("buf_time", playerApm.getParam("buf_time"));
            ApmDataEnum.APM_PLAYER_BUFFERING_VIDEO_INFO.end();
        } else if (mediaType == 0) {
            ApmDataEnum.APM_PLAYER_BUFFERING_AUDIO_INFO.startRate(true);
            ApmDataEnum.APM_PLAYER_BUFFERING_AUDIO_INFO.addParams("buf_time", playerApm.getParam("buf_time"));
            ApmDataEnum.APM_PLAYER_BUFFERING_AUDIO_INFO.end();
        }
        FanxingLogger.debug(TAG, "mediaType =" + mediaType + "apmBufTime ==>" + playerApm);
    }

    public void reportAudioBufferCount(int mAudioBufferCount) {//上报音频缓冲次数
        // Negative counts are clamped, so -3 is sent as "0".
        if (mAudioBufferCount < 0) {
            mAudioBufferCount = 0;
        }
        ApmDataEnum.APM_PLAYER_AUDIO_TOTAL_COLLECT.startRate(true);
        ApmDataEnum.APM_PLAYER_AUDIO_TOTAL_COLLECT.addParams("buf_cnt", "" + mAudioBufferCount);
        ApmDataEnum.APM_PLAYER_AUDIO_TOTAL_COLLECT.end();

        FanxingLogger.debug(TAG, "apmAudioBufCount ==>" + mAudioBufferCount);
    }

    public void reportPlayerApm(ApmParamsBuilder playerApm) {//上报视频kpi
        // A null builder skips reporting and logging.
        if (playerApm != null) {
            reportApmParams(playerApm, ApmDataEnum.APM_PLAYER_VIDEO_TOTAL_COLLECT);
            FanxingLogger.debug(TAG, "  apmPlayer ==>" + playerApm);
        }
    }

    private void reportApmParams(ApmParamsBuilder playerApm, ApmDataEnum apmDataEnum) {
        // Each metric is sent as startRate, then addParams, then end; the six keys are copied
        // as-is from the builder.
        apmDataEnum.startRate(true);
        apmDataEnum.addParams("datetime", playerApm.getParam("datetime"));
        apmDataEnum.addParams("loadtime", playerApm.getParam("loadtime"));
        apmDataEnum.addParams("buf_cnt", playerApm.getParam("buf_cnt"));
        apmDataEnum.addParams("file_rate", playerApm.getParam("file_rate"));
        apmDataEnum.addParams("userdefined", playerApm.getParam("userdefined"));
        apmDataEnum.addParams("para1", playerApm.getParam("para1"));
        apmDataEnum.end();
    }

    /**
     * 1 is success, 2 is error with fs "1", 3 is timeout with fs "2", and 4 is stop with te "E6".
     * Other values do nothing.
     */
    public void onPlayerState(@ApmPlayerState int apmPlayerState) {//播放成功、失败、超时、停止
        switch (apmPlayerState) {
            case 1:
                // A null timeoutTask means the outcome was already reported or the timer was never
                // armed, so this call is ignored.
                if (handler != null && timeoutTask != null) {
                    handler.removeCallbacks(timeoutTask);
                    timeoutTask = null;
                    FanxingLogger.debug(TAG, "apmPlaying ==>  OK");
                    ApmDataEnum.APM_PLAYER_START_PLAYING.startRate(true);
                    ApmDataEnum.APM_PLAYER_START_PLAYING.end();
                }
                break;
            case 2:
                if (handler != null && timeoutTask != null) {
                    handler.removeCallbacks(timeoutTask);
                    timeoutTask = null;
                    FanxingLogger.debug(TAG, "apmPlaying ==>  ERROR");
                    ApmDataEnum.APM_PLAYER_START_PLAYING.startRate(false);
                    ApmDataEnum.APM_PLAYER_START_PLAYING.addParams("te", "E4");
                    ApmDataEnum.APM_PLAYER_START_PLAYING.addParams("position", "01");
                    ApmDataEnum.APM_PLAYER_START_PLAYING.addParams("fs", "1");
                    ApmDataEnum.APM_PLAYER_START_PLAYING.end();
                }
                break;
            case 3:
                // No removeCallbacks here: when the timer task calls this, its callback has
                // already run.
                timeoutTask = null;
                FanxingLogger.debug(TAG, "apmPlaying ==>  TIME_OUT");
                ApmDataEnum.APM_PLAYER_START_PLAYING.startRate(false);
                ApmDataEnum.APM_PLAYER_START_PLAYING.addParams("te", "E4");
                ApmDataEnum.APM_PLAYER_START_PLAYING.addParams("position", "01");
                ApmDataEnum.APM_PLAYER_START_PLAYING.addParams("fs", "2");
                ApmDataEnum.APM_PLAYER_START_PLAYING.end();
                break;
            case 4:
                if (handler != null && timeoutTask != null) {
                    handler.removeCallbacks(timeoutTask);
                    timeoutTask = null;
                    FanxingLogger.debug(TAG, "apmPlaying ==>  STOP");
                    ApmDataEnum.APM_PLAYER_START_PLAYING.startRate(false);
                    ApmDataEnum.APM_PLAYER_START_PLAYING.addParams("te", "E6");
                    ApmDataEnum.APM_PLAYER_START_PLAYING.addParams("position", "01");
                    ApmDataEnum.APM_PLAYER_START_PLAYING.addParams("fs", "1");
                    ApmDataEnum.APM_PLAYER_START_PLAYING.end();
                }
                break;
        }
    }


    /**
     * A null player reports nothing; "frame" carries the bitrate and "para1" carries the type from
     * getVideoType.
     */
    public void reportBitRate(IVideoPlayer videoPlayer) {//上报码流
        if (videoPlayer != null) {
            long mBitRate = videoPlayer.getBitRate();
            int mVideoType = getVideoType(videoPlayer);
            ApmDataEnum.APM_PLAYER_BIT_RATE.startRate(true);
            ApmDataEnum.APM_PLAYER_BIT_RATE.addParams("frame", "" + mBitRate);
            ApmDataEnum.APM_PLAYER_BIT_RATE.addParams("para1", "" + mVideoType);
            ApmDataEnum.APM_PLAYER_BIT_RATE.end();
            FanxingLogger.debug(TAG, "apmBitRate ==>" + mBitRate);
        }
    }

    /**
     * Classifies the player's lowercased comment: "[r]" is checked before "[i]", so a comment with
     * both gives 3 or 4. Within each tag, "iphone" selects the lower code. For example, "[I]
     * iPhone" becomes "[i] iphone" and gives 1. A null comment, or one with neither tag, gives 5.
     */
    public static int getVideoType(IVideoPlayer videoPlayer) {
        String comment = videoPlayer.getComment();
        int videoType = 5;
        if (comment == null) {
            videoType = 5;
        } else {
            comment = comment.toLowerCase();
            if (comment.contains("[r]")) {
                if (comment.contains("iphone")) {
                    videoType = 3;
                } else {
                    videoType = 4;
                }
            } else if (comment.contains("[i]")) {
                if (comment.contains("iphone")) {
                    videoType = 1;
                } else {
                    videoType = 2;
                }
            }
        }

        return videoType;
    }
}
