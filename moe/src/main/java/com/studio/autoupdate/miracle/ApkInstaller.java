/*
 * Opens the system install screen for an APK path, passing a content URI or a file URI depending
 * on the Android version.
 */
package com.studio.autoupdate.miracle;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Hands a downloaded APK to the system installer; on Android N and later through the app's file
 * provider.
 */
public class ApkInstaller {

    public static void install(Context context, String apkPath) {
        File apk = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the context passed in may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared in the manifest, or getUriForFile
            // throws; on N and later a raw file URI would raise FileUriExposedException instead.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".permissions.fileProvider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
