/*
 * Holds the app's fixed storage paths and its config getters. The folder strings are computed
 * once, when the class loads, from the external storage root. The getters either build server
 * addresses from ServerUrls hosts or return fixed intervals, log levels and report switches.
 */
package com.zaltatro.fanxing.core.common.config;

import android.os.Environment;

import com.zaltatro.fanxing.core.protocol.ServerUrls;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideoapp.R;

/** The app's folders on external storage, its default config resource and its log and report settings. */
public final class AppPaths {

    /**
     * This is read once at class load, so a storage root that changes later is not picked up.
     * Every folder below ends in '/', so a file name can be appended directly.
     */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/fanxing/shortvideo/";
    /**
     * Same string as ROOT_DIR under a second name.
     */
    public static final String rootDir = ROOT_DIR;
    public static final String imageDir = ROOT_DIR + "image/";
    public static final String outputDir = ROOT_DIR + "output/";
    public static final String clipDir = ROOT_DIR + "clip/";
    public static final String SNAPSHOT_DIR = ROOT_DIR + "snapshot/";
    public static final String VIDEO_DIR = ROOT_DIR + "video/";
    public static final String SV_VIDEO_DIR = ROOT_DIR + "sv_video/";
    public static final String VIDEO_CACHE_DIR = ROOT_DIR + "video_cache/";
    public static final String CACHE_DIR = ROOT_DIR + "cache/";
    public static final String DRAFT_DIR = ROOT_DIR + "draft/";
    public static final String RECORD_ROOT_DIR = ROOT_DIR + "record/";
    public static final String IMAGE_CACHE_DIR = ROOT_DIR + "image_cache/";
    /**
     * This one sits outside ROOT_DIR, in the shared DCIM folder of the same storage root.
     */
    public static final String IMAGE_SAVE_DIR = Environment.getExternalStorageDirectory().getPath() + "/DCIM/fanxing/";
    /**
     * A single file path, not a folder, so it has no trailing '/'.
     */
    public static final String TEMP_CAPTURE_APTH = ROOT_DIR + "capture_temp.jpg";

    /** The raw JSON object of default remote config values. */
    public static final int defaultConfig = R.raw.fx_default_config;

    /**
     * No instances; every member is static.
     */
    private AppPaths() {
    }

    /**
     * Here and in the URL getters below, only the path suffix is fixed; the host comes from
     * ServerUrls at each call.
     */
    public static String getDefaultBaseUrl() {
        return ServerUrls.getMainHost() + "/mfx";
    }

    public static String getDefaultAckServer() {
        return ServerUrls.getServiceHost() + "/ack";
    }

    /** Further ACK servers, comma separated. */
    public static String getReserveAckServers() {
        return ServerUrls.getMasHost() + "/ack";
    }

    /** Log levels run from 0 (all) to 100 (none). Minimum time between two ACK host refreshes, in ms; 0 or less turns the refresh off. */
    public static long getAckInterval() {
        // 30 * 60 * 1000 = 1800000 ms, half an hour; the long factor makes the product a long.
        return 30 * 60 * 1000L;
    }

    public static String getUmsServerUrl() {
        return ServerUrls.getMasHost() + "/ums";
    }

    public static long getLogReportInterval() {
        // 10 * 60 * 1000 = 600000 ms, ten minutes.
        return 10 * 60 * 1000L;
    }

    public static int getConsoleLogLevel() {
        // 0 while LogUtils.enableLog is set, else 100, the same value getMaxLogLevel returns.
        return LogUtils.enableLog ? 0 : 100;
    }

    public static int getMaxLogLevel() {
        return 100;
    }

    public static int getWriteLogLevel() {
        return 3;
    }

    public static int getReportLogLevel() {
        return 5;
    }

    /**
     * All three report switches and the follow guide flag below return true with no condition.
     */
    public static boolean isClientReportEnabled() {
        return true;
    }

    public static boolean isCrashReportEnabled() {
        return true;
    }

    public static boolean isErrorReportEnabled() {
        return true;
    }

    public static boolean isFollowGuideEnabled() {
        return true;
    }
}
