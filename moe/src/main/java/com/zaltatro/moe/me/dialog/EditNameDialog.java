/*
 * Dialog for editing a name. showWithName loads the current text, and the confirm button calls
 * back only when the text is non-empty and differs from that text. An optional TextWatcher
 * enforces a length limit. It truncates the text and can show a toast.
 */
package com.zaltatro.moe.me.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.base.utils.CommonUtils;
import com.zaltatro.moe.base.utils.PhoneUtils;
import com.pixiv.dfghsa.R;

/**
 * 编辑昵称对话框
 */
public class EditNameDialog extends Dialog implements View.OnClickListener {

    private EditText nameEdit;
    private TextView confirmButton;
    private TextView cancelButton;
    private TextView titleText;
    OnNameChangedListener listener;
    private String originalName;
    /**
     * Shown when confirm is pressed on empty text. setEmptyTip replaces it.
     */
    private String emptyTip = "请输入内容"; // 提示
    private int nameLengthLimit = -1; // 不限字数

    public EditNameDialog(Context context) {
        super(context, R.style.dialogStyle);
        initViews();
    }

    /**
     * Each call adds a watcher to the edit field. Calling it before showWithName means the limit
     * also covers text typed later.
     */
    public void setNameLengthLimit(int limitLenght,String tips) {
        this.nameLengthLimit = limitLenght;
        nameEdit.addTextChangedListener(new NameLengthWatcher(nameEdit,limitLenght,tips));
    }

    public void setEmptyTip(String tips) {
        this.emptyTip = tips;
    }

    public void setHint(String hint) {
        nameEdit.setHint(hint);
    }

    private class NameLengthWatcher implements TextWatcher {
        private EditText editText;
        private int limit;
        private String toast;

        public NameLengthWatcher(EditText editText, int count, String toast) {
            this.editText = editText;
            this.limit = count;
            this.toast = toast;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The length is measured on the trimmed text through PhoneUtils. Once it passes the
            // limit, the field is replaced with the truncated text, and the optional toast is
            // shown only when its text is non-empty.
            if (PhoneUtils.getTextLength(s.toString().trim()) > limit) {
                editText.setText(PhoneUtils.truncateText(s, limit));
                // setText moves the cursor to the start, so it is put back at the end to let
                // typing carry on.
                editText.setSelection(editText.length());
                if (!TextUtils.isEmpty(toast)) {
                    ToastUtils.show(editText.getContext(), toast);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Call this rather than show(): it records originalName, and the confirm check compares
     * against that. It also puts the cursor after the last character.
     */
    public void showWithName(String name) {
        this.originalName = name;
        nameEdit.setText(name);
        nameEdit.requestFocus();
        nameEdit.setSelection(nameEdit.getText().toString().length());
        super.show();
    }

    private void initViews() {
        setContentView(R.layout.dialog_change_name);
        cancelButton = findViewById(R.id.bt_logout_dailog_cancle);
        confirmButton = findViewById(R.id.bt_logout_dailog_exit);
        nameEdit = findViewById(R.id.et_nickname);
        titleText = findViewById(R.id.tv_dialog_title);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        setCanceledOnTouchOutside(false);

    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_logout_dailog_cancle:
                cancel();
                break;
            case R.id.bt_logout_dailog_exit:
                String nowName = nameEdit.getText().toString();
                // The empty check does not trim, so text of only spaces counts as non-empty. On
                // empty text the dialog stays open.
                if (TextUtils.isEmpty(nowName)) {
                    CommonUtils.showToast(getContext(), emptyTip);
                } else if (!nowName.equals(originalName)) {
                    if (listener != null) {
                        listener.onNameChanged(nowName);
                    }
                    cancel();
                } else {
                    cancel();
                }
                break;

        }
    }

    public void setOnNameChangedListener(OnNameChangedListener onBtnClickListener) {
        this.listener = onBtnClickListener;
    }

    public interface OnNameChangedListener {
        void onNameChanged(String name);
    }
}
