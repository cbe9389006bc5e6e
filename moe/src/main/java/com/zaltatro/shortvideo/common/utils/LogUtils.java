/*
 * A thin layer over android.util.Log. Every level method ends in printLog or printLogArgs, which
 * drop empty messages, put "Fxlog" in place of an empty tag, and append either the throwable's
 * stack trace or the argument list before calling Log.println. The *Format variants build the
 * message with String.format and tag it with the calling class, method and line that callerTag
 * finds.
 */
package com.zaltatro.shortvideo.common.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.Locale;

public class LogUtils {
    public static boolean enableLog = false;
    public static boolean enableFileLog = false;
    public static boolean enableConsoleLog = false;
    private static int logLevel = Log.DEBUG;

    public static boolean enableStackLog = false;

    public static boolean isLoggable(int priority) {
        // Returns true for every priority, so nothing is filtered by level here.
        return true;
    }

    public static void printLog(int priority, String tag, String msg, Throwable t) {
        if (!TextUtils.isEmpty(msg)) {
            tag = TextUtils.isEmpty(tag) ? "Fxlog" : tag;
            if (isLoggable(priority)) {
                // Log.getStackTraceString gives an empty string for a null throwable, so messages
                // logged without one end in ",Throwable=".
                Log.println(priority, tag, msg + ",Throwable=" + Log.getStackTraceString(t));
            }
        }
    }
    public static void printLogArgs(int priority, String tag, String msg, Object... args) {
        if (!TextUtils.isEmpty(msg)) {
            tag = TextUtils.isEmpty(tag) ? "Fxlog" : tag;
            if (isLoggable(priority)) {
                // Arrays.toString renders the arguments like "[42, abc]", or "null" when args
                // itself is null.
                Log.println(priority, tag, msg + ",args=" + Arrays.toString(args));
            }
        }
    }
    public static void verbose(String tag, String msg, Throwable e) {
        printLog(Log.VERBOSE, tag, msg, e);
    }

    public static void verbose(String tag, String msg) {
        verbose(tag, msg, null);
    }

    public static void verboseFormat(String format, Object... args) {
        // The format is applied only when arguments are given, so a message containing "%" is
        // logged verbatim without them. With arguments, a mismatched pattern makes String.format
        // throw.
        if (args != null && args.length > 0)
            format = String.format(format, args);
        verbose(callerTag(), format);
    }

    public static void debug(String tag, String msg, Throwable e) {
        printLog(Log.DEBUG, tag, msg, e);
    }

    public static void debugArgs(String tag, String msg, Object... args) {
        printLogArgs(Log.DEBUG, tag, msg, args);
    }

    public static void debug(String tag, String msg) {
        debug(tag, msg, null);
    }

    /**
     * Logs under the default tag.
     */
    public static void debug(String msg) {
        debug(null, msg);
    }

    public static void debugFormat(String format, Object... args) {
        if (args != null && args.length > 0)
            format = String.format(format, args);
        debug(callerTag(), format);
    }

    public static void info(String tag, String msg, Throwable e) {
        printLog(Log.INFO, tag, msg, e);
    }

    public static void info(String tag, String msg) {
        info(tag, msg, null);
    }

    public static void infoFormat(String format, Object... args) {
        if (args != null && args.length > 0)
            format = String.format(format, args);
        info(callerTag(), format);
    }

    public static void warn(String tag, String msg, Throwable e) {
        printLog(Log.WARN, tag, msg, e);
    }

    public static void warn(String tag, String msg) {
        warn(tag, msg, null);
    }

    public static void warnFormat(String format, Object... args) {
        if (args != null && args.length > 0)
            format = String.format(format, args);
        warn(callerTag(), format);
    }

    public static void error(String tag, String msg, Throwable e) {
        printLog(Log.ERROR, tag, msg, e);
    }

    public static void errorArgs(String tag, String msg, Object... args) {
        printLogArgs(Log.ERROR, tag, msg, args);
    }
    public static void error(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            error(tag, msg, null);
        }
    }

    public static void errorFormat(String format, Object... args) {
        if (args != null && args.length > 0)
            format = String.format(format, args);
        error(callerTag(), format);
    }

    /**
     * The throwable goes to the log line as a stack trace, separately from the format arguments.
     */
    public static void errorFormatThrowable(String format, Throwable t, Object... args) {
        if (args != null && args.length > 0)
            format = String.format(format, args);
        error(callerTag(), format, t);
    }

    public static void wtf(String tag, String msg, Throwable e) {
        printLog(Log.ASSERT, tag, msg, e);
    }

    public static void wtf(String tag, String msg) {
        wtf(tag, msg, null);
    }


    private static String callerTag() {
        // Index 4 skips the stack-capture frames, callerTag and the *Format method to reach their
        // caller, so callerTag must be called straight from a public *Format method; an extra
        // layer would tag the wrong frame.
        StackTraceElement elem = Thread.currentThread().getStackTrace()[4];
        String callerFormat = "%s.%s(L:%d)";
        String callerClazzName = elem.getClassName();
        callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1);
        return String.format(Locale.getDefault(), callerFormat, callerClazzName, elem.getMethodName(), elem.getLineNumber());
    }

}
