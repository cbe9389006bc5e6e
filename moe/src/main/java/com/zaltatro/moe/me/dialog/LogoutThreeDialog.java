/*
 * A plain dialog that can't be left by back or outside touch. The caller's listener on the ok
 * button is the only way to act on it.
 */
package com.zaltatro.moe.me.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.pixiv.dfghsa.R;

public class LogoutThreeDialog extends Dialog {

    public LogoutThreeDialog(Context context) {
        super(context, R.style.dialogStyle);
        initViews();

        // Because both are off, the ok listener must dismiss the dialog itself or leave the
        // screen.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public LogoutThreeDialog setOkClickListener(View.OnClickListener listener) {
        findViewById(R.id.ok_btn).setOnClickListener(listener);
        return this;
    }

    private void initViews() {
        setContentView(R.layout.dialog_moe_logout_three);
    }
}
