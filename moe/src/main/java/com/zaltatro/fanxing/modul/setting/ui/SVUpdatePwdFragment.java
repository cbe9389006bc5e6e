/*
 * Runs a change-password screen with three masked inputs, a show/hide toggle for each, and a
 * finish button that is enabled only while all three fields hold text. A tap on finish runs
 * validateInputs, and the first rule that fails is shown as a toast. If every rule passes,
 * submitNewPassword checks that the new password and its confirmation match. It then MD5-hashes
 * the old and new values and hands them to UserAccountManager.changePassword with the session's
 * user id. The shared loadingDialog is shown before the request and dismissed by its callbacks; on
 * success the app returns to SettingMainActivity.
 */
package com.zaltatro.fanxing.modul.setting.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.common.utils.Pair2;
import com.zaltatro.fanxing.core.common.utils.ViewUtils2;
import com.zaltatro.fanxing.core.common.validate.StringValidate;
import com.zaltatro.fanxing.core.common.validate.ValidateRule;
import com.zaltatro.fanxing.core.modul.user.helper.UserAccountManager;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.core.widget.FXInputEditText;
import com.zaltatro.shortvideo.common.utils.Md5Util;
import com.zaltatro.shortvideoapp.AppResources;

public class SVUpdatePwdFragment extends BaseFragment implements View.OnClickListener {

