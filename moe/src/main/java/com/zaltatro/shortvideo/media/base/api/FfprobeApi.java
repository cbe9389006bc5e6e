/*
 * Reads media properties through Ffprobe and decides from them whether a file must be transcoded.
 * Each check fetches fresh info and returns false when none is available. isNeedTranscode combines
 * the video limits of isVideoNeedTranscode with the audio codec test of isAudioNeedTranscode.
 */
package com.zaltatro.shortvideo.media.base.api;

import com.zaltatro.shortvideo.media.base.ffmpeg.process.Ffprobe;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;
import com.zaltatro.shortvideo.media.base.ffmpeg.utils.JniUtils;
import com.zaltatro.shortvideo.media.log.SVLog;

/**
 * 音视频获取信息
 * <br/>
 *
 */
public class FfprobeApi {

    public static final String TAG = FfprobeApi.class.getSimpleName();
    static final int FRAME_RATE_THRESHOLD = 40;
    static final int BIT_RATE_THRESHOLD = 4500000;
    static final int VIDEO_WIDTH_THRESHOLD = 720;
    static final int VIDEO_HEIGHT_THRESHOLD = 1280;
    static final String VIDEO_CODEC_264 = "h264";
    static final String AUDIO_CODEC_AAC = "aac";

    static {
        // Loads the native libraries once, when the class is first used, before any Ffprobe call
        // made through it.
        JniUtils.loadLibrarys();
    }

    /**
     * @param filePath input file path which used to get all info.
     */
    public static MediaInfo getMediaInfo(String filePath) {
        return Ffprobe.getMediaInfo(filePath);
    }

    /**
     * @return true: the media source is too large; false: the media source need no transcode.
     */
    public static boolean isNeedTranscode(String filePath) {
        MediaInfo mediaInfo = getMediaInfo(filePath);
        boolean isNeed = false;
        // Without media info the file cannot be judged, so the method logs the case and returns
        // false.
        if (mediaInfo == null) {
            SVLog.e(TAG, "isNeedTranscode filePath is null");
        } else {
            int videoWidth = mediaInfo.width;
            int videoHeight = mediaInfo.height;
            SVLog.i(TAG, "mediaInfo path: " + filePath + " width: " + mediaInfo.width + " height: " + mediaInfo.height);
            // For a rotated stream the displayed dimensions are swapped before the limits apply;
            // for example, 1920x1080 with rotation 90 is checked as 1080x1920 and exceeds the
            // width limit of 720.
            if (mediaInfo.v_rotate == 90 || mediaInfo.v_rotate == 270) {
                videoWidth = mediaInfo.height;
                videoHeight = mediaInfo.width;
            }
            // All limits are strict, so exactly 720x1280 passes. Any single exceeded limit is
            // enough, so the order of the branches does not change the result. A null codec name
            // never triggers transcoding; only a known codec other than h264 or aac does.
            if (videoWidth > VIDEO_WIDTH_THRESHOLD || videoHeight > VIDEO_HEIGHT_THRESHOLD) {
                isNeed = true;
            } else if (mediaInfo.bit_rate > BIT_RATE_THRESHOLD) {
                isNeed = true;
            } else if (mediaInfo.frame_rate > FRAME_RATE_THRESHOLD) {
                isNeed = true;
            } else if (mediaInfo.v_codec_name != null && !mediaInfo.v_codec_name.equals(VIDEO_CODEC_264)) {
                isNeed = true;
            } else if (mediaInfo.audio_codec_name != null && !mediaInfo.audio_codec_name.equals(AUDIO_CODEC_AAC)) {
                isNeed = true;
            }
        }

        // For example, 720x1280 at 3,000,000 bit/s and 30 fps with h264 video and aac audio passes
        // every test and returns false.
        return isNeed;
    }

    /**
     * @return true: the media source is too large; false: the media source need no transcode.
     */
    public static boolean isVideoNeedTranscode(String filePath) {
        MediaInfo mediaInfo = getMediaInfo(filePath);
        boolean isNeed = false;
        if (mediaInfo == null) {
            SVLog.e(TAG, "isVideoNeedTranscode filePath is null");
        } else {
            int videoWidth = mediaInfo.width;
            int videoHeight = mediaInfo.height;
            if (mediaInfo.v_rotate == 90 || mediaInfo.v_rotate == 270) {
                videoWidth = mediaInfo.height;
                videoHeight = mediaInfo.width;
            }
            // Applies the same size, bit rate, frame rate and video codec limits as
            // isNeedTranscode but skips the audio codec test, so a video with non-aac audio can
            // still return false here.
            if (videoWidth > VIDEO_WIDTH_THRESHOLD || videoHeight > VIDEO_HEIGHT_THRESHOLD) {
                isNeed = true;
            } else if (mediaInfo.bit_rate > BIT_RATE_THRESHOLD) {
                isNeed = true;
            } else if (mediaInfo.frame_rate > FRAME_RATE_THRESHOLD) {
                isNeed = true;
            } else if (mediaInfo.v_codec_name != null && !mediaInfo.v_codec_name.equals(VIDEO_CODEC_264)) {
                isNeed = true;
            }
        }

        return isNeed;
    }

    /**
     * @return true: the audio source needs transcoding; false: the audio source need no transcode.
     */
    public static boolean isAudioNeedTranscode(String filePath) {
        MediaInfo mediaInfo = getMediaInfo(filePath);
        boolean isNeed = false;
        // A null audio codec name is not compared and yields false, as missing media info does.
        if (mediaInfo == null) {
            SVLog.e(TAG, "isAudioNeedTranscode filePath is null");
        } else if (mediaInfo.audio_codec_name != null && !mediaInfo.audio_codec_name.equals(AUDIO_CODEC_AAC)) {
            isNeed = true;
        }
        return isNeed;
    }
}
