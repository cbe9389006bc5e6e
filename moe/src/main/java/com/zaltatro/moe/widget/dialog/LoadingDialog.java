/*
 * Loading dialog with a progress bar and message text, built in the constructor. The back key is
 * consumed, so the user cannot cancel it, and callers must dismiss it themselves.
 */
package com.zaltatro.moe.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pixiv.dfghsa.R;

public class LoadingDialog extends Dialog {

    private ProgressBar progressBar;
    private TextView messageView;

    private LinearLayout loadingLayout;

    public LoadingDialog(Context context) {
        super(context, R.style.load_dialog);
        initView();
    }

    private void initView() {
        this.setContentView(R.layout.client_loading_main);
        loadingLayout = (LinearLayout) this.findViewById(R.id.bg);
        // An alpha of 200 out of 255 keeps the panel slightly translucent.
        loadingLayout.getBackground().setAlpha(200);

        progressBar = (ProgressBar) this.findViewById(R.id.footer_progressBar);
        messageView = (TextView) this.findViewById(R.id.footer_Message);
        setCanceledOnTouchOutside(false);

        setCancelable(true);
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for the back key stops the cancel that setCancelable(true) would
                // otherwise allow.
                if (keyCode == KeyEvent.KEYCODE_BACK) { // 拦截back事件
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * The views exist from the constructor, so setting the text after show still shows it.
     */
    public void showWithMessage(String res) {
        super.show();
        messageView.setText(res);
    }

}
