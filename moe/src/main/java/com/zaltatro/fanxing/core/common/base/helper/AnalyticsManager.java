/*
 * Sets up the UMS analytics agent once per process. init points the agent at the configured
 * server, then sets the report interval, crash reporting and report model, reads stored values for
 * the device id, sends client data and marks itself done. setChannel only applies the server URL
 * again.
 */
package com.zaltatro.fanxing.core.common.base.helper;

import android.content.Context;

import com.zaltatro.fanxing.core.common.config.AppPaths;
import com.zaltatro.fx.ums.UmsAgent;
import com.zaltatro.fx.ums.device.DeviceInfo;

public class AnalyticsManager {
    private static boolean initialized = false;

    public static void init(Context context) {
        if (!initialized) {
            UmsAgent.setBaseUrl(AppPaths.getUmsServerUrl());
            // 1800000 ms is 30 minutes.
            UmsAgent.setReportInterval(1800000L);
            UmsAgent.enableCrashReport(context);
            UmsAgent.setReportModel(context, 1);
            UmsAgent.getStoredValue(context, DeviceInfo.getDeviceId(context));
            UmsAgent.reportClientData(context);
            initialized = true;
        }
    }

    public static void setChannel() {
    	UmsAgent.setBaseUrl(AppPaths.getUmsServerUrl());
    }
}
