package com.zaltatro.moe.community;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.zaltatro.framework.component.utils.ToastUtils;

/**
 * Caps an input at maxLength characters: text typed or pasted past the cap is cut off, the cursor goes to the
 * end, and the message is shown.
 */
public class LimitTextWatcher implements TextWatcher {
    private final EditText editText;
    private final int maxLength;
    private final String message;

    public LimitTextWatcher(EditText editText, int maxLength, String message) {
        this.editText = editText;
        this.maxLength = maxLength;
        this.message = message;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLength) {
            // Deleting the excess fires this watcher again, now within the cap.
            s.delete(maxLength, s.length());
            editText.setSelection(s.length());
            ToastUtils.show(editText.getContext(), message);
        }
    }
}
