/*
 * Times one monitored operation in three spans: overall from start to end, request from
 * startRequest to endRequest, and load from start to endLoadViews, with -2 marking an unset time.
 * Each end call stores its difference and, with autoSend on, calls sendIfReady, which hands the
 * bean to ApmStatisticsMgr.sendStatistic once every enabled span has a value. With autoSend off,
 * only checkAndSend sends. start must run first, because end, endLoadViews and startRequest only
 * log an error until it has.
 */
package com.zaltatro.fanxing.core.apm;

import android.os.SystemClock;

import com.zaltatro.shortvideo.common.utils.LogUtils;

import java.util.HashMap;

public abstract class ApmBean {
    private static final String TAG = "vz-ApmBean";

    public int type = -2;
    /**
     * mType 对应的耗时
     */
    public long duration = -2;
    public long loadDuration = -2;
    public long requestDelay = -2;
    /**
     * 自定义参数
     */
    public HashMap<String, String> externalParams;
    public boolean delayEnabled = false;
    public boolean loadEnabled = false;
    public boolean autoSend = true;
    /**
     * 小于0则用外部默认配置, 否则使用自定义配置
     */
    public float pickupPercent = -1;

    /**
     * 0请求失败，1请求成功
     */
    public int state = 1;

    private long startTime = -2;
    private long requestStartTime = -2;

    protected abstract String getDescription();

    public ApmBean() {
    }

    /**
     * Clears the measurements, state and per-bean params, but keeps the configuration fields type,
     * delayEnabled, loadEnabled, autoSend and pickupPercent.
     */
    public void reset() {
        // reset history
        duration = -2;
        loadDuration = -2;
        requestDelay = -2;
        state = 1;
        externalParams = null;

        startTime = -2;
        requestStartTime = -2;
    }

    public void start(long currentTime) {
        LogUtils.info(TAG, type + " onStart currentTime" + currentTime);
        this.startTime = currentTime;
    }

    public void end(long currentTime) {
        LogUtils.info(TAG, type + " onEnd currentTime" + currentTime);
        // Example: start(1000) then end(1800) gives duration 800, and with neither extra span
        // enabled that alone is enough to send.
        if (startTime != -2) {
            this.duration = currentTime - startTime;
            if (autoSend) {
                sendIfReady(true);
            }
        } else {
            LogUtils.error(TAG, type + " onEnd failed because startime " + startTime + " which:" + getDescription());
        }
    }

    public void endLoadViews(long currentTime) {
        LogUtils.info(TAG, type + " onEndLoadViews currentTime" + currentTime);
        if (startTime != -2) {
            this.loadDuration = currentTime - startTime;
            if (autoSend) {
                sendIfReady(true);
            }
        } else {
            LogUtils.error(TAG, type + " onEndLoadViews failed because startime " + startTime);
        }
    }

    public void startRequest(long currentTime) {
        LogUtils.info(TAG, type + " onStartRequest currentTime" + currentTime);
        if (startTime != -2) {
            this.requestStartTime = currentTime;
        } else {
            LogUtils.error(TAG, type + " onStartRequest failed because startime " + startTime);
        }
    }

    public void endRequest(long currentTime) {
        LogUtils.info(TAG, type + " onEndRequest currentTime" + currentTime);
        // Only the request start is checked here, so when the request span is the last enabled
        // span to fill in, the report goes out at once; if end has not run yet, datetime is left
        // out of the parameters.
        if (requestStartTime != -2) {
            this.requestDelay = currentTime - requestStartTime;
            if (autoSend) {
                sendIfReady(true);
            }
        } else {
            LogUtils.error(TAG, type + " onEndRequest failed because mStartRequestTime " + requestStartTime);
        }
    }

    private boolean sendIfReady(boolean needCallback) {
        boolean result = false;
        // 启用的耗时项都有数据后才上送
        if (((delayEnabled == false) || (requestDelay != -2)) && (loadEnabled == false || loadDuration != -2)) {
            ApmStatisticsMgr.sendStatistic(this);
            result = true;
        }
        return result;
    }

    public boolean checkAndSend() {
        boolean result;
        if (autoSend == true) {
            LogUtils.error(TAG, "checkStaticOverAndSend failed because has setted autoSendStatic true");
            result = false;
        } else {
            // Measured against SystemClock.elapsedRealtime(), so the result is meaningful only if
            // start was given a time from that same clock; if start never ran, duration keeps its
            // earlier value.
            if (startTime != -2) {
                this.duration = SystemClock.elapsedRealtime() - startTime;
            }
            result = sendIfReady(true);
        }

        return result;
    }

    public boolean isStarted() {
        return startTime != -2;
    }

    public boolean isRequestStarted() {
        return requestStartTime != -2;
    }

    /**
     * Shared check for the -2 unset marker, used when deciding which timings go into a report.
     */
    public static boolean isValid(long value) {
        return value != -2;
    }

    @Override
    public String toString() {
        return "type:" + type + " [" + duration + "," + requestDelay + "," + loadDuration + "] " + "state "
                + state + ", mExternalParams " + externalParams + ";\t " + startTime + ", " + requestStartTime + ", " +
                "mPickupPercent" + pickupPercent;
    }
}