    private FXInputEditText oldPwdInput;
    private FXInputEditText newPwdInput;
    private FXInputEditText confirmPwdInput;
    private CheckBox oldPwdViewCheck;
    private CheckBox newPwdViewCheck;
    private CheckBox confirmPwdViewCheck;
    private Button finishButton;
    /**
     * Created on the first showLoading call and reused afterwards, so repeated submissions show
     * the same dialog instance.
     */
    private Dialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the view is only inflated here and the fragment host attaches
        // the returned view itself.
        return inflater.inflate(AppResources.LayoutRes2.sv_update_pwd_fragment,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lookups search the freshly inflated view, so they must run here, and every listener
        // below depends on these fields being set first.
        oldPwdInput = (FXInputEditText) findView(view,AppResources.IdRes2.sv_old_pwd_input);
        newPwdInput = (FXInputEditText) findView(view,AppResources.IdRes2.sv_new_pwd_input);
        confirmPwdInput = (FXInputEditText) findView(view,AppResources.IdRes2.sv_confirm_pwd_input);

        oldPwdViewCheck = (CheckBox) findView(view,AppResources.IdRes2.sv_old_cb_pwd_view_mode);
        newPwdViewCheck = (CheckBox) findView(view,AppResources.IdRes2.sv_new_cb_pwd_view_mode);
        confirmPwdViewCheck = (CheckBox) findView(view,AppResources.IdRes2.sv_confirm_cb_pwd_view_mode);

        finishButton = (Button) findView(view,AppResources.IdRes2.sv_pwd_finish_btn);

        // One shared listener serves all three toggles and tells them apart by view id.
        oldPwdViewCheck.setOnCheckedChangeListener(checkedChangeListener);
        newPwdViewCheck.setOnCheckedChangeListener(checkedChangeListener);
        confirmPwdViewCheck.setOnCheckedChangeListener(checkedChangeListener);

        finishButton.setOnClickListener(this);

        // Every edit in any of the three fields re-evaluates the finish button's enabled state
        // through the same listener.
        oldPwdInput.setOnTextChanged(textChangeListener);
        newPwdInput.setOnTextChanged(textChangeListener);
        confirmPwdInput.setOnTextChanged(textChangeListener);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == AppResources.IdRes2.sv_pwd_finish_btn) {
            // sv.first tells whether every rule passed; sv.second holds the string resource of the
            // first failing rule and is used only when first is false.
            Pair2<Boolean, Integer> sv = validateInputs();
            if (sv.first) {
                ViewUtils2.setClickableDelayed(finishButton, 1000L);
                submitNewPassword();
            } else {
                CustomToast.makeResToast(getActivity(), sv.second);
            }
        }
    }

    /**
     * The text argument is ignored because the check reads all three fields, so typing in one
     * field still sees the other two. For example, old "abc", new "x" and an empty confirmation
     * keep the button disabled. Any character, including a space, counts toward length > 0.
     */
    FXInputEditText.OnTextChangedListener textChangeListener = new FXInputEditText.OnTextChangedListener() {
        @Override
        public void onTextChanged2(String text) {
            if (oldPwdInput.getText().length() > 0 && newPwdInput.getText().length() > 0
                    && confirmPwdInput.getText().length() > 0) {
                finishButton.setEnabled(true);
            } else {
                finishButton.setEnabled(false);
            }
        }
    };

    /**
     * Checked shows plain text through HideReturnsTransformationMethod, and unchecked masks with
     * PasswordTransformationMethod. Only the edit text whose toggle matches buttonView's id is
     * changed; other ids fall through untouched.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            TransformationMethod method;
            if (isChecked) {
                method = HideReturnsTransformationMethod.getInstance();
            } else {
                method = PasswordTransformationMethod.getInstance();
            }
            int i = buttonView.getId();
            if (i == AppResources.IdRes2.sv_old_cb_pwd_view_mode) {
                oldPwdInput.getEditText().setTransformationMethod(method);

            } else if (i == AppResources.IdRes2.sv_new_cb_pwd_view_mode) {
                newPwdInput.getEditText().setTransformationMethod(method);

            } else if (i == AppResources.IdRes2.sv_confirm_cb_pwd_view_mode) {
                confirmPwdInput.getEditText().setTransformationMethod(method);
            }
        }
    };

    /**
     * Returns (valid, messageResId), with res 0 when everything passes. The rules run in order:
     * old not empty, new not empty, validateLength on the new password with 6 and 16,
     * letters-and-digits on the new password, confirmation not empty, and letters-and-digits on
     * the confirmation. Whether new and confirmation are equal is not checked here;
     * submitNewPassword does that.
     */
    public Pair2<Boolean, Integer> validateInputs() {
        boolean valid = true;
        int res = 0;

        String oldpwd = oldPwdInput.getText();
        String pwd = newPwdInput.getText();
        String mPwdConfirm = confirmPwdInput.getText();

        // Order matters: the loop stops at the first failure, so an earlier rule's message hides
        // any later ones. For example, an empty old password reports only the old-password
        // message, even if the new one is also bad.
        ValidateRule<Integer>[] arrays = new ValidateRule[]{
                new ValidateRule<>("isEmpty",
                        AppResources.StringRes2.fx_reg_modify_old_pass_null,
                        new Object[]{oldpwd}),
                new ValidateRule<>("isEmpty",
                        AppResources.StringRes2.fx_reg_modify_new_pass_null,
                        new Object[]{pwd}),
                new ValidateRule<>(false, "validateLength",
                        AppResources.StringRes2.fx_reg_tip_pwd_length,
                        new Object[]{pwd, 6, 16}),
                new ValidateRule<>(false, "lettersAndNumbers",
                        AppResources.StringRes2.fx_reg_tip_not_word, new Object[]{pwd}),
                new ValidateRule<>("isEmpty",
                        AppResources.StringRes2.fx_reg_tip_pwd_confirm_null,
                        new Object[]{mPwdConfirm}),
                new ValidateRule<>(false, "lettersAndNumbers",
                        AppResources.StringRes2.fx_reg_tip_not_word, new Object[]{mPwdConfirm})
        };

        // the first failing rule decides the message shown
        for (ValidateRule<Integer> v : arrays) {
            if (StringValidate.failsRule(v)) {
                res = v.messageResId;
                valid = false;

                break;
            }
        }
        return new Pair2<>(valid, res);
    }

    /**
     * Runs only after validateInputs has passed. A mismatch between the trimmed new password and
     * confirmation ends with a toast and no request. Otherwise the inputs lose focus and the old
     * and new values are hashed; the confirmation itself is never sent.
     */
    private void submitNewPassword() {
        String oldpwd = oldPwdInput.getText().trim();
        String pwd = newPwdInput.getText().trim();
        String pwdConfirm = confirmPwdInput.getText().trim();
        if (!pwd.equals(pwdConfirm)) {
            CustomToast.makeLongResToast(getActivity(),
                    AppResources.StringRes2.fx_register_input_pass_not_right);
        } else {
            oldPwdInput.clearFocus();
            newPwdInput.clearFocus();
            confirmPwdInput.clearFocus();

            // Both values are replaced by their MD5 digests, so changePassword receives hashes
            // rather than the typed text.
            oldpwd = Md5Util.md5(oldpwd);
            pwd = Md5Util.md5(pwd);

            // The dialog is shown before the call so that either callback has one to dismiss.
            showLoading();
            UserAccountManager.changePassword(getContext(),
                    UserSession.getKugouId(), oldpwd, pwd, new UserAccountManager.ActionCallback() {

                        @Override
                        public void onSuccess() {
                            // isHostInvalid guards every UI step, because the callback can arrive
                            // after the fragment's host has gone away.
                            if (!isHostInvalid()) {
                                EventReporter.onEvent("dk_setting_edit_psw_success");
                                dismissLoading();
                                CustomToast.makeLongResToast(getActivity(),
                                        AppResources.StringRes2.fx_settting_modify_pass_sucess);
                                Intent intent = new Intent(getActivity(), SettingMainActivity.class);
                                // FLAG_ACTIVITY_CLEAR_TOP brings an existing SettingMainActivity
                                // to the front and drops the screens above it; finish then also
                                // closes the activity hosting this fragment.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                getActivity().startActivity(intent);

                                getActivity().finish();
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            if (!isHostInvalid()) {
                                // A server message with text is shown as is; a null or empty
                                // message falls back to the generic failure string.
                                if (!"".equals(errorMsg) && null != errorMsg) {
                                    CustomToast.makeLongToast(getActivity(), errorMsg);
                                } else {
                                    CustomToast.makeLongResToast(getActivity(),
                                            AppResources.StringRes2.fx_settting_modify_pass_faile);
                                }
                                dismissLoading();
                            }
                        }
                    });
        }
    }

    /**
     * The dialog is null when showLoading has never run, and then there is nothing to dismiss.
     */
    private void dismissLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * The first call creates a cancelable dialog, and later calls re-show that same instance.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.showLoadingCancelable(getActivity(), true);
        } else {
            loadingDialog.show();
        }
    }
}
