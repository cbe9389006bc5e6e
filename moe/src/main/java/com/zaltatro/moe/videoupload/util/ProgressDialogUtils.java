/*
 * Reuses one CircleProgressDialog per activity through a weak reference, building and configuring
 * a fresh non-cancelable dialog when none is cached or the cached one belongs to another activity,
 * then resets its progress and text.
 */
package com.zaltatro.moe.videoupload.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.zaltatro.moe.videoupload.eidtvideo.view.CircleProgressDialog;

import java.lang.ref.WeakReference;

public class ProgressDialogUtils {

    private static WeakReference<CircleProgressDialog> dialogRef;

    public static Handler mainHandler = new Handler(Looper.getMainLooper());


    public static CircleProgressDialog showProgressDialog(final Activity activity, String title) {
        // A cleared weak reference counts as no dialog, so a collected dialog is simply rebuilt.
        CircleProgressDialog progressDialog = dialogRef == null ? null : dialogRef.get();
        if (progressDialog == null || progressDialog.getOwnerActivity() != activity) {
            progressDialog = new CircleProgressDialog(activity);
            progressDialog.setOwnerActivity(activity);
            progressDialog.setMax(100);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            Window window = progressDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            dialogRef = new WeakReference<>(progressDialog);
        }
        // Reset on every call, so a reused dialog restarts at 0 of 100 with the new title; showing
        // it is left to the caller.
        progressDialog.setProgress(0);
        progressDialog.setTips(title);
        return progressDialog;
    }


}
