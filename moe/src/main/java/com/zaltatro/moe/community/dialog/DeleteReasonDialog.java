/*
 * A modal dialog that asks for a delete reason and passes it to a ReasonListener when the user
 * confirms. The views are built in the constructor, so showSelfDeleteTips can switch modes before
 * show(). In normal mode, confirm needs non-empty input that passes CommonUtils.isValidNickname.
 * In self-delete mode, the input is hidden, no checks run, and the listener gets an empty string.
 */
package com.zaltatro.moe.community.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.moe.base.utils.CommonUtils;
import com.pixiv.dfghsa.R;

public class DeleteReasonDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView tipsView;
    private TextView cancelButton;
    private TextView confirmButton;
    private EditText reasonInput;
    /**
     * Toast text shown when confirm is pressed with an empty input box.
     */
    private String defaultReason = "请输入删除原因";
    private int selectedIndex = -1;
    /**
     * When true, confirm skips all input checks and reports "" as the reason.
     */
    private boolean isSelfDelete = false;

    public DeleteReasonDialog(Context context) {
        super(context, R.style.dialogStyle);
        initViews();
    }

    /**
     * Only a true `self` has an effect; passing false leaves the current mode as it is, so this
     * method cannot turn self-delete mode off again.
     */
    public void showSelfDeleteTips(boolean self,String tips){
        if (self){
            isSelfDelete=self;
            reasonInput.setVisibility(View.GONE);
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(tips);
        }
    }


    private void initViews() {
        // The layout is inflated in the constructor, so the view fields are set before show() and
        // can be used by showSelfDeleteTips right away.
        setContentView(R.layout.dialog_del_post_reply);
        cancelButton = findViewById(R.id.bt_logout_dailog_cancle);
        confirmButton = findViewById(R.id.bt_logout_dailog_exit);
        reasonInput = findViewById(R.id.et_nickname);
        titleView = findViewById(R.id.tv_dialog_title);
        tipsView = findViewById(R.id.del_tips_tv);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_logout_dailog_cancle:
                cancel();
                break;
            case R.id.bt_logout_dailog_exit:
                if (!isSelfDelete){
                    String nowName = reasonInput.getText().toString();
                    if (TextUtils.isEmpty(nowName)) {
                        CommonUtils.showToast(getContext(), defaultReason);
                        // Breaking here skips cancel(), so the dialog stays open and the user can
                        // correct the input.
                        break;
                    }
                    if (!CommonUtils.isValidNickname(nowName)) {
                        CommonUtils.showToast(getContext(), "昵称只能输入中文、字母、数字、下划线");
                        break;
                    }
                    // With no listener set, the dialog still closes but the reason is dropped.
                    if (listener != null)
                        listener.onReasonConfirmed(nowName);
                }else {
                    if (listener!=null) listener.onReasonConfirmed("");
                }
                // Reached after either branch succeeds, closing the dialog once the listener has
                // been called.
                cancel();
                break;
            default:
                break;
        }
    }

    /**
     * Package-private and set through setReasonListener; it may stay null.
     */
    ReasonListener listener;

    public void setReasonListener(ReasonListener onBtnClickListener) {
        listener = onBtnClickListener;
    }

    public interface ReasonListener {
        void onReasonConfirmed(String text);
    }
}
