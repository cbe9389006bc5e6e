/*
 * Owns at most one loading dialog for a context: each showDialog closes any earlier one and
 * creates a new one. Because of this, setDismissListener acts only on the dialog shown last and
 * must be called after showDialog.
 */
package com.zaltatro.moe.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.zaltatro.moe.widget.dialog.IndicatorLoadingDialog;

public class DialogHelper {

    private Context context;

    public DialogHelper(Context context) {
        this.context = context;
    }

    IndicatorLoadingDialog dialog;

    public void showDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new IndicatorLoadingDialog(context);
        dialog.show();
    }

    public void dismissDialog() {
        // Dismissing keeps the reference, so a later setDismissListener still reaches this closed
        // dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        if (dialog != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
    }
}
