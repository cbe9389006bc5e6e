/*
 * Screen with one input field and a confirm button for entering a new nickname. On confirm the
 * text is checked against three rules in order. If all pass, the raw string is posted on the
 * default EventBus and the screen closes; otherwise a toast shows the message of the first rule
 * that failed.
 */
package com.zaltatro.fanxing.core.modul.user.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.validate.StringValidate;
import com.zaltatro.fanxing.core.common.validate.ValidateRule;
import com.zaltatro.fanxing.core.widget.FXInputEditText;
import com.zaltatro.shortvideoapp.AppResources;

import de.greenrobot.event.EventBus;

public class UserChangeNikeNameActivity extends BaseUIActivity implements View.OnClickListener {
    private FXInputEditText nickNameInput;
    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.LayoutRes.fx_user_change_nikenamt_activity);

        setTitle("修改昵称");
        setDisplayHomeAsUpEnabled(true);
        nickNameInput = (FXInputEditText) findViewById(AppResources.IdRes.fx_new_nike_name);
        confirmButton = (Button) findViewById(AppResources.IdRes.fx_btn_confirm);

        confirmButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.IdRes.fx_btn_confirm) {
            String newNikeName = nickNameInput.getText();
            if (validateNickname(newNikeName)) {
                // The event is a plain String, so any subscriber listening for String events
                // receives it.
                EventBus.getDefault().post(newNikeName);
                finish();
            }
        }
    }

    private boolean validateNickname(String nickname) {
        int invalidMsgRid = 0;
        boolean valid = true;
        // Order matters: only the message of the first failing rule is shown. The empty check is
        // reported before the length limits of 3 and 15, and those before the character rule.
        ValidateRule<Integer>[] validates = new ValidateRule[]{
                new ValidateRule<Integer>("isEmpty", AppResources.StringRes.fx_reg_tip_nickname, new Object[]{nickname}),
                new ValidateRule<Integer>(false, "validateLength", AppResources.StringRes.fx_reg_tip_nickname_length, new Object[]{nickname, 3, 15}),
                new ValidateRule<Integer>(false, "chineseAndLetterAndNumber", AppResources.StringRes.fx_reg_tip_not_nickname, new Object[]{nickname})
        };
        for (ValidateRule<Integer> v : validates) {
            if (StringValidate.failsRule(v)) {
                invalidMsgRid = v.messageResId;
                valid = false;
                break;
            }
        }

        if (!valid) {
            CustomToast.makeResToast(getActivity(), invalidMsgRid);
        }
        return valid;
    }
}
