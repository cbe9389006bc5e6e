/*
 * Builds a non-cancelable dialog from the UpdateInfo extra; agreeing hands the release to
 * AppUpdater's startDownload and closes the activity, while declining only closes it.
 */
package com.studio.autoupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Shows a found release (the UpdateInfo extra) and starts its download when the user agrees. A
 * forced update offers no way to decline.
 */
public class UpdateDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is looked up under the simple class name, "UpdateInfo", so the sender must put
        // it under that same key.
        final UpdateInfo info = (UpdateInfo) getIntent().getSerializableExtra(UpdateInfo.class.getSimpleName());
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("发现新版本 " + info.versionName)
                .setMessage(info.desc)
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUpdater.getInstance(UpdateDialogActivity.this).startDownload(info);
                        finish();
                    }
                });
        // Only forceUpdate equal to 1 hides the decline button; 0 or any other value shows it, and
        // with cancelable turned off the back key cannot dismiss the dialog.
        if (info.forceUpdate != 1) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
        builder.show();
    }
}
