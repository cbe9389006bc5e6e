/*
 * Static entry point for statistics: it stores the report base URL and interval in UmsConfig,
 * delegates report-mode storage to ReportModeStore, and hands device reporting and crash capture
 * to the UmsDispatcher singleton, but only when the matching AppPaths switch is enabled.
 */
package com.zaltatro.fx.ums;

import android.content.Context;

import com.zaltatro.fanxing.core.common.config.AppPaths;
import com.zaltatro.fx.ums.crash.ReportModeStore;

public class UmsAgent {
    static {
        // Touching the singleton here starts its background handler thread as soon as this class
        // is loaded.
        UmsDispatcher.getInstance();
    }

    public static void setBaseUrl(String baseUrl) {
        UmsConfig.baseUrl = baseUrl;
    }

    public static void setReportInterval(long interval) {
        // Zero or negative intervals are ignored, keeping the previous value.
        if (interval > 0) {
            UmsConfig.reportInterval = interval;
        }
    }


    public static void setReportModel(Context context, int reportModel) {
        ReportModeStore.setReportModel(context, reportModel);
    }

    public static String getStoredValue(Context context,String identifier){
        return ReportModeStore.getStoredValue(context,identifier);
    }


    /**
     * 上报设备信息
     */
    public static void reportClientData(Context context) {
        if (AppPaths.isClientReportEnabled()) {
            UmsDispatcher.getInstance().postClientData(context);
        }
    }

    /**
     * 启动崩溃捕获
     */
    public static void enableCrashReport(Context context) {
        if (AppPaths.isCrashReportEnabled()) {
            UmsDispatcher.getInstance().installCrashHandler(context);
        }
    }
}
