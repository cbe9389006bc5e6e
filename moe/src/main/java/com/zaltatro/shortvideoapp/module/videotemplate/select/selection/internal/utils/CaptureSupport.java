package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * The picker's camera row: whether the device has a camera, and the uri and path of the photo
 * taken through the file provider named by the capture strategy (its authority).
 */
public class CaptureSupport {
    private String authority;
    private Uri contentUri;
    private String filePath;

    public CaptureSupport(Activity activity) {
    }

    public static boolean isCaptureAvailable(Context context) {
        return context.getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public void setCaptureStrategy(String authority) {
        this.authority = authority;
    }

    public Uri getContentUri() {
        return contentUri;
    }

    public String getFilePath() {
        return filePath;
    }
}
