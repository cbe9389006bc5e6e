/*
 * Bottom-sheet dialog for editing a text sticker's content with a live character count.
 * showSticker loads the sticker's text and its StickEntity limit, then shows the dialog with the
 * keyboard up. A text watcher trims the input, cuts it to the limit and updates the counter.
 * Confirm hands the sticker to the registered listener, and dismiss hides the keyboard first.
 */
package com.zaltatro.shortvideoapp.module.cover.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.utils.ViewUtils2;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.shortvideo.common.base.SafeDialog;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.cover.entity.StickEntity;

public class StickerEditDialog extends SafeDialog implements View.OnClickListener {
    private EditText inputEdit;
    private TextView currentNumView;
    private TextView maxNumView;
    /**
     * Set by showSticker; the text watcher and confirm both read it, and its tag must be a
     * StickEntity.
     */
    private Sticker sticker;
    private View contentView;
    private OnStickerEditListener editListener;

    public interface OnStickerEditListener {
        void onConfirm(Sticker sticker);
    }

    public StickerEditDialog(Context context) {
        super(context, AppResources.StyleRes2.Fanxing_Dialog);
        contentView = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.dk_sv_cover_edit_dialog, null);
        setContentView(contentView);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(AppResources.StyleRes2.MenuWindowAnim);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            // The window is made full width, content height and bottom-aligned, and the dim flag
            // is cleared from the attributes so the screen behind is not darkened.
            lp.flags = lp.flags & (~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initViews();

    }

    public EditText getInputEdit() {
        return inputEdit;
    }

    public void setEditListener(OnStickerEditListener listener) {
        this.editListener = listener;
    }

    public void showSticker(TextSticker textSticker) {
        // Null or empty text leaves the dialog unshown and the previous sticker in place.
        if (textSticker == null || TextUtils.isEmpty(textSticker.getText())) {
            return;
        }
        // The sticker is stored before setText because setText fires the text watcher, which reads
        // the sticker's tag for the limit.
        this.sticker = textSticker;
        inputEdit.setText(textSticker.getText());
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        // The cursor goes after the last character.
        inputEdit.setSelection(textSticker.getText().length());
        StickEntity entity = (StickEntity) this.sticker.getTag();
        int maxNum = entity.mMaxTextNum;
        maxNumView.setText("/" + maxNum);
        // Asks for the soft keyboard whenever the dialog window gains focus; dismiss hides it
        // again.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        super.show();
    }

    private void initViews() {
        inputEdit = (EditText) contentView.findViewById(AppResources.IdRes2.dk_sv_cover_edit_input_et);
        View confirmBtn = contentView.findViewById(AppResources.IdRes2.dk_sv_cover_edit_btn);
        confirmBtn.setOnClickListener(this);
        inputEdit.addTextChangedListener(new ViewUtils2.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Counting works on trimmed text, so leading and trailing spaces never count, and
                // an overflow write-back drops them too.
                final String orginStr = editable.toString().trim();
                String content = orginStr;
                StickEntity entity = (StickEntity) sticker.getTag();
                int maxNum = entity.mMaxTextNum;
                // Example: with mMaxTextNum 10 and 12 trimmed characters, content keeps the first
                // 10.
                if (content.length() > maxNum) {
                    content = content.substring(0, maxNum);
                }

                // Writing back re-enters this watcher; on that pass the text is within the limit,
                // so it only updates the counter and the recursion stops.
                if (!TextUtils.isEmpty(orginStr) && orginStr.length() > content.length()) {
                    // 超出上限时写回截断后的文本
                    inputEdit.setText(content);
                    inputEdit.setSelection(inputEdit.length());
                }

                if (!TextUtils.isEmpty(content)) {
                    currentNumView.setText(content.length() + "");
                } else {
                    currentNumView.setText("0");
                }
            }
        });

        maxNumView = (TextView) contentView.findViewById(AppResources.IdRes2.dk_sv_cover_max_num);
        currentNumView = (TextView) contentView.findViewById(AppResources.IdRes2.dk_sv_cover_current_num);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes2.dk_sv_cover_edit_btn) {
            if (ClickThrottle.canClick()) {
                if (editListener != null) {
                    // Only the sticker is passed; the edited text is not copied into it here, and
                    // the listener can read it through getInputEdit.
                    editListener.onConfirm(sticker);
                }
            }
        }
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before the dialog goes away, whichever path dismisses it.
        hideKeyboard();
        super.dismiss();
    }

    public void hideKeyboard() {
        DisplayUtils.hideSoftInput(getContext(), inputEdit);
    }
}
