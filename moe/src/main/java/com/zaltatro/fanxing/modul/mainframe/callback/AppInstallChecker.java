package com.zaltatro.fanxing.modul.mainframe.callback;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether an app (by package name) is installed, so a page can hand over to it.
 */
public class AppInstallChecker {

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
