/*
 * Reads H.264 video properties through native methods. Each static entry point builds a fresh
 * MediaInfo, which loads the native library in its constructor, and returns 0 or null when loading
 * fails. getMvProfile asks the native side for the raw profile, while getMvMediaInfo pulls a
 * key-value map and copies it into the public fields. Both pass the raw profile through
 * convertProfileH264toMediaCodec to get Android MediaCodec profile constants.
 */
package com.zaltatro.common.player.kugouplayer;

import android.annotation.SuppressLint;
import android.media.MediaCodecInfo;

import com.zaltatro.framework.component.debug.KGLog;

import java.util.Map;

public class MediaInfo {
    /**
     * H.264 profile numbers matched by convertProfileH264toMediaCodec; any other value converts to
     * 0.
     */
    public static final int FF_PROFILE_H264_BASELINE = 66;
    public static final int FF_PROFILE_H264_MAIN = 77;
    public static final int FF_PROFILE_H264_EXTENDED = 88;
    public static final int FF_PROFILE_H264_HIGH = 100;
    public static final int FF_PROFILE_H264_HIGH_10 = 110;

    public static final int FF_PROFILE_H264_HIGH_422 = 122;
    public static final int FF_PROFILE_H264_HIGH_444 = 144;

    /**
     * Result of LibraryManager.loadLibrary, checked before any native call.
     */
    private Boolean mLoadSuccess = false;

    public MediaInfo() {
        mLoadSuccess = LibraryManager.loadLibrary();
        duration = 0L;
        bitrate = 0;
        width = 0;
        height = 0;
        profile = 0;
        level = 0;
    }

    /**
     * Values of 256 or more are first reduced modulo 256, e.g. 356 becomes 100 and maps to
     * AVCProfileHigh; unmatched values return 0 and log a warning in debug builds.
     */
    @SuppressLint("InlinedApi")
    private static int convertProfileH264toMediaCodec(int h264_profile) {
        if (h264_profile >= 256) {
            h264_profile %= 256;
        }

        int mediacodec_profile = 0;
        switch (h264_profile) {
            default:
                if (KGLog.isDebug()) {
                    KGLog.w("MediaInfo", "MediaUtils getMvProfile invalid profile:"
                            + h264_profile);
                }
                break;
            case FF_PROFILE_H264_BASELINE:
                mediacodec_profile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
                break;
            case FF_PROFILE_H264_MAIN:
                mediacodec_profile = MediaCodecInfo.CodecProfileLevel.AVCProfileMain;
                break;
            case FF_PROFILE_H264_EXTENDED:
                mediacodec_profile = MediaCodecInfo.CodecProfileLevel.AVCProfileExtended;
                break;
            case FF_PROFILE_H264_HIGH:
                mediacodec_profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
                break;
            case FF_PROFILE_H264_HIGH_10:
                mediacodec_profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh10;
                break;
            case FF_PROFILE_H264_HIGH_422:
                mediacodec_profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh422;
                break;
            case FF_PROFILE_H264_HIGH_444:
                mediacodec_profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh444;
                break;
        }
        if (KGLog.isDebug()) {
            KGLog.i("MediaInfo", "MediaUtils getMVProfile profile:" + h264_profile + ":"
                    + mediacodec_profile);
        }

        return mediacodec_profile;

    }

    /**
     *
     * @return MediaCodec 的 profile 值
     */
    @SuppressLint("InlinedApi")
    public static int getMvProfile(String path) {
        MediaInfo info = new MediaInfo();
        if (!info.mLoadSuccess) {
            return 0;
        }

        // The native call runs only after the load check, because a native method needs its
        // library loaded.
        int h264_profile = info.getMVProfile(path);
        return convertProfileH264toMediaCodec(h264_profile);
    }

    public static MediaInfo getMvMediaInfo(String path) {
        MediaInfo info = new MediaInfo();
        if (!info.mLoadSuccess) {
            return null;
        }
        // A null map yields null rather than an object still holding the constructor's zeros.
        Map<String, Object> map = info.getMVInfo(path);

        if (map == null) {
            return null;
        }

        // Each key must be present with exactly this boxed type; a missing key throws
        // NullPointerException on unboxing, and a different type throws ClassCastException.
        info.duration = ((Long) map.get("duration")).longValue();
        info.bitrate = ((Integer) map.get("bitrate")).intValue();
        info.width = ((Integer) map.get("width")).intValue();
        info.height = ((Integer) map.get("height")).intValue();
        info.profile = ((Integer) map.get("profile")).intValue();
        info.level = ((Integer) map.get("level")).intValue();
        int mediacodec_profile = convertProfileH264toMediaCodec(info.profile);
        if (KGLog.isDebug()) {
            KGLog.i("MediaInfo", "MediaUtils getMVMediaInfo profile:" + info.profile + ":"
                    + mediacodec_profile);
        }
        // Callers of getMvMediaInfo get the MediaCodec constant in profile, not the raw H.264
        // number; e.g. raw 77 is stored as AVCProfileMain.
        info.profile = mediacodec_profile;
        return info;
    }

    private final native Map<String, Object> getMVInfo(String path);

    private native int getMVProfile(String path);

    /**
     * Public results; the constructor sets them to 0, and getMvMediaInfo fills them from the
     * native map.
     */
    public Long duration;
    public Integer bitrate;
    public Integer width;
    public Integer height;
    public Integer profile;
    public Integer level;
}
