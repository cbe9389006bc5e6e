/*
 * Adapts any Context to PermissionChecker. When the context is an Activity, launches and rationale
 * queries go through the Activity API. Otherwise launches start a new task and the rationale is
 * looked up reflectively on the context's PackageManager.
 */
package com.zaltatro.common.permission.context;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;

public class PermissionContext extends PermissionChecker {
    private Context context;

    public PermissionContext(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void startActivity(Intent intent) {
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            //no FLAG_ACTIVITY_NEW_TASK flag, an {@link android.util.AndroidRuntimeException} will be thrown
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // setFlags replaces any flags the caller already put on the intent; it does not add to
            // them.
            context.startActivity(intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Without an Activity no result can come back: the intent starts as a new task and
        // requestCode is dropped.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            //no FLAG_ACTIVITY_NEW_TASK flag, an {@link android.util.AndroidRuntimeException} will be thrown
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public boolean shouldShowRationale(String permission) {
        // Runtime rationale only exists from M on, so earlier releases always return false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        if (context instanceof Activity) {
            return ((Activity) context).shouldShowRequestPermissionRationale(permission);
        } else {
            // Looks up a public shouldShowRequestPermissionRationale(String) on the runtime
            // PackageManager class. Any failure to find or invoke it leaves the result false.
            PackageManager pkManager = context.getPackageManager();
            Class<?> pkManagerClass = pkManager.getClass();
            boolean result = false;
            try {
                Method method = pkManagerClass.getMethod("shouldShowRequestPermissionRationale", String.class);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                result = (Boolean) method.invoke(pkManager, permission);
            } catch (Exception e) {
                // ignore
            }
            return result;
        }
    }


}
