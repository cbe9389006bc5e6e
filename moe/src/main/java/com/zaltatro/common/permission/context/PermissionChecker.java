/*
 * Abstract base that decides whether the app may install packages, while subclasses supply the
 * Context and decide how activities are launched and how rationale is asked. The target SDK,
 * PackageManager and AppOpsManager are read lazily from getContext() and cached, so getContext()
 * must return a usable context before canInstallPackages runs.
 */
package com.zaltatro.common.permission.context;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;

public abstract class PermissionChecker {
    private int targetSdk;
    private PackageManager packageManager;
    private AppOpsManager appOpsManager;

    public abstract Context getContext();

    public abstract void startActivity(Intent intent);

    public abstract void startActivityForResult(Intent intent, int requestCode);

    public abstract boolean shouldShowRationale(String permission);

    private int getTargetSdk() {
        // targetSdk starts at 0, so any value below 14 counts as not yet read and is fetched again
        // from the application info.
        if (targetSdk < 14) {
            targetSdk = getContext().getApplicationInfo().targetSdkVersion;
        }
        return targetSdk;
    }

    private PackageManager getPackageManager() {
        if (packageManager == null) {
            packageManager = getContext().getPackageManager();
        }
        return packageManager;
    }

    private AppOpsManager getAppOpsManager() {
        if (appOpsManager == null) {
            appOpsManager = (AppOpsManager) getContext().getSystemService(Context.APP_OPS_SERVICE);
        }
        return appOpsManager;
    }

    public final boolean canInstallPackages() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later, apps targeting below O are checked through the install app-op by
            // calling checkOpNoThrow reflectively, and apps targeting O or later ask
            // PackageManager directly.
            if (getTargetSdk() < Build.VERSION_CODES.O) {
                //使用AppOpsManager 判断
                Class<AppOpsManager> clazz = AppOpsManager.class;
                try {
                    Method method = clazz.getDeclaredMethod("checkOpNoThrow", int.class, int.class, String.class);

                    return (Integer) method.invoke(getAppOpsManager(), 66, // AppOpsManager.OP_REQUEST_INSTALL_PACKAGES
                            android.os.Process.myUid(), getContext().getPackageName()) == AppOpsManager.MODE_ALLOWED;
                } catch (Exception ignored) {
                }
            } else {
                return getPackageManager().canRequestPackageInstalls();
            }
        }

        // Reached on M through the last release before O, and also when the reflective call
        // throws, because that exception is swallowed; in both cases the answer is true.
        return true;
    }
}
