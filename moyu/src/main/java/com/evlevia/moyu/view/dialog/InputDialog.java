/*
 * Shows a text-entry dialog with two buttons, configured through setters that return this so calls
 * can be chained. Both buttons dismiss the dialog first and then pass the field's current text to
 * their listener, if one is set. The String setters for detail text and hint parse HTML. The
 * resource-id setters and the button-text setters do not.
 */
package com.evlevia.moyu.view.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evlevia.moyu.R;
import com.lanlalin.common.dialog.FullScreenDialog;

import java.util.List;

/**
 * 输入弹窗
 */

public class InputDialog extends FullScreenDialog implements View.OnClickListener {

    /**
     * Held as a TextView, so getText() works with whichever subclass the layout supplies.
     */
    private TextView etContent;
    private Button btnSure;
    private Button btnCancel;
    private OnConfirmClickListener onConfirmClickListener;
    private OnCancelClickListener onCancelClickListener;

    public InputDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_input);

        etContent = (TextView) findViewById(R.id.etContent);
        btnSure = (Button) findViewById(R.id.btnSure);
        btnCancel = (Button) findViewById(R.id.btnCancel);

        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                // dismiss() runs before the listener, so anything the listener shows appears after
                // this dialog has started closing.
                dismiss();
                if (onCancelClickListener != null) {
                    onCancelClickListener.onCancel(etContent.getText().toString());
                }
                break;
            case R.id.btnSure:
                dismiss();
                if (onConfirmClickListener != null) {
                    // toString() flattens the text to a plain String, so any styling from
                    // setDetailText(String) does not reach the listener.
                    onConfirmClickListener.onConfirm(etContent.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, @Nullable Menu menu, int deviceId) {

    }

    /**
     * The int is a string resource id that TextView.setText resolves. It is not a number to
     * display.
     */
    public InputDialog setDetailText(int detailText) {
        etContent.setText(detailText);
        return this;
    }

    /**
     * Parsed as HTML, so tags style the text and are not shown. For example, "a &amp; b" displays
     * as "a & b".
     */
    public InputDialog setDetailText(String detailText) {
        etContent.setText(Html.fromHtml(detailText));
        return this;
    }

    public InputDialog setDetailHint(int detailText) {
        etContent.setHint(detailText);
        return this;
    }

    /**
     * The hint is parsed as HTML in the same way as setDetailText(String).
     */
    public InputDialog setDetailHint(String detailText) {
        etContent.setHint(Html.fromHtml(detailText));
        return this;
    }

    public InputDialog setLeftButtonText(int text) {
        btnCancel.setText(text);
        return this;
    }

    /**
     * Button text is set as given, with no HTML parsing, unlike the detail setters.
     */
    public InputDialog setLeftButtonText(String text) {
        btnCancel.setText(text);
        return this;
    }

    public InputDialog setRightButtonText(int text) {
        btnSure.setText(text);
        return this;
    }

    public InputDialog setRightButtonText(String text) {
        btnSure.setText(text);
        return this;
    }

    public InputDialog setConfirmClickListener(OnConfirmClickListener onClickListener) {
        this.onConfirmClickListener = onClickListener;
        return this;
    }

    public InputDialog setCancelClickListener(OnCancelClickListener onClickListener) {
        this.onCancelClickListener = onClickListener;
        return this;
    }

    /**
     * Receives the field text as it stood when the confirm button was tapped.
     */
    public interface OnConfirmClickListener {
        void onConfirm(String comment);
    }

    public interface OnCancelClickListener {
        void onCancel(String comment);
    }
}
