/*
 * Checks runtime permissions and asks the user for any that are not granted, for callers holding
 * either an Activity or a support Fragment. On API 23 and later, both entry points pass the list
 * through checkPermissions to keep only the ungranted ones. If any remain, they start a request
 * with the caller's request code. A true return means nothing needs asking; false means a request
 * was started or could not be made.
 */
package com.evlevia.moyu.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;

public class PermissionUtils {

    /**
     * Returns true below API 23, where permissions come with install. On false, the caller should
     * wait for the activity's permission result carrying requestCode.
     */
    public static boolean checkAndApplyfPermissionActivity(Activity activity, String[] permission, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] requestPermissions = checkPermissions(activity, permission);
            if (null != requestPermissions && requestPermissions.length > 0) {
                activity.requestPermissions(requestPermissions, requestCode);
                return false;
            }
        }
        return true;
    }

    /**
     * The request is sent through the host activity, so the result reaches the activity's
     * callback, not the fragment's. A detached fragment returns false without asking anything.
     */
    public static boolean checkAndApplyfPermissionFragment(Fragment fragment, String[] permission, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (fragment.getActivity() == null) {
                return false;
            }
            String[] requestPermissions = checkPermissions(fragment.getActivity(), permission);
            if (null != requestPermissions && requestPermissions.length > 0) {
                fragment.getActivity().requestPermissions(requestPermissions, requestCode);
                return false;
            }
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static String[] checkPermissions(Context context, String[] permissions) {
        // Null or empty input yields an empty array, which both callers treat as everything
        // granted.
        if (permissions == null || permissions.length == 0) {
            return new String[0];
        }

        ArrayList<String> permissionList = new ArrayList<>();
        permissionList.addAll(Arrays.asList(permissions));

        // Drop the permissions that are already granted
        for(int i = permissionList.size() - 1; i >= 0; --i) {
            if(context.checkSelfPermission(permissionList.get(i)) == PackageManager.PERMISSION_GRANTED) {
                permissionList.remove(i);
            }
        }

        String[] requestPermissions = new String[permissionList.size()];
        for(int i = 0; i < permissionList.size(); ++i) {
            requestPermissions[i] =  permissionList.get(i);
        }

        return  requestPermissions;
    }
}
