/*
 * Wraps runtime permission checks, the install permission and file uris for the app. with(context)
 * returns Options: its request, runtime and requestPermission calls each give a new
 * PermissionRequest, and install gives an InstallRequest. Both are set up with chained setters and
 * acted on by start(). A PermissionRequest asks PermissionActivity only for permissions not yet
 * held, and it decides between granted and denied by checking all of them again when the activity
 * reports back.
 */
package com.zaltatro.common.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.zaltatro.common.permission.context.PermissionContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Entry of the permission helpers: runtime permission requests, the settings page, the install
 * permission, and content uris for the app's own files.
 */
public class FileProviderUtil {

    public static Options with(Context context) {
        return new Options(context);
    }

    public static boolean hasPermission(Context context, String permission) {
        // Any result other than PERMISSION_GRANTED counts as not held.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Stops at the first permission not held; an empty list gives true.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) return false;
        }
        return true;
    }

    /** A content uri (from N on) or a file uri for a file of the app, served by the manifest's file provider. */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // This authority must match the one the manifest declares for its FileProvider, or the
            // provider lookup fails.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".permissions.fileProvider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Same result as getUriForFile.
     */
    public static Uri getUri(Context context, File file) {
        return getUriForFile(context, file);
    }

    public static class Options {
        private final Context context;

        Options(Context context) {
            this.context = context;
        }

        public PermissionRequest request() {
            return new PermissionRequest(context);
        }

        public PermissionRequest runtime() {
            return request();
        }

        public PermissionRequest requestPermission() {
            return request();
        }

        public InstallRequest install() {
            return new InstallRequest(context);
        }
    }

    /** Asks for the permissions not yet held; granted when all are held afterwards, else denied with the missing ones. */
    public static class PermissionRequest implements PermissionActivity.RequestListener {
        private final Context context;
        /**
         * Empty by default, so start() without permission() finds nothing missing and calls
         * onGranted with an empty list.
         */
        private String[] permissions = new String[0];
        private PermissionAction<List<String>> granted;
        private PermissionAction<List<String>> denied;

        PermissionRequest(Context context) {
            this.context = context;
        }

        public PermissionRequest permission(String... permissions) {
            // Replaces any earlier set; repeated calls don't add up.
            this.permissions = permissions;
            return this;
        }

        public PermissionRequest permissions(String... permissions) {
            return permission(permissions);
        }

        public PermissionRequest onGranted(PermissionAction<List<String>> action) {
            granted = action;
            return this;
        }

        public PermissionRequest onDenied(PermissionAction<List<String>> action) {
            denied = action;
            return this;
        }

        public PermissionSetting setting() {
            return new PermissionSetting(context);
        }

        public void start() {
            List<String> missing = missing();
            // With nothing to ask, granted runs at once on the calling thread with every requested
            // permission, and no activity opens.
            if (missing.isEmpty()) {
                if (granted != null) granted.onAction(Arrays.asList(permissions));
            } else {
                // Only the missing permissions are shown to the user.
                PermissionActivity.requestPermission(context, missing.toArray(new String[0]), this);
            }
        }

        /**
         * Reads the live grant state each time, so it reflects grants made in the dialog.
         */
        private List<String> missing() {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!hasPermission(context, permission)) missing.add(permission);
            }
            return missing;
        }

        @Override
        public void onRequestPermissionsResult(String[] asked) {
            // The outcome comes from a fresh check of every requested permission, not from the
            // asked array. Asking for A and B with A already held calls denied with [B] if B is
            // refused, or granted with [A, B] if B is allowed.
            List<String> missing = missing();
            if (missing.isEmpty()) {
                if (granted != null) granted.onAction(Arrays.asList(permissions));
            } else if (denied != null) {
                denied.onAction(missing);
            }
        }
    }

    /** Whether the app may install packages, for the given apk. */
    public static class InstallRequest {
        private final Context context;
        /**
         * Stays null unless file() is called, and is passed as it is to whichever action runs.
         */
        private File file;
        private PermissionAction<File> granted;
        private PermissionAction<File> denied;

        InstallRequest(Context context) {
            this.context = context;
        }

        public InstallRequest file(File file) {
            this.file = file;
            return this;
        }

        public InstallRequest onGranted(PermissionAction<File> action) {
            granted = action;
            return this;
        }

        public InstallRequest onDenied(PermissionAction<File> action) {
            denied = action;
            return this;
        }

        public void start() {
            // Only reads the current install permission: no settings page opens, and the chosen
            // action receives the file.
            PermissionAction<File> action = new PermissionContext(context).canInstallPackages() ? granted : denied;
            if (action != null) action.onAction(file);
        }
    }
}
