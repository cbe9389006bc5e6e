/*
 * Bottom-anchored, full-width dialog for choosing among three options coded 1 (male row), 0
 * (female row) and 2 (group row). showWithSex highlights the current code. A tap calls the
 * listener only when the code changes, and every tap closes the dialog.
 */
package com.zaltatro.moe.me.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaltatro.moe.base.utils.ScreenUtils;
import com.pixiv.dfghsa.R;

/**
 * 选择性别对话框
 */
public class SexDialog extends Dialog implements View.OnClickListener {

    private TextView cancelButton;
    private View maleItem;
    private View femaleItem;
    private View groupItem;
    /**
     * Defaults to 0 when show() is used instead of showWithSex, so tapping the female row would
     * then close without a callback.
     */
    private int currentSex;
    OnSexSelectedListener listener;

    public SexDialog(Context context) {
        super(context, R.style.dialogStyle);
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams windowparams = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        // The width is set to the full screen width, and the height wraps the content, so the
        // dialog spans the bottom edge.
        windowparams.width = ScreenUtils.getScreenWidth(getContext());
        windowparams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowparams);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Each row's selected state follows the code. For example, code 2 selects only the group row,
     * and a code outside 0 to 2 selects none.
     */
    public void showWithSex(int sex) {
        this.currentSex = sex;
        maleItem.setSelected(sex == 1);
        femaleItem.setSelected(sex == 0);
        groupItem.setSelected(sex == 2);
        super.show();
    }

    private void initViews() {
        setContentView(R.layout.dialog_change_sex);
        cancelButton = findViewById(R.id.bt_logout_dailog_cancle);
        maleItem = findViewById(R.id.rl_male);
        femaleItem = findViewById(R.id.rl_female);
        groupItem = findViewById(R.id.rl_group);

        cancelButton.setOnClickListener(this);
        maleItem.setOnClickListener(this);
        femaleItem.setOnClickListener(this);
        groupItem.setOnClickListener(this);
        setCanceledOnTouchOutside(false);

    }

    /**
     * For example, with currentSex 1, tapping the female row calls onSexSelected(0) and then
     * closes, while tapping the male row again just closes.
     */
    private void selectSex(int sex) {
        if (sex != currentSex) {
            if (listener != null) {
                listener.onSexSelected(sex);
            }
            cancel();
        } else {
            cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_logout_dailog_cancle:
                cancel();
                break;
            case R.id.rl_male:
                selectSex(1);
                break;
            case R.id.rl_female:
                selectSex(0);
                break;
            case R.id.rl_group:
                selectSex(2);
                break;
        }
    }

    public void setOnSexSelectedListener(OnSexSelectedListener onBtnClickListener) {
        this.listener = onBtnClickListener;
    }

    public interface OnSexSelectedListener {
        void onSexSelected(int sex);
    }
}
