/*
 * Builds a two-button prompt configured through chained setters that each return the dialog. The
 * constructor inflates the layout and routes both buttons to onClick, which picks a listener by
 * the clicked view's id.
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
 * A question with two answers: the left button (cancel unless renamed) and the right one (confirm).
 * Either closes the dialog before its listener runs.
 */
public class TwoButtonDialog extends FullScreenDialog implements View.OnClickListener {

    private TextView tvDetails;
    private Button btnCancel;
    private Button btnSure;
    /**
     * Run for btnSure. It may stay null, and then the click only closes the dialog.
     */
    private OnTwoButtonDialogClickListener listener;
    /**
     * Run for the other button. Only btnCancel and btnSure are routed to onClick, so this means
     * btnCancel. It may also be null.
     */
    private OnTwoButtonDialogClickListener leftListener;

    public TwoButtonDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_two_button);
        tvDetails = (TextView) findViewById(R.id.tvDetails);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnSure = (Button) findViewById(R.id.btnSure);
        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Any id other than btnSure is treated as the left button.
        OnTwoButtonDialogClickListener clicked = v.getId() == R.id.btnSure ? listener : leftListener;
        if (clicked != null) {
            clicked.onClick();
        }
    }

    public TwoButtonDialog setDetailText(String detailText) {
        // The text is parsed as HTML, so tags are rendered rather than shown.
        tvDetails.setText(Html.fromHtml(detailText));
        return this;
    }

    public TwoButtonDialog setLeftButtonText(String text) {
        btnCancel.setText(text);
        return this;
    }

    public TwoButtonDialog setRightButtonText(String text) {
        btnSure.setText(text);
        return this;
    }

    public TwoButtonDialog setListener(OnTwoButtonDialogClickListener listener) {
        this.listener = listener;
        return this;
    }

    public TwoButtonDialog setLeftListener(OnTwoButtonDialogClickListener leftListener) {
        this.leftListener = leftListener;
        return this;
    }

    public interface OnTwoButtonDialogClickListener {
        void onClick();
    }
}
