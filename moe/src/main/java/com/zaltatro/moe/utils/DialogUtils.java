package com.zaltatro.moe.utils;

import android.app.Dialog;

/** Closes a dialog that may be null, closed already, or left behind by a finished screen. */
public class DialogUtils {

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its window was already taken down with the activity
            }
        }
    }
}
