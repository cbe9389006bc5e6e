/*
 * Logout dialog whose cancel button dismisses it with debouncing. The caller supplies the logout
 * action through setLogoutClickListener.
 */
package com.zaltatro.moe.me.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

public class LogoutTwoDialog extends Dialog {

    public LogoutTwoDialog(Context context) {
        super(context, R.style.dialogStyle);
        initViews();
    }

    /**
     * Returns this for chaining. Closing the dialog after logout is left to the listener.
     */
    public LogoutTwoDialog setLogoutClickListener(View.OnClickListener listener) {
        findViewById(R.id.logout_btn).setOnClickListener(listener);
        return this;
    }

    private void initViews() {
        setContentView(R.layout.dialog_moe_logout_two);

        findViewById(R.id.cancel_btn).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });
    }
}
