/*
 * Process-wide uncaught-exception handler that tries to upload the crash stack trace, then passes
 * the crash to the previous default handler and kills the process. On the first crash,
 * uncaughtException runs handleCrash on a separate thread and waits for it, so network I/O does
 * not run on the crashing thread. handleCrash sets the report mode from the Wi-Fi state through
 * ReportModeStore, then either uploads at once or calls saveCrashLog. A crash that arrives while
 * the first is still being handled goes straight to the previous handler.
 */
package com.zaltatro.fx.ums.crash;

import android.app.Activity;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.analytics.AnalyticsAgent;
import com.zaltatro.fanxing.core.common.config.AppPaths;
import com.zaltatro.fx.ums.util.DeviceInfo;
import com.zaltatro.fx.ums.util.HttpPoster;
import com.zaltatro.fx.ums.report.ErrorReporter;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DebugUtil;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;

public class CrashHandler implements UncaughtExceptionHandler {
    private Context context = null;
    /**
     * Captured at construction, so a handler installed later is not chained.
     */
    private UncaughtExceptionHandler defaultHandler = null;
    /**
     * Set on the first crash so that a later crash skips the upload path and only reaches the
     * previous handler.
     */
    private boolean handlingCrash = false;


    public CrashHandler(Context context) {
        this.context = context.getApplicationContext();
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable ex) {
        if (DebugUtil.isDebug()) {
            SharedPreferencesUtil.put(context, "UMS_CRASH_KEY", true);
        }

        if (handlingCrash) {
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
        } else {
            handlingCrash = true;
            Thread uploader = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        handleCrash(thread, ex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            uploader.start();
            try {
                // join blocks the crashing thread until the upload attempt ends; if interrupted,
                // the interrupt flag is restored and shutdown continues.
                uploader.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (AppPaths.isErrorReportEnabled()) {
                String errMsg = stackTraceToString(ex);
                // Only these three message patterns are also sent as analytics errors, prefixed
                // with the top Activity's short class name, or "null" when there is none.
                if (errMsg.contains("Inconsistency detected") || errMsg.contains("ClassCastException") || errMsg.contains("java.lang.IndexOutOfBoundsException: Invalid index 0, size is 0")) {
                    Activity topActivity = AppFacade.getTopActivity();
                    AnalyticsAgent.onError(context, "Throw from " + (topActivity == null ? "null" : topActivity.getComponentName().getShortClassName()) + " " + errMsg);
                }
            }
            // Chains to the handler that was default before this one, then records the kill with
            // the analytics agent and ends the process.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }

            MobclickAgent.onKillProcess(context);
            Process.killProcess(Process.myPid());
        }
    }

    protected void handleCrash(Thread t, Throwable ex) {
        // 组装错误iLog
        String errMsg = stackTraceToString(ex);
        // 判断当前连接是否WIFI
        if (!DeviceInfo.isWifiConnected(context)) {
            // The stored mode is rewritten on every crash, 0 without Wi-Fi and 1 with it, and is
            // read back on the next step.
            ReportModeStore.setReportModel(context,0);
        } else {
            ReportModeStore.setReportModel(context,1);
        }
        int reportMode = ReportModeStore.getReportMode(context);
        // WIFI 下立即上报，失败或非 WIFI 时交给 saveCrashLog
        if (reportMode == 1) {
            if (!TextUtils.isEmpty(errMsg)) {
                String activity = DeviceInfo.getCurrentActivity(context);
                HttpPoster.PostResponse resp = ErrorReporter.postErrorLog(activity, errMsg);
                // A null response or an unsuccessful one falls back to saveCrashLog; an empty
                // errMsg skips both upload and save.
                if (resp == null || !resp.isSuccess()) {
                    saveCrashLog(errMsg);
                }
            }
        } else {
            saveCrashLog(errMsg);
        }
    }


    private void saveCrashLog(String errMsg) {
    }


    /**
     * Renders the full printed stack trace, including any causes, into one string.
     */
    private String stackTraceToString(Throwable ex) {
        Writer w = new StringWriter();
        PrintWriter pw = new PrintWriter(w);
        ex.printStackTrace(pw);
        pw.close();
        return w.toString();
    }

}
