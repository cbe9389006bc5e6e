/*
 * Filters log calls by level and sends each one to up to two sinks: console output through
 * LogUtils when debug mode is on, and a native logging library once it has been loaded and
 * configured. init stores a LogConfig and then calls initNative. initNative loads the library,
 * clears old log directories when the stored format marker is below 3, passes paths, levels and
 * app details to native code, and schedules one delayed report. All methods share the static
 * config and initialized fields, and nothing goes to native code until initNative has finished.
 */
package com.zaltatro.fanxing.allinone.base.log.agent;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zaltatro.fanxing.allinone.base.log.file.AppInfoItem;
import com.zaltatro.fanxing.allinone.base.log.file.FileUtils2;
import com.zaltatro.fanxing.allinone.base.log.file.PrefsUtils;
import com.zaltatro.fanxing.allinone.base.log.file.StackTraceUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 这是一个日志接入管理类，所有信息都透传到原生层进行处理
 */
public class FALogAgent {
    /** 用于日志级别的控制 */
    public static volatile LogConfig config;
    /** 记录初始化状态 */
    private static volatile boolean initialized;

    static {
        initialized = false;

        // The default config has a null context, so initNative does nothing until a real config
        // arrives. It also lets log() read levels without a null check before init has been
        // called.
        config = new LogConfig() {

            @Override
            public Context getContext() {
                return null;
            }
        };

    }

    /**
     * Synchronized, so two callers cannot both pass the initialized check and load and configure
     * the library twice. Returns true if native set-up ran in this call or in an earlier one.
     */
    public synchronized static boolean init(LogConfig logConfig) {
        if (logConfig != null) {
            if (LogUtils.enableLog)
                LogUtils.debug("FALogAgent", "preInit");

            // The config is replaced before native set-up, so the new levels and debug flag apply
            // to later log calls even if initNative fails.
            config = logConfig;

            return initNative();
        } else {
            if (LogUtils.enableLog)
                LogUtils.debug("FALogAgent", "preInit error:config is null");

            return false;
        }

    }

    private static boolean initNative() {
        // 初始化一些数据
        try {
            // Native set-up needs three things: a context, a log level no higher than fatal, and
            // no earlier success. A level such as Level.max (100) therefore turns off native
            // logging. A repeat call skips this block and returns the current flag.
            if (config.getContext() != null && config.getLogLevel() <= Level.fatal && !initialized) {
                // The library must load before any native_ method is called. If it cannot load,
                // the error is caught below and initialized stays false.
                System.loadLibrary("xlog");

                String logCacheFileDirPath = config.getLogCacheDirPath();
                String logFileDirPath = config.getLogDirPath();

                // The stored marker reads as 0 when it was never written. Any value below 3
                // deletes both log directories and then stores 3, so the wipe runs once. For
                // example, 0 leads to delete and store 3, and the next start reads 3 and skips the
                // wipe.
                int falog_app_version = (Integer) PrefsUtils.getValue(config.getContext(), "falogger_app_version", 0);
                if (falog_app_version < 3) {
                    FileUtils2.deletePath(logCacheFileDirPath, 0);
                    FileUtils2.deletePath(logFileDirPath, 0);
                    PrefsUtils.putValue(config.getContext(), "falogger_app_version", Integer.valueOf(3));
                }
                // 初始化本地化日志输出相关参数，初始化过后日志就可以输出到本地了。
                native_init(config.getLogLevel(), logFileDirPath, logCacheFileDirPath);

                if (config.isDebugMode()) {
                    native_debugMode(1);
                }

                // 设置应用相关参数
                AppInfoItem appInfoItem = new AppInfoItem();
                appInfoItem.appId = config.getAppId();
                appInfoItem.channel = config.getAppChannel();
                appInfoItem.consoleLogLevel = config.getLogLevelForConsole();
                appInfoItem.appVersion = config.getAppVersion();

                appInfoItem.osVersion = String.valueOf(Build.VERSION.SDK_INT);
                appInfoItem.userId = config.getAppUserId();
                appInfoItem.extra = config.getAppExtra();

                native_setAppInfo(appInfoItem);
                native_reportLv(config.getReportLevel());
                // A positive interval schedules a single task 10 seconds later that passes the
                // interval to native_reportAuto. The default interval is 5 * 60 * 1000 = 300000
                // ms. Zero or a negative value schedules nothing.
                if (config.getReportIntervalMillis() > 0) {
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            native_reportAuto(config.getReportIntervalMillis());

                            if (LogUtils.enableLog)
                                LogUtils.debug("FALogAgent", "report data");

                            // Cancelling both the task and the Timer ends the timer's background
                            // thread after its one run.
                            this.cancel();
                            timer.cancel();

                        }
                    }, 10 * 1000);

                }

                if (LogUtils.enableLog)
                    LogUtils.debug("FALogAgent", "init finish");

