/*
 * Logout confirmation dialog with a tickable agreement icon, a link that opens an H5 page and a
 * cancel button. The caller's logout listener reads isAgreed to learn whether the box is ticked.
 * The dialog does not close itself on logout.
 */
package com.zaltatro.moe.me.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zaltatro.moe.h5.H5Activity;
import com.zaltatro.moe.widget.BoldTextView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

public class LogoutDialog extends Dialog {


    private BoldTextView protocolText;
    private ImageView selectedIcon;
    /**
     * Starts false each time a dialog is built, and flips on each tap of the icon.
     */
    private boolean agreed = false;

    public LogoutDialog(Context context) {
        super(context, R.style.dialogStyle);
        initViews();
    }

    public boolean isAgreed() {
        return agreed;
    }

    /**
     * Replaces any earlier listener on the logout button and returns this, so the call can be
     * chained before show.
     */
    public LogoutDialog setLogoutClickListener(View.OnClickListener listener) {
        findViewById(R.id.logout_btn).setOnClickListener(listener);
        return this;
    }

    private void initViews() {
        setContentView(R.layout.dialog_moe_logout);
        selectedIcon = findViewById(R.id.logout_selected_iv);
        protocolText = findViewById(R.id.protocol_tv);

        findViewById(R.id.cancel_btn).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });

        protocolText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                H5Activity.startActivity(v.getContext(), "http://h5.example/static/html/agreement.html", "");
            }
        });

        selectedIcon.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                agreed = !agreed;
                // The icon image follows the flag, so what is shown matches what isAgreed returns.
                selectedIcon.setImageResource(agreed ? R.drawable.selected_icon_logout : R.drawable.selectno_icon_logout);
            }
        });
    }
}
