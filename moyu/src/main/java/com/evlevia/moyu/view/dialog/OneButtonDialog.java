/*
 * Shows a message dialog with one confirm button, set up through chained setters. The button
 * dismisses the dialog first and then notifies the listener if one is set. A String message is
 * parsed as HTML, while an int is treated as a string resource id.
 */
package com.evlevia.moyu.view.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evlevia.moyu.R;
import com.lanlalin.common.dialog.FullScreenDialog;

/**
 * 只有一个按钮的弹窗
 */

public class OneButtonDialog extends FullScreenDialog implements View.OnClickListener {

    private TextView tvDetails;
    private Button btnSure;
    /**
     * Optional: when it is null, the button only dismisses the dialog.
     */
    private OnTwoButtonDialogClickListener listener;

    public OneButtonDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_one_button);

        tvDetails = (TextView) findViewById(R.id.tvDetails);
        btnSure = (Button) findViewById(R.id.btnSure);

        btnSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSure:
                dismiss();
                if (listener != null) {
                    listener.onClick();
                }
                break;
            default:
                break;
        }
    }

    public OneButtonDialog setDetailText(int detailText) {
        tvDetails.setText(detailText);
        return this;
    }

    /**
     * Parsed as HTML, so "<b>Done</b>" displays "Done" in bold with the tags hidden.
     */
    public OneButtonDialog setDetailText(String detailText) {
        tvDetails.setText(Html.fromHtml(detailText));
        return this;
    }

    public OneButtonDialog setButtonText(int buttonText) {
        btnSure.setText(buttonText);
        return this;
    }

    /**
     * Button text is set as given, with no HTML parsing.
     */
    public OneButtonDialog setButtonText(String buttonText) {
        btnSure.setText(buttonText);
        return this;
    }

    public OneButtonDialog setListener(OnTwoButtonDialogClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Called with no arguments and only after dismiss(), so the callback cannot tell which message
     * was shown.
     */
    public interface OnTwoButtonDialogClickListener {
        void onClick();
    }
}