                // The flag is set only after every native call has succeeded, so logToNative and
                // setKugouId stay inactive if any step throws.
                initialized = true;
                return initialized;
            }
        } catch (Throwable e) {
            if (LogUtils.enableLog)
                LogUtils.error("FALogAgent", "init:" + e.toString());
        }

        return initialized;
    }

    public static void logVerbose(String groupTag, String tag, String logString) {
        log(Level.verbose, groupTag, tag, logString);

    }

    public static void logDebug(String groupTag, String tag, String logString) {
        log(Level.debug, groupTag, tag, logString);

    }

    public static void logInfo(String groupTag, String tag, String logString) {
        log(Level.info, groupTag, tag, logString);

    }

    public static void logWarn(String groupTag, String tag, String logString) {
        log(Level.warn, groupTag, tag, logString);

    }

    public static void logError(String groupTag, String tag, String logString) {
        // The stack trace is built and appended before log() applies the level filter, so it is
        // computed even when the message is dropped. getMaxLogLevel (fatal by default) is passed
        // to StackTraceUtils.getStackTrace.
        log(Level.error, groupTag, tag, logString + " " + StackTraceUtils.getStackTrace(config.getMaxLogLevel()));

    }

    /**
     * Messages below config.getLogLevel() are dropped. With the default info (2), debug (1) is
     * dropped and warn (3) passes. An empty groupTag or message is also dropped. Any Throwable is
     * caught, so a logging call never throws to its caller.
     */
    public static void log(@Level int level, String groupTag, String tag, String logString) {
        try {
            if (level >= config.getLogLevel()) {
                if (TextUtils.isEmpty(groupTag))
                    return;

                if (TextUtils.isEmpty(logString))
                    return;

                String formattedLog = formatLog(tag, logString);

                // The console gets the raw message under its tag, while native code gets the
                // formatted text under the group tag.
                logToLocal(level, tag, logString);

                logToNative(level, groupTag, formattedLog);
            }
        } catch (Throwable e) {
            if (LogUtils.enableLog)
                LogUtils.error("FALogAgent", "log:" + e.toString());
        }
    }

    /**
     * Prints only in debug mode and only while LogUtils.enableFileLog is set. Any level outside 0
     * to 5 prints nothing.
     */
    private static void logToLocal(@Level int level, String tag, String logString) {
        if (config.isDebugMode()) {
            switch (level) {
            case Level.verbose:
                if (LogUtils.enableFileLog)
                    LogUtils.verbose(tag, logString);
                break;
            case Level.debug:
                if (LogUtils.enableFileLog)
                    LogUtils.debug(tag, logString);
                break;
            case Level.info:
                if (LogUtils.enableFileLog)
                    LogUtils.info(tag, logString);
                break;
            case Level.warn:
                if (LogUtils.enableFileLog)
                    LogUtils.warn(tag, logString);
                break;
            case Level.error:
                if (LogUtils.enableFileLog)
                    LogUtils.error(tag, logString);
                break;
            case Level.fatal:
                if (LogUtils.enableFileLog)
                    LogUtils.wtf(tag, logString);
                break;
            }
        }

    }

    /**
     * Does nothing until initialized is true. A level outside 0 to 5 matches no case and is
     * ignored.
     */
    private static void logToNative(@Level int level, String groupTag, String logString) {
        if (initialized) {
            switch (level) {
            case Level.verbose:
                native_logV(groupTag, logString);
                break;
            case Level.debug:
                native_logD(groupTag, logString);
                break;
            case Level.info:
                native_logI(groupTag, logString);
                break;
            case Level.warn:
                native_logW(groupTag, logString);
                break;
            case Level.error:
                native_logE(groupTag, logString);
                break;
            case Level.fatal:
                native_logF(groupTag, logString);
                break;
            }
        }
    }

    /**
     * The constants rise with severity, which is what lets log() filter with a single >=
     * comparison. Source retention means the annotation only marks int parameters and is not kept
     * at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Level {
        int verbose = 0;
        int debug = 1;
        int info = 2;
        int warn = 3;
        int error = 4;
        int fatal = 5;
        int max = 100;
    }

    /**
     * Subclasses must supply getContext. Every other setting has a default that a subclass can
     * override.
     */
    public static abstract class LogConfig {

        public abstract Context getContext();

        public LogConfig() {

        }

        public String getLogCacheDirPath() {
            return FileUtils2.getCacheDirPath(getContext()) + "/fx_log";
        }

        public String getLogDirPath() {
            return FileUtils2.getUniqueCachePath(getContext(), "/fx_log");
        }

        public long getReportIntervalMillis() {
            return 5 * 60 * 1000;
        };

        @Level
        public int getLogLevel() {
            return Level.info;
        };

        @Level
        public int getReportLevel() {
            return Level.info;
        };

        @Level
        public int getLogLevelForConsole() {
            return Level.info;
        };

        @Level
        public int getMaxLogLevel() {
            return Level.fatal;
        };

        public String getAppId() {
            return "0";
        };

        public String getAppChannel() {
            return "0";
        };

        public String getAppVersion() {
            return "0";
        };

        public String getAppUserId() {
            return "0";
        };

        public String getAppExtra() {
            return "0";
        };

        public boolean isDebugMode() {
            return false;
        };
    }

    /**
     * replaceAll takes a regex, and both patterns here are literal characters. For example, tag
     * "A" with the message x, newline, "y" becomes A x-'y'.
     */
    private static String formatLog(String tag, String logString) {
        // 换行替换为 "-"
        logString = logString.replaceAll("\n", "-");
        // 双引号替换为单引号
        logString = logString.replaceAll("\"", "'");

        return tag + " " + logString;
    }

    /**
     * The id is ignored before native init and when negative.
     */
    public static void setKugouId(long kugouId) {
        if (initialized && kugouId >= 0)
            native_setKugouId(kugouId);

    }

    private static native void native_debugMode(int state);

    private static native void native_init(int level, String logFileDirPath, String logCacheFileDirPath);

    private static native void native_setAppInfo(Object appInfo);

    private static native void native_reportLv(int level);

    private static native void native_logV(String groupTag, String logString);

    private static native void native_logD(String groupTag, String logString);

    private static native void native_logI(String groupTag, String logString);

    private static native void native_logW(String groupTag, String logString);

    private static native void native_logE(String groupTag, String logString);

    private static native void native_logF(String groupTag, String logString);

    private static native void native_setKugouId(long kugouid);

    private static native void native_setRoomId(long roomId);

    private static native void native_reportAuto(long millis);
}
