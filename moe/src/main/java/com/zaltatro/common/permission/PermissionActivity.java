/*
 * Each static entry point stores its listener in a static field, then starts this activity with an
 * intent that names the job. onCreate either asks the system for the listed permissions or opens
 * the app's details page in the system settings. The matching result callback takes the listener,
 * clears the field, calls the listener and finishes. Each kind of listener has a single static
 * slot, so only one pending request of each kind is tracked at a time.
 */
package com.zaltatro.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

/**
 * An invisible activity that asks the system for runtime permissions, or opens the app's settings page,
 * and hands the outcome to the listener of the caller before it finishes.
 */
public class PermissionActivity extends Activity {

    /** Called after the permission dialog, with the permissions that were asked for. */
    public interface RequestListener {
        void onRequestPermissionsResult(String[] permissions);
    }

    /** Called when the user is back from the settings page. */
    public interface ReturnListener {
        void runCallbackDelayed();
    }

    private static final String KEY_TYPE = "KEY_TYPE";
    private static final String KEY_PERMISSIONS = "KEY_PERMISSIONS";
    private static final int TYPE_REQUEST = 1;
    private static final int TYPE_SETTING = 2;
    /**
     * One request code serves both paths, and neither result callback checks it.
     */
    private static final int CODE = 0x1F;

    /**
     * The field is shared by all callers, so a second call replaces a listener that has not been
     * called yet.
     */
    private static RequestListener requestListener;
    private static ReturnListener returnListener;

    public static void requestPermission(Context context, String[] permissions, RequestListener listener) {
        requestListener = listener;
        start(context, new Intent(context, PermissionActivity.class)
                .putExtra(KEY_TYPE, TYPE_REQUEST).putExtra(KEY_PERMISSIONS, permissions));
    }

    public static void permissionSetting(Context context, ReturnListener listener) {
        returnListener = listener;
        start(context, new Intent(context, PermissionActivity.class).putExtra(KEY_TYPE, TYPE_SETTING));
    }

    private static void start(Context context, Intent intent) {
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the request or settings page is already open, so it is not started a
        // second time.
        if (savedInstanceState != null) {
            return;
        }
        // Below M a request reaches the last branch, which finishes without calling the listener.
        if (getIntent().getIntExtra(KEY_TYPE, 0) == TYPE_REQUEST && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(getIntent().getStringArrayExtra(KEY_PERMISSIONS), CODE);
        } else if (getIntent().getIntExtra(KEY_TYPE, 0) == TYPE_SETTING) {
            startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null)), CODE);
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The field is cleared before the call, so a listener that starts a new request keeps its
        // new listener.
        RequestListener listener = requestListener;
        requestListener = null;
        if (listener != null) {
            // grantResults are dropped, so the listener must check each permission itself.
            listener.onRequestPermissionsResult(permissions);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are ignored, and any return from settings counts.
        ReturnListener listener = returnListener;
        returnListener = null;
        if (listener != null) {
            listener.runCallbackDelayed();
        }
        finish();
    }
}
