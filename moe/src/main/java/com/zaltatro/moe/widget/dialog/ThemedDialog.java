/*
 * Dialog base that only passes a theme style resource to the platform constructor; ConfirmDialog
 * builds on it.
 */
package com.zaltatro.moe.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;

/**
 * 带主题的dialog
 *
 */
public class ThemedDialog extends  Dialog {

    public ThemedDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }
}
