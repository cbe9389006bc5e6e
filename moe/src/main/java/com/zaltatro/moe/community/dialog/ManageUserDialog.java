/*
 * Centred confirmation dialog for acting on a named user: one radio group picks the action type,
 * another the duration, and the ok button reports both to OnManageUserListener. Choices are
 * tracked only through the groups' change listeners, so banType and dayCount keep their defaults
 * of 1 until the user changes a selection. Views are bound in onCreate, so nothing is wired until
 * the dialog is first shown, and the callback may be set at any time before ok is pressed.
 */
package com.zaltatro.moe.community.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.zaltatro.moe.widget.BoldTextView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

public class ManageUserDialog extends Dialog{

    private BoldTextView titleTv;
    private RadioGroup bannedRg;
    private RadioGroup dayRg;
    private BoldTextView cancelBtn;
    private BoldTextView okBtn;
    private String username;
    /**
     * Code reported to the listener: 1, 2 or 3 for the three action buttons in the first group.
     */
    private int banType = 1;
    /**
     * Days reported to the listener; 0 is what the forever option sends, not a zero-length span.
     */
    private int dayCount = 1;
    OnManageUserListener callback;

    public ManageUserDialog(@NonNull Context context, String username) {
        super(context, R.style.dialogStyle2);
        this.username = username;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cmy_manager_user);
        // Has to follow setContentView, since findViewById finds nothing before the content is
        // set.
        initViews();
        Window window = getWindow();
        // getWindow can return null, so sizing is guarded; the dialog then wraps its content in
        // the centre of the screen.
        if (window != null) {
            WindowManager.LayoutParams windowparams = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            windowparams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            windowparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(windowparams);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        titleTv = findViewById(R.id.cmy_manager_title_tv);
        bannedRg = findViewById(R.id.banned_rg);
        dayRg = findViewById(R.id.day_rg);
        cancelBtn = findViewById(R.id.cancel_btn);
        okBtn = findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                if (callback != null) {

                }
            }
        });
        // Formats the username given to the constructor; a null username is printed as "null".
        titleTv.setText(String.format("确定对%s用户进行处理", username));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        okBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // cancel runs before the callback, so the listener receives the latest selections
                // while the dialog is already closing.
                cancel();
                if (callback!= null) {
                    callback.onConfirm(banType, dayCount);
                }
            }
        });

        bannedRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Unknown ids leave the previous value, e.g. clearCheck reports -1 and banType
                // stays as it was.
                switch (checkedId) {
                    case R.id.banned_rb:
                        banType = 1;
                        break;

                    case R.id.black_house_rb:
                        banType = 2;
                        break;

                    case R.id.ban_rb:
                        banType = 3;
                        break;

                    default:
                        break;
                }
            }
        });

        dayRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Example: picking seven days and then forever leaves dayCount at 0, which is what
                // onConfirm receives.
                switch (checkedId) {
                    case R.id.one_day_rb:
                        dayCount = 1;
                        break;

                    case R.id.seven_day_rb:
                        dayCount = 7;
                        break;

                    case R.id.thirty_day_rb:
                        dayCount = 30;
                        break;

                    case R.id.forever_rb:
                        dayCount = 0;
                        break;

                    default:
                        break;
                }
            }
        });
    }


    public void setCallback(OnManageUserListener callback) {
        this.callback = callback;
    }

    public interface OnManageUserListener {
        void onConfirm(int banType, int dayCount);
    }
}
