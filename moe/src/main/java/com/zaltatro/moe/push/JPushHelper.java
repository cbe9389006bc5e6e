/*
 * Starts the JPush SDK for the given application with its debug mode set, and does nothing when
 * the application is null.
 */
package com.zaltatro.moe.push;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

public class JPushHelper {

    public static void init(Application application, boolean debug) {
        if (application != null) {
            JPushInterface.setDebugMode(debug);
            JPushInterface.init(application);
        }
    }

}
