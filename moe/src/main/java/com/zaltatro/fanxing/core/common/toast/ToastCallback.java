/*
 * Callback interface whose onToast receives a non-null Toast.
 */
package com.zaltatro.fanxing.core.common.toast;

import android.support.annotation.NonNull;
import android.widget.Toast;

public interface ToastCallback {
    void onToast(@NonNull Toast toast);
}
