/*
 * Keeps one process-wide Toast, created lazily from the first non-null context, and reuses it so
 * each new message replaces the text of the current toast instead of queuing another. Each show
 * method acts only on the main thread with a usable message and returns null otherwise. reset
 * drops the toast only for the context that created it, after which the next show creates a new
 * one.
 */
package com.zaltatro.fanxing.core.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 一个进程一个Toast
 */
public class SingleToast {

    private static Toast toast;
    private static Context toastContext;

    @SuppressLint("ShowToast")
    private static boolean ensureToast(Context context) {
        // Only the first non-null context creates the toast; later contexts reuse it until reset.
        if (toast == null && context != null) {
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            toastContext = context;
        }
        return toast != null;
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static Toast showText(Context context, String msg) {
        Toast retval = null;
        // Off the main thread nothing is shown and null is returned; text made only of whitespace
        // is skipped.
        if (isMainThread() && ensureToast(context) && !isBlank(msg)) {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
            retval = toast;
        }
        return retval;
    }

    public static Toast showResource(Context context, int resourceId) {
        Toast retval = null;
        // A resource id of 0 is skipped; otherwise the toast resolves the text from the id itself.
        if (isMainThread() && ensureToast(context) && resourceId != 0) {
            ensureToast(context);
            toast.setText(resourceId);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
            retval = toast;
        }
        return retval;
    }

    public static Toast showLongText(Context context, String msg) {
        Toast retval = null;
        if (isMainThread() && ensureToast(context) && !isBlank(msg)) {
            ensureToast(context);
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
            retval = toast;
        }
        return retval;
    }

    /**
     * 判断字符串是否全为空白字符，null 返回 false
     */
    public static boolean isBlank(String text) {
        if (text == null) { return false; }
        return TextUtils.isEmpty(text.trim());
    }

    /**
     * 释放
     */
    public static void reset(Context context) {
        // Compares by identity, so a different context, even one of the same activity type, leaves
        // the toast in place.
        if (toastContext != null && context != null && toastContext == context) {
            toastContext = null;
            toast = null;
        }
    }
}
