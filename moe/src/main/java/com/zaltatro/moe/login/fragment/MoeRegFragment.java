/*
 * Phone sign-up screen: the user enters a phone number, an 8 to 20 character password and an SMS
 * code, and the fragment checks them before handing work to an SmsRegisterRequest held as the
 * inherited logic object. Asking for a code starts a 60-second countdown on the get-code view and
 * calls sendCode. Submitting shows a loading dialog and calls register. Results return through
 * onLogicCallback, which closes the dialog and either shows a toast or, on success, passes the
 * server values and the stored phone, code and password to the LoginNavigator. The inherited
 * handled flag decides whether the inputs are wiped when the fragment stops.
 */
package com.zaltatro.moe.login.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.base.utils.PhoneUtils;
import com.zaltatro.moe.login.BackHandleFragment;
import com.zaltatro.moe.login.LoginNavigator;
import com.zaltatro.moe.login.request.SmsRegisterRequest;
import com.zaltatro.moe.login.ui.CaptchaCountDownTimer;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.dialog.IndicatorLoadingDialog;
import com.pixiv.dfghsa.R;

/** 手机注册页面
 */
public class MoeRegFragment extends BackHandleFragment {
    private View rootLayout;
    private TextView getCodeView;
    private TextView regView;
    private TextView toLoginView;
    private CaptchaCountDownTimer smsTimer;
    private EditText phoneEdit, passwordEdit, codeEdit;

    /**
     * Set through newInstance or setLoginCallback. The to-login click uses it without a null
     * check, so it must be set before the views can be tapped.
     */
    private LoginNavigator loginCallback;
    /**
     * Values from the last submit that passed the checks. They are kept so the success callback
     * forwards exactly what was sent to register, even if the inputs have changed since.
     */
    private String phone, code, password;
    private IndicatorLoadingDialog loadingDialog;

    @Override
    protected BaseLogic createLogic() {
        // The base class stores this as logic, and later code casts logic to SmsRegisterRequest,
        // so any override of createPresenter must still return that type.
        return createPresenter();
    }

    public static MoeRegFragment newInstance(LoginNavigator loginCallback) {
        MoeRegFragment loginFragment = new MoeRegFragment();
        loginFragment.setLoginCallback(loginCallback);
        return loginFragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_moe_phone_reg;
    }

    protected SmsRegisterRequest createPresenter() {
        return new SmsRegisterRequest(getSourcePath(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setLoginCallback(LoginNavigator loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    protected void getCreateData(Bundle bundle) {

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initViews(View contentView) {
        rootLayout = contentView.findViewById(R.id.root_layout);
        phoneEdit = (EditText) contentView.findViewById(R.id.phone_number);
        passwordEdit = (EditText) contentView.findViewById(R.id.et_password);
        codeEdit = (EditText) contentView.findViewById(R.id.verification_code);
        getCodeView = (TextView) contentView.findViewById(R.id.get_verification_code);
        regView = (TextView) contentView.findViewById(R.id.tv_reg);
        toLoginView = (TextView) contentView.findViewById(R.id.tv_to_login);
    }

    @Override
    protected void addListeners() {
        // 60,000 ms in 1,000 ms steps, so the get-code view counts through 60 ticks. It is created
        // here so that beginAction can start it and onDestroyView can cancel it.
        smsTimer = new CaptchaCountDownTimer(getCodeView, 60 * 1000L, 1000L);
    }

    @Override
    protected void beginAction() {
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(getActivity());
            }
        });

        toLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the exit as a move to another login screen, so onStop clears the inputs.
                handled = true;
                loginCallback.showChooseStyle();
            }
        });

        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is checked here on its own, separate from submitRegister, because a
                // code can be requested before a password is entered.
                String num = phoneEdit.getText().toString();
                if (TextUtils.isEmpty(num)) {
                    showToast("请输入手机号");
                    return;
                } else if (!PhoneUtils.isMobileNumber(num)) {
                    showToast(getString(R.string.reg_err_num_valid));
                    return;
                }

                // The countdown starts before the request is sent, so it runs whatever the
                // outcome; the outcome is reported only through onLogicCallback.
                codeEdit.requestFocus();
                smsTimer.start();
                ((SmsRegisterRequest) logic).sendCode(num);
            }
        });

        // Taps inside the debounce window of 1000 given to the listener are dropped, so one burst
        // of taps sends one register call.
        regView.setOnClickListener(new DebouncedClickListener(1000) {
            @Override
            public void onViewClick(View v) {
                submitRegister();
            }
        });

        phoneEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter acts, so one press moves focus once; returning
                // true consumes the key. Enter moves from phone to password, from password to
                // code, and submits from code.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    passwordEdit.requestFocus();
                    return true;
                }
                return false;
            }
        });

        passwordEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    codeEdit.requestFocus();
                    return true;
                }
                return false;
            }
        });

        codeEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    submitRegister();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // The inputs are cleared only when the user left through the to-login link. Other stops,
        // such as moving to the background, keep what was typed.
        if (handled) {
            phoneEdit.setText("");
            passwordEdit.setText("");
            codeEdit.setText("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset on every return, so a later ordinary stop does not wipe the fields.
        handled = false;
    }

    @Override
    public void onDestroyView() {
        // The timer is null if addListeners never ran. Cancelling it before super stops ticks that
        // would keep updating the get-code view after the view is gone.
        if (smsTimer != null) {
            smsTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onBackHandled() {
        // Back navigation clears all three inputs whatever the handled flag holds.
        phoneEdit.setText("");
        passwordEdit.setText("");
        codeEdit.setText("");
    }

    /**
     * The checks run in order and stop at the first failure, with one toast: empty phone, invalid
     * phone, password outside 8 to 20 characters, then empty code. A 7-character password stops at
     * the third check; a 20-character one passes. Only the length is tested here, not the
     * character types the message mentions.
     */
    private void submitRegister() {
        phone = phoneEdit.getText().toString();
        password = passwordEdit.getText().toString();
        code = codeEdit.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        } else if (!PhoneUtils.isMobileNumber(phone)) {
            showToast(getString(R.string.reg_err_num_valid));
            return;
        } else if (TextUtils.isEmpty(password) || (password.length() < 8) || (password.length() > 20)) {
            showToast("请输入8-20位的数字或英文密码");
            return;
        } else if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = new IndicatorLoadingDialog(getActivity());
        }
        // The dialog stays up until onLogicCallback closes it.
        loadingDialog.show();

        ((SmsRegisterRequest) logic).register(phone, password, code);
    }

    @Override
    protected void initClass() {

    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
        // The dialog is closed for every callback code, including codes that the switch below
        // ignores.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        switch (callbackCode) {
            case 3:
                showToast("验证码发送成功");
                break;
            // Codes 1 and 4 both show the message carried by geter.
            case 1:
                showToast(geter.getMessage());
                break;
            case 4:
                showToast(geter.getMessage());
                break;
            // Sends the two strings from geter, plus the stored phone, code and password, to the
            // next sign-up step. If no navigator is set, nothing happens.
            case 2:
                if (loginCallback != null)
                    loginCallback.showFillInfoStep1(geter.getStr1(), geter.getStr2(), phone, code, password);
                break;
        }
    }
}
