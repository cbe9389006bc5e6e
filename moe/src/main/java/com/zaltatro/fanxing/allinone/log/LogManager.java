/*
 * Configures the FALogAgent log agent with per-user write and report levels drawn from remote
 * config values, and forwards log calls to it under the module tag "dk". Loading the class runs
 * init(). init() computes levels in loadConfig(), hands the agent a LogConfig whose getters read
 * the static fields at call time, and registers a LogEventReceiver on the EventBus. Each later
 * BusEvent re-runs loadConfig() on a background thread, which changes what those getters return
 * without a new init().
 */
package com.zaltatro.fanxing.allinone.log;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.fanxing.allinone.base.log.agent.FALogAgent;
import com.zaltatro.fanxing.core.apm.ApmStatisticsMgr;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.helper.DKConfigHelper;
import com.zaltatro.fanxing.core.common.config.AppPaths;
import com.zaltatro.fanxing.core.protocol.RequestSigner;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.message.BusEvent;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.video.utils.MvLogger;

import de.greenrobot.event.EventBus;

public class LogManager {
    private static LogEventReceiver eventReceiver;
    private static int internalLimit;
    private static boolean isInternalUser;
    private static boolean isSampled;
    private static int reportLevel;
    private static int writeLevel;

    static {
        init();
        // These assignments run after init() and replace the levels loadConfig() computed there,
        // until the next BusEvent reload recomputes them.
        reportLevel = 100;
        writeLevel = LogUtils.enableFileLog ? 2 : 100;
    }

    private static class LogEventReceiver {
        private LogEventReceiver() {
            applyLogConfig();
            EventBus.getDefault().register(this);
        }

        /**
         * EventBus calls onEventBackgroundThread handlers off the posting thread; this one
         * re-sends the user id and recomputes all levels.
         */
        public void onEventBackgroundThread(BusEvent event) {
            applyLogConfig();
            LogManager.loadConfig();
        }

        /**
         * Only flips the file-log flag (default true); writeLevel keeps its value until
         * loadConfig() runs again.
         */
        public void onEventBackgroundThread(DKConfigHelper.DkConfigUpdatedEvent event) {
            LogUtils.enableFileLog = DKConfigHelper.getBoolean("is_so_log", true);
        }

        private void applyLogConfig() {
            FALogAgent.setKugouId(UserSession.getKugouId());
        }
    }

    public static synchronized void init() {
        loadConfig();
        FALogAgent.init(new FALogAgent.LogConfig() {
            @Override
            public Context getContext() {
                return AppFacade.getApplication();
            }

            @Override
            public long getReportIntervalMillis() {
                // Internal or sampled users report every internalLimit milliseconds (5000 unless
                // configured); others use the interval from AppPaths.
                if (LogManager.isInternalUser || LogManager.isSampled) {
                    return LogManager.internalLimit;
                }
                return AppPaths.getLogReportInterval();
            }

            @Override
            public int getLogLevel() {
                return LogManager.writeLevel;
            }

            @Override
            public int getReportLevel() {
                return LogManager.reportLevel;
            }

            @Override
            public int getLogLevelForConsole() {
                return AppPaths.getConsoleLogLevel();
            }

            @Override
            public int getMaxLogLevel() {
                return AppPaths.getMaxLogLevel();
            }

            @Override
            public String getAppId() {
                return String.valueOf(RequestSigner.platformId());
            }

            @Override
            public String getAppChannel() {
                return RequestSigner.channelId();
            }

            @Override
            public String getAppVersion() {
                return String.valueOf(RequestSigner.appVersion());
            }

            @Override
            public String getAppUserId() {
                return RequestSigner.muuid();
            }

            @Override
            public String getAppExtra() {
                return RequestSigner.imei();
            }

            @Override
            public boolean isDebugMode() {
                return false;
            }
        });
        eventReceiver = new LogEventReceiver();
    }

    private static void loadConfig() {
        String internalUserIds = DKConfigHelper.getString("falog_config_users", "");
        String userId = "" + UserSession.getKugouId();
        internalLimit = DKConfigHelper.getInt("falog_cu_internal", 5000);
        // Membership is a substring test on the raw config string. With a list of "12345,678", a
        // user id of 234 also counts as internal, and an empty list matches nobody.
        isInternalUser = !TextUtils.isEmpty(internalUserIds) && internalUserIds.contains(userId);
        // Sampling is decided again on every load, using the configured falog_sample value (20 by
        // default).
        isSampled = ApmStatisticsMgr.shouldSample(DKConfigHelper.getInt("falog_sample", 20));
        int writeLevelValue = 100;
        int reportLevelValue = 100;
        // Internal users get level 0 for both writing and reporting, sampled users get the
        // AppPaths levels, and everyone else gets 100.
        if (isInternalUser) {
            writeLevelValue = 0;
            reportLevelValue = 0;
        } else if (isSampled) {
            writeLevelValue = AppPaths.getWriteLogLevel();
            reportLevelValue = AppPaths.getReportLogLevel();
        }
        reportLevel = reportLevelValue;
        // Enabled file logging forces the write level to 2 but leaves the report level as
        // computed.
        if (LogUtils.enableFileLog) {
            writeLevelValue = 2;
        }
        writeLevel = writeLevelValue;
        if (LogUtils.enableFileLog) {
            MvLogger.logDebug("preInit", "preInit: " + internalUserIds + "," + userId + "," + internalLimit + "," + isInternalUser + "," + isSampled + "," + reportLevel + "," + reportLevel);
        }
    }

    /**
     * All five log methods pass the fixed module tag "dk" plus the caller's tag and message.
     */
    public static void logVerbose(String tag, String msg) {
        FALogAgent.logVerbose("dk", tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        FALogAgent.logDebug("dk", tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        FALogAgent.logInfo("dk", tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        FALogAgent.logWarn("dk", tag, msg);
    }

    public static void logError(String tag, String msg) {
        FALogAgent.logError("dk", tag, msg);
    }
}
