/*
 * Collects source, destination, size and effect settings, and build turns them into a
 * MediaProcessApi for a single source file. build converts the start time from milliseconds to
 * seconds and creates the API with the hardware flag and destination. It then updates the given
 * TranscodingEffectParam in place with the watermark and filter choices, attaches the callback,
 * and calls init with the transcoding, video and audio params. The video param comes from
 * buildVideoParam, which reads the width, height, info string and audio flag.
 */
package com.zaltatro.shortvideoapp.module.digest.build;

import android.os.Build;

import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.common.TranscodingEffectParam;
import com.zaltatro.shortvideo.media.process.api.AudioProcessParam;
import com.zaltatro.shortvideo.media.process.api.MediaProcessApi;
import com.zaltatro.shortvideo.media.process.api.VideoProcessParam;
import com.zaltatro.shortvideoapp.common.VideoInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaProcessBuilder {
    private boolean useHardware;
    private String sourcePath;
    private String destPath;
    /** Where the source starts, in ms. */
    private long startTime;
    /**
     * build modifies this object in place, so a caller that keeps its own reference to it will see
     * the changed watermark and filter fields.
     */
    private TranscodingEffectParam processParam;
    private AudioProcessParam audioParam;
    private IProcessCallback callback;
    /**
     * Copied onto processParam in build, replacing any hasWaterMark already set through
     * TranscodingParamBuilder.
     */
    private int hasWaterMark;
    private boolean enableFilter;

    //视频宽高
    private int width;
    private int height;
    /**
     * Audio is kept by default; setNeedAudio(false) clears isNeedAudio on the video param.
     */
    private boolean needAudio = true;

    //卡点模板
    private String beatTemplatePath;

    /**
     * Returns void, unlike most setters here, so it cannot be part of a chain.
     */
    public void setBeatTemplatePath(String beatTemplatePath) {
        this.beatTemplatePath = beatTemplatePath;
    }

    public MediaProcessBuilder setUseHardware(boolean useHardWare) {
        this.useHardware = useHardWare;
        return this;
    }

    public MediaProcessBuilder setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
        return this;
    }


    public MediaProcessBuilder setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public MediaProcessBuilder setDestPath(String destPath) {
        this.destPath = destPath;
        return this;
    }

    public MediaProcessBuilder setProcessParam(TranscodingEffectParam processParam) {
        this.processParam = processParam;
        return this;
    }

    public MediaProcessBuilder setAudioParam(AudioProcessParam audioProcessParam) {
        this.audioParam = audioProcessParam;
        return this;
    }

    public MediaProcessBuilder setCallback(IProcessCallback callback) {
        this.callback = callback;
        return this;
    }

    public MediaProcessBuilder setHasWaterMark(int hasWaterMark) {
        this.hasWaterMark = hasWaterMark;
        return this;
    }

    /**
     * Each builder's own info string, used for its comment. The default is "dk_" plus the API
     * level, for example "dk_28" on API 28.
     */
    private String mVideoInfoStr = "dk_" + Build.VERSION.SDK_INT;

    /**
     * Replaces the default "dk_" string with the one VideoInfoUtils builds from the origin and
     * camera facing.
     */
    public MediaProcessBuilder setVideoInfo(int videoOrigin, int cameraFacing) {
        mVideoInfoStr = VideoInfoUtils.buildInfoString(videoOrigin, cameraFacing);
        if (LogUtils.enableLog)
            LogUtils.debug("SvMediaProcessBuilder", "mVideoInfoStr: " + mVideoInfoStr);

        return this;
    }

    public MediaProcessBuilder setEnableFilter(boolean enableFilter) {
        this.enableFilter = enableFilter;
        return this;
    }

    private double beatDuration;

    /**
     * Returns void, so it cannot be chained.
     */
    public void setBeatDuration(double beatTotalDuration) {
        this.beatDuration = beatTotalDuration;
    }

    public MediaProcessApi build() {
        List<SourceInfo> mSourceInfoList = new ArrayList<SourceInfo>();
        SourceInfo mSourceInfo = new SourceInfo();
        mSourceInfo.mSourcePath = sourcePath;
        // The start time is converted with float division, for example 2500 ms becomes 2.5
        // seconds.
        mSourceInfo.mStartTimeS = startTime / 1000f;
        mSourceInfoList.add(mSourceInfo);

        MediaProcessApi mediaProcessApi = new MediaProcessApi(useHardware, mSourceInfoList, destPath);
        // When processParam is null, these adjustments are skipped and init receives null.
        if (null != processParam) {
            processParam.hasWaterMark = hasWaterMark;
            // Turning the filter off clears both the style and the strength, even if
            // TranscodingParamBuilder set them.
            if (!enableFilter) {
                processParam.filterStyle = null;
                processParam.filterStrength = 0;
            }
        }

        // The callback is attached before init, which receives the params.
        mediaProcessApi.setCallback(callback);

        VideoProcessParam vParam = buildVideoParam();
        mediaProcessApi.init(processParam,
                vParam, audioParam);
        return mediaProcessApi;
    }

    /**
     * The width and height stay 0 unless setWidth and setHeight were called, and the comment is
     * the default or the setVideoInfo string.
     */
    public VideoProcessParam buildVideoParam() {
        VideoProcessParam videoParam = new VideoProcessParam();
        videoParam.targetVideoWidth = width;
        videoParam.targetVideoHeight = height;
        videoParam.comment = mVideoInfoStr;
        videoParam.isNeedAudio = needAudio;
        return videoParam;
    }

    public MediaProcessBuilder setNeedAudio(boolean needAudio) {
        this.needAudio = needAudio;
        return this;
    }

    public MediaProcessBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public MediaProcessBuilder setHeight(int height) {
        this.height = height;
        return this;
    }
}
