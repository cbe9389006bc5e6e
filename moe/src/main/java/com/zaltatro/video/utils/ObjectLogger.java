package com.zaltatro.video.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.Arrays;

/**
 * Logger that appends the caller's file name and line number to each message
 */
public class ObjectLogger
{
    /**
     * Send a {@link Log#DEBUG} log message.
     *
     * @param tag   Used to identify the source of a log message.
     * @param msg   The message to log.
     */
    public static void debug(String tag, String msg)
    {
        // withCaller picks a frame by fixed depth, so putting another wrapper call between it and
        // the caller changes the reported location.
        Log.d(tag, LogHelper.withCaller(LogHelper.stringify(msg)));
    }

    /**
     * Send an {@link Log#INFO} log message.
     *
     * @param tag   Used to identify the source of a log message.
     * @param msg   The message to log.
     */
    public static void info(String tag, String msg)
    {
        Log.i(tag, LogHelper.withCaller(LogHelper.stringify(msg)));
    }

    /**
     * Send a {@link Log#VERBOSE} log message.
     *
     * @param tag   Used to identify the source of a log message.
     * @param msg   The message to log.
     */
    public static void verbose(String tag, String msg)
    {
        Log.v(tag, LogHelper.withCaller(LogHelper.stringify(msg)));
    }

    /**
     * Send a {@link Log#WARN} log message.
     *
     * @param tag   Used to identify the source of a log message.
     * @param msg   The message to log.
     */
    public static void warn(String tag, String msg)
    {
        Log.w(tag, LogHelper.withCaller(LogHelper.stringify(msg)));
    }

    /**
     * Send an {@link Log#ERROR} log message.
     *
     * @param tag   Used to identify the source of a log message.
     * @param msg   The message to log.
     */
    public static void error(String tag, String msg)
    {
        Log.e(tag, LogHelper.withCaller(LogHelper.stringify(msg)));
    }

    static class LogHelper
    {
        /**
         * @param object Any {@link Object} which stringification is needed
         * @return The {@link Object#toString}, the contents for arrays,
         *         or "null" depending on the object passed
         */
        @NonNull
        public static String stringify(@Nullable final Object object)
        {
            if(object == null)
            {
                // Returning the text "null" means callers never pass a null message to Log.
                return "null";
            }

            if(!object.getClass().isArray())
            {
                return object.toString();
            }

            // Primitive arrays are not Object[], so each needs its own Arrays.toString overload;
            // otherwise only the array's identity would be printed.
            if(object instanceof boolean[])
            {
                return Arrays.toString((boolean[]) object);
            }
            else if(object instanceof byte[])
            {
                return Arrays.toString((byte[]) object);
            }
            else if(object instanceof char[])
            {
                return Arrays.toString((char[]) object);
            }
            else if(object instanceof short[])
            {
                return Arrays.toString((short[]) object);
            }
            else if(object instanceof int[])
            {
                return Arrays.toString((int[]) object);
            }
            else if(object instanceof long[])
            {
                return Arrays.toString((long[]) object);
            }
            else if(object instanceof float[])
            {
                return Arrays.toString((float[]) object);
            }
            else if(object instanceof double[])
            {
                return Arrays.toString((double[]) object);
            }
            else if(object instanceof Object[])
            {
                // deepToString also expands nested arrays, e.g. {{1, 2}, {3}} becomes "[[1, 2],
                // [3]]".
                return Arrays.deepToString((Object[]) object);
            }

            return "Couldn't find a correct type for the object";
        }

        /**
         * @param message Any {@link String}
         * @return The message concatenated to the filename:lineNumber where the logger method was called
         */
        public static String withCaller(@NonNull String message)
        {
            // the caller is 2 levels less than this function
            final int CALL_STACK_INDEX = 2;

            // get the stack trace
            StackTraceElement[] stackTraceElement = new Throwable().getStackTrace();

            // Short stacks fall back to the bare message instead of throwing
            // ArrayIndexOutOfBoundsException; otherwise " (File.java:42)" is appended.
            if (CALL_STACK_INDEX < stackTraceElement.length)
            {
                return message + " (" + stackTraceElement[CALL_STACK_INDEX].getFileName() +
                        ":" + stackTraceElement[CALL_STACK_INDEX].getLineNumber() + ")";
            }
            else
            {
                // return the original message
                return message;
            }
        }
    }
}
