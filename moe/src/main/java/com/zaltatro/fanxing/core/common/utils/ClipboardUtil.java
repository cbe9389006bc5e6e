/*
 * Copies a string to the system clipboard. When DebugUtil.hasHoneycomb() is true it uses
 * android.content.ClipboardManager with a plain-text ClipData; otherwise it uses the older
 * android.text.ClipboardManager and its setText.
 */
package com.zaltatro.fanxing.core.common.utils;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.zaltatro.shortvideo.common.utils.DebugUtil;

public final class ClipboardUtil {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void copyToClipboard(Context context, String content) {
        if (DebugUtil.hasHoneycomb()) {
            ClipboardManager cmb = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // The null label means the clip has no user-visible description; only the text is
            // stored.
            cmb.setPrimaryClip(ClipData.newPlainText(null, content));
        } else {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(content);
        }
    }
}
