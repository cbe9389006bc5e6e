/*
 * Sets a new password for the logged-in account from two inputs, each with a checkbox that shows
 * or masks its text. The finish button runs validateInputs, which checks ordered rules and stops
 * at the first failure, then checks that both entries match. If they pass, onPasswordSaved sends
 * the MD5 of the new password with an empty old password; success toasts and closes the page,
 * while failure shows the server's message or a default one. Any validation failure toasts the
 * message resource of the failed check.
 */
package com.zaltatro.fanxing.modul.setting.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.BaseFragment;
import com.zaltatro.fanxing.core.protocol.user.ModifyPasswordProtocol;
import com.zaltatro.shortvideo.common.utils.Md5Util;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.Pair2;
import com.zaltatro.fanxing.core.common.utils.ViewUtils2;
import com.zaltatro.fanxing.core.common.validate.StringValidate;
import com.zaltatro.fanxing.core.common.validate.ValidateRule;
import com.zaltatro.fanxing.core.widget.FXInputEditText;
import com.zaltatro.shortvideoapp.AppResources;

/**
 * 修改密码的UI
 */
public class SVModifyPwdFragment extends BaseFragment implements View.OnClickListener {
    private FXInputEditText newPwdInput;
    private FXInputEditText confirmPwdInput;
    private Button finishButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes2.sv_modify_pwd_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        newPwdInput = (FXInputEditText) findView(view, AppResources.IdRes2.sv_new_pwd_input);
        confirmPwdInput = (FXInputEditText) findView(view, AppResources.IdRes2.sv_confirm_pwd_input);
        CheckBox mNewCheckBox = (CheckBox) findView(view, AppResources.IdRes2.sv_new_cb_pwd_view_mode);
        CheckBox mConfirmCheckBox = (CheckBox) findView(view, AppResources.IdRes2.sv_confirm_cb_pwd_view_mode);
        finishButton = (Button) findView(view, AppResources.IdRes2.sv_pwd_finish_btn);
        // Both checkboxes share one listener, which tells them apart by view id.
        mNewCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        mConfirmCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        finishButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.IdRes2.sv_pwd_finish_btn) {
            Pair2<Boolean, Integer> result = validateInputs();
            if (result.first) {
                // Valid input disables clicks on the button for a delay before the request is
                // sent.
                ViewUtils2.setClickableDelayed(finishButton, 1000L);
                onPasswordSaved();
            } else {
                // second holds the string resource id of the first failed check.
                CustomToast.makeResToast(getActivity(), result.second);
            }
        }
    }

    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checked shows the plain text; unchecked masks it again.
            TransformationMethod method = isChecked ?
                    HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance();
            int i = buttonView.getId();
            if (i == AppResources.IdRes2.sv_new_cb_pwd_view_mode) {
                newPwdInput.getEditText().setTransformationMethod(method);
            } else if (i == AppResources.IdRes2.sv_confirm_cb_pwd_view_mode) {
                confirmPwdInput.getEditText().setTransformationMethod(method);
            }
        }
    };

    /**
     * The account has no password yet (check_update says so): the account service takes the new one as a change
     * from none; the page closes once it is saved.
     */
    private void onPasswordSaved() {
        // The new password is hashed untrimmed, so it is sent exactly as typed and validated.
        new ModifyPasswordProtocol(getActivity()).modifyPassword(UserSession.getKugouId(), "", Md5Util.md5(newPwdInput.getText()),
                new ModifyPasswordProtocol.ModifyPasswordCallback() {
                    @Override
                    public void onPasswordModified() {
                        // If the host is gone nothing happens, so neither a toast nor a close
                        // follows.
                        if (!isHostInvalid()) {
                            CustomToast.makeResToast(getActivity(), AppResources.StringRes2.fx_settting_modify_pass_sucess);
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onPasswordModifyError(String message) {
                        if (!isHostInvalid()) {
                            // A blank server message falls back to the local failure string.
                            CustomToast.makeToast(getActivity(), TextUtils.isEmpty(message) ? getString(AppResources.StringRes2.fx_settting_modify_pass_faile) : message);
                        }
                    }
                });
    }

    /**
     * Returns (true, 0) when the input is valid, otherwise false and the message resource of the
     * first failed check; callers read only the id on failure.
     */
    public Pair2<Boolean, Integer> validateInputs() {
        boolean valid = true;
        int strResId = 0;

        String pwd = newPwdInput.getText();
        String mPwdConfirm = this.confirmPwdInput.getText();
        //Rules, AND logic
        ValidateRule<Integer>[] validates = new ValidateRule[]{
                new ValidateRule<>(
                        "isEmpty",
                        AppResources.StringRes2.fx_regpho_pwd_null,
                        pwd),
                new ValidateRule<>(false,
                        "validateLength",
                        AppResources.StringRes2.fx_reg_tip_pwd_length,
                        pwd, 6, 16),
                new ValidateRule<>(false,
                        "lettersAndNumbers",
                        AppResources.StringRes2.fx_reg_tip_not_word, pwd),

                //pwd confirm
                new ValidateRule<>("isEmpty",
                        AppResources.StringRes2.fx_reg_tip_pwd_confirm_null,
                        mPwdConfirm),
                new ValidateRule<>(false,
                        "lettersAndNumbers",
                        AppResources.StringRes2.fx_reg_tip_not_word,
                        mPwdConfirm),
        };
        // Stops at the first rule failsRule rejects, so only the earliest failing rule's message
        // reaches the user.
        for (ValidateRule<Integer> v : validates) {
            if (StringValidate.failsRule(v)) {
                valid = false;
                strResId = v.messageResId;
                break;
            }
        }
        // Compared only after every rule passes, e.g. abc123 against abc124 gives the mismatch
        // message; the confirmation has no length rule of its own, so it is held to 6 to 16 only
        // through this equality.
        if (valid && !TextUtils.equals(pwd, mPwdConfirm)) {
            valid = false;
            strResId = AppResources.StringRes2.fx_register_input_pass_not_right;
        }
        return new Pair2<>(valid, strResId);
    }
}
