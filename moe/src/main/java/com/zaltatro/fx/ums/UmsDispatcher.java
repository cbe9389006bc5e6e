/*
 * Runs statistics work on one dedicated background thread: the private constructor starts a
 * HandlerThread, and its Handler serializes posted tasks, so the client-data upload and the
 * crash-handler install run in the order they are posted and off the caller's thread.
 */
package com.zaltatro.fx.ums;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.zaltatro.fx.ums.crash.CrashHandler;
import com.zaltatro.fx.ums.report.ReportClient;

/**
 * 统计的本地任务分发器
 *
 */
public class UmsDispatcher {
    private static UmsDispatcher instance = new UmsDispatcher();
    private Handler handler = null;
    /**
     * Cleared on the first postClientData call, so the client-data report is queued at most once
     * per process.
     */
    private boolean startupReportPending = true;

    public static UmsDispatcher getInstance() {
        return instance;
    }

    private UmsDispatcher() {
        HandlerThread t = new HandlerThread("UmsAgent");
        t.start();
        handler = new Handler(t.getLooper());
    }

    public void postClientData(Context context) {
        // The application context is captured so the queued task does not hold on to an Activity.
        final Context ct = context.getApplicationContext();
        if (startupReportPending) {
            startupReportPending = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ReportClient.postClientData(ct);
                }
            });
        }
    }

    public void installCrashHandler(Context context) {
        final Context c = context.getApplicationContext();
        handler.post(new Runnable() {
            @Override
            public void run() {
                CrashHandler ch = new CrashHandler(c);
                // Runs on the background thread; the CrashHandler constructor captures whatever
                // default handler is set at that moment as the one to chain to.
                Thread.setDefaultUncaughtExceptionHandler(ch);
            }
        });
    }
}
