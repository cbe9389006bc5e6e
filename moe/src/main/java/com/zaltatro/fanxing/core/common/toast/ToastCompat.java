/*
 * Builds a plain Android Toast without showing it; callers decide when to call show().
 */
package com.zaltatro.fanxing.core.common.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Makes the toasts that CustomToast shows.
 */
public class ToastCompat {
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
