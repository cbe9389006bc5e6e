/*
 * Keeps an application-wide Context in a weak reference for static helpers; setContext must run
 * before getContext, which throws if nothing was ever set.
 */
package com.zaltatro.moe.videoupload.util;

import android.content.Context;

import java.lang.ref.WeakReference;

public class BaseUtils {

    private static WeakReference<Context> contextRef;

    public static void setContext(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public static Context getContext() {
        if (contextRef == null) {
            throw new IllegalArgumentException("Initialize BaseUtils with invoke init()");
        }
        return contextRef.get().getApplicationContext();
    }
}
