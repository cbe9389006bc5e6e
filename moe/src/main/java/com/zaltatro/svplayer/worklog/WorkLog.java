/*
 * Sends work-log lines to one registered IWorkLog sink, and drops them when no sink is registered
 * or the network is unavailable. Info lines go straight through with the user agent prepended.
 * Error lines are first filtered per URL by RequestCountCheck, then flattened into one
 * separator-delimited record that includes that URL's request count.
 */
package com.zaltatro.svplayer.worklog;

import android.text.TextUtils;

import com.zaltatro.svplayer.statistics.UserAgentConfig;
import com.zaltatro.svplayer.utils.NetWorkUtils;
import com.zaltatro.svplayer.videocache.RequestCountCheck;

import java.io.File;

public class WorkLog {

    private static final String TAG = "WorkLog";

    /**
     * Stays null until registerLogger is called, and every log call checks it, so logging before
     * registration is silently skipped.
     */
    private static IWorkLog mLogger = null;

    public static boolean isDebug = true;
    public static final String SEPARATOR = File.separator;
    public static final String LABLE_HEARD = "HEA";

    public static final String OPCODE_OPEN = "OPN";
    public static final String OPCODE_FETCH = "FET";
    public static final String OPCODE_SOCKET = "SOK";
    public static final String OPCODE_OUT_OF_RANGE = "OOR";
    public static final String OPCODE_OUT_OF_COUNT = "OOC";
    public static final String SEPARATOR_KEY_VALUE = ":";

    public static boolean isHangmu() {
        return false;
    }

    /**
     * The argument is cast to IWorkLog, so passing any other type throws ClassCastException; a
     * later call replaces the earlier sink.
     */
    public static void registerLogger(Object logger) {
        mLogger = (IWorkLog) logger;
    }

    public static void i(String method, String msg) {
        if (mLogger != null && NetWorkUtils.isNetWorkAvailable()) {
            // Two spaces separate the user agent from the message here, while error records use
            // one.
            mLogger.i(method, UserAgentConfig.getInstance().getUserAgent() + "  " + msg);
        }
    }

    public static void e(String method, String opcode, long start, long length, String lable, String flag, String url) {
        if (RequestCountCheck.getInstance().isShowWorkLog(url)) {
            formatError(method, opcode, start, length, lable, flag, url);
        }
    }

    /**
     * Example with Android's "/" separator: opcode FET, label HEA, start 0, length 1024, count 3,
     * no flag and url u give FET/T:HEA/S:0/L:1024/C:3/u. A length of 0 or less drops both S and L.
     */
    private static void formatError(String method, String opcode, long start, long length, String lable, String flag, String url) {
        StringBuilder builder = new StringBuilder();
        builder.append(opcode).append(SEPARATOR);
        if (!TextUtils.isEmpty(lable)) {
            builder.append("T:" + lable).append(SEPARATOR);
        }

        if (length > 0) {
            builder.append("S:").append(start).append(SEPARATOR).append("L:").append(length).append(SEPARATOR);
        }

        builder.append("C:").append(RequestCountCheck.getInstance().getRequestCount(url)).append(SEPARATOR);

        if (!TextUtils.isEmpty(flag)) {
            builder.append(flag).append(SEPARATOR);
        }

        url = builder.append(url).toString();
        if (mLogger != null && NetWorkUtils.isNetWorkAvailable()) {
            mLogger.e(method, UserAgentConfig.getInstance().getUserAgent() + " " + url);
        }
    }
}
