package com.zaltatro.shortvideo.media.api.record;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.zaltatro.shortvideo.media.record.MVController;
import com.zaltatro.shortvideo.media.record.RecordCameraWrapper;
import com.zaltatro.shortvideo.media.record.RecordEffectWrapper;
import com.zaltatro.shortvideo.media.record.VideoRecordParam;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Contract for the record and playback facade. SvRecordManager implements it by forwarding each
 * call to one MVController. The listener setters come from IRecordCallback.
 */
public interface IRecordManager extends IRecordCallback {
    public final static int MAX_VOLUME = 10;

    /**
     * With SOURCE retention the annotation is dropped after compilation, so it only serves
     * source-level checks. Its fields are still ordinary constants that callers can read as
     * TrackIndex.VOICE_TRACK.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface TrackIndex {
        /**
         * Track indices are 0-based: the voice track is 0 and the accompaniment track is 1.
         */
        int VOICE_TRACK = 0;
        int ACCOMPANY_TRACK = 1;
    }

    /**
     * @param context          上下文
     * @param glSurfaceView    界面对象
     * @param enableBeautyBody 是否开启美体
     * @see SvRecordManager
     * init
     */
    void init(Context context, GLSurfaceView glSurfaceView, boolean enableBeautyBody);

    /**
     * @param mvPath mv/声音文件路径
     * @see SvRecordManager#setPlaySource(String)
     * setPlaySource
     */
    void setPlaySource(String mvPath);

    /**
     * @param mvPath mv/声音文件路径
     * @param seekMs 起始播放位置 ms
     * @see SvRecordManager#setPlaySource(String,long)
     * setPlaySource
     */
    void setPlaySource(String mvPath, long seekMs);

    /**
     * @param isAccompanyRecMode true 以伴奏文件模式录制
     * @see SvRecordManager
     * setAccompanyRecMode
     */
    void setAccompanyRecMode(boolean isAccompanyRecMode);

    /**
     * @see SvRecordManager#startPlay()
     * startPlay
     */
    void startPlay();

    /**
     * @see SvRecordManager#pausePlay()
     * pausePlay
     */
    void pausePlay();

    /**
     * @param msec 跳转位置 ms
     * @see SvRecordManager#seekTo(int)
     * seekTo
     */
    void seekTo(int msec);

    /**
     * @see SvRecordManager#stopPlay()
     * stopPlay
     */
    void stopPlay();

    /**
     * @param effectDisplayResultIndex 需要切换的特效索引
     * @see SvRecordManager#setEffectType(int index)
     * setEffectType
     */
    void setEffectType(int effectDisplayResultIndex);

    /**
     * @see SvRecordManager#filterSwitch(String,float,String,float, float)
     * 滤镜参数
     */
    void filterSwitch(String filterA, float valueA, String filterB, float valueB, float deltaPercent);

    /**
     * @see SvRecordManager#startRecordVideo(VideoRecordParam)
     * 开始录制
     */
    void startRecordVideo(VideoRecordParam recordParam);

    /**
     * @see SvRecordManager#stopRecord()
     * 停止录制
     */
    void stopRecord();

    /**
     * @see SvRecordManager#stopRecord(boolean)
     * 停止录制
     */
    void stopRecord(boolean sync);

    /**
     * @see SvRecordManager#pauseRecord()
     * 暂停录制
     */
    void pauseRecord();

    /**
     * @param playSpeed 播放与录制速度
     * @see SvRecordManager
     * setPlaySpeed
     */
    void setPlaySpeed(int playSpeed);

    /**
     * @see SvRecordManager
     * 释放录制资源
     */
    void releaseRecordVideo();

    /**
     * @return 录制/播放控制器
     * getMVController
     */
    MVController getMVController();

    /**
     * @return int[0]--宽度,int[1]--高度
     * getVideoSize
     */
    int[] getVideoSize();

    /**
     * @return 播放状态，控制器为空时返回 -1
     * getPlayStatus
     */
    int getPlayStatus();

    /**
     * @return 录制状态，控制器为空时返回 -1
     * getRecordStatus
     */
    int getRecordStatus();

    /**
     * @return 当前播放位置 ms
     * getPlayPositionMs
     */
    long getPlayPositionMs();

    /**
     * @return 当前录制位置 ms
     * getRecordPositionMs()
     */
    long getRecordPositionMs();

    /**
     * @return 播放总时长 ms
     * getPlayDurationMs
     */
    long getPlayDurationMs();

    /**
     * @see SvRecordManager
     * 停止释放资源
     */
    void release();

    /**
     * @param headseStatus 耳机状态
     * @see SvRecordManager
     * setHeadsetMode
     */
    void setHeadsetMode(int headseStatus);

    /**
     * @return true 播放资源已停止并释放
     * isDisplayReleased
     */
    boolean isDisplayReleased();

    /**
     * @see SvRecordManager
     * recordEffectWrapper
     */
    RecordEffectWrapper getRecordEffectWrapper();

    /**
     * @see SvRecordManager
     * recordCameraWrapper
     */
    RecordCameraWrapper getRecordCameraWrapper();

}
