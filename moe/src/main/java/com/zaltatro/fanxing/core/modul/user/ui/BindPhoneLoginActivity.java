/*
 * Runs a screen that finishes an account-and-password login by binding a phone number. The user
 * types an 11-digit phone number and asks for an SMS code, and the send button then counts down on
 * a main-thread Handler. The user then types the code and submits, which calls
 * UserAccountManager.loginByAccountMobile with the account, password, phone and code. If sending
 * fails with certain error codes, an image verification dialog opens, and its result re-sends the
 * request with the image code and key while a loading popup sits over the dialog. The codeSending
 * and loggingIn flags drop repeat requests while a call is in flight.
 */
package com.zaltatro.fanxing.core.modul.user.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.core.modul.user.helper.UserAccountManager;
import com.zaltatro.fanxing.core.protocol.user.VerifyCodeProtocol;
import com.zaltatro.fanxing.core.widget.FXInputEditText;
import com.zaltatro.shortvideo.common.base.SafePopupWindow;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.core.user.callback.LoginCallback;
import com.zaltatro.shortvideo.core.user.entity.LoginState;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.coremodule.login.a.ImgVerifyCodeDialog;

public class BindPhoneLoginActivity extends BaseUIActivity implements View.OnClickListener, ImgVerifyCodeDialog.ImgVerifyCodeListener {

    /**
     * Delay in milliseconds between countdown ticks, so each decrement of countdownSeconds takes
     * one second.
     */
    private static final int TIME_TICK = 1000;

    @Override
    protected boolean isSlidingMenuEnabled() {
        return false;
    }

    /**
     * Static and taking three arguments, so it does not replace the no-argument getIntent() that
     * onCreate uses to read these same "account" and "passwd" keys back.
     */
    public static Intent getIntent(Context context, String account, String passwd) {
        Intent intent = new Intent(context, BindPhoneLoginActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("passwd", passwd);
        return intent;
    }

    private FXInputEditText phoneInput;
    private FXInputEditText codeInput;
    private Button sendCodeButton;
    private Button loginButton;

    /**
     * Seconds shown on the disabled send button; it starts at 60 and the countdown task sets it
     * back to 60 at the end of each round.
     */
    private int countdownSeconds = 60;
    private Handler handler;
    private Runnable countdownTask;
    /**
     * Last text of the phone field, copied by its listener; requestSmsCode checks it again, while
     * submitLogin relies on the login button being enabled only for a valid number.
     */
    private String phone;
    /**
     * Created on the first send request and reused for later ones.
     */
    private VerifyCodeProtocol bindRequest;
    /**
     * Set when a send starts and cleared by each callback; while it is set, requestSmsCode returns
     * after the phone check without sending.
     */
    private boolean codeSending;
    private boolean loggingIn;

    private String account;
    private String passwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes2.fx_bind_phone_login_activity);
        setDisplayHomeAsUpEnabled(true);

        account = getIntent().getStringExtra("account");
        passwd = getIntent().getStringExtra("passwd");
        // Either extra being null or empty counts as missing.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(passwd)) {
            showToastShort("数据异常，请返回重新输入账号密码");
            finish();
        }

        TextView textView = new TextView(this);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        textView.setTextColor(getResources().getColor(AppResources.ColorRes2.fx_white));
        textView.setPadding(0, 0, 30, 0);
        textView.setText("遇到问题");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        setTopRightView(textView);

        phoneInput = (FXInputEditText) findView(AppResources.IdRes2.fx_phone_input);
        codeInput = (FXInputEditText) findView(AppResources.IdRes2.fx_code_input);
        sendCodeButton = (Button) findView(AppResources.IdRes2.fx_send_code_btn);
        loginButton = (Button) findView(AppResources.IdRes2.fx_login_btn);

        sendCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        phoneInput.setOnTextChanged(new FXInputEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged2(String text) {
                // phone always follows the field and is validated where it is used. Login is
                // enabled only while it is 11 digits and the code field is non-empty too.
                boolean canLogin = false;
                phone = text;
                if (isValidPhone(text)) {
                    if (!TextUtils.isEmpty(codeInput.getText())) {
                        loginButton.setEnabled(true);
                        canLogin = true;
                    }
                }
                if (!canLogin) {
                    loginButton.setEnabled(false);
                }
            }
        });

        codeInput.setOnTextChanged(new FXInputEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged2(String text) {
                // Mirrors the phone listener: the code "1234" enables login only if the phone
                // field holds exactly 11 digits, such as 12345678901; with 10 digits the button
                // stays disabled.
                if (!TextUtils.isEmpty(text) && isValidPhone(phoneInput.getText())) {
                    loginButton.setEnabled(true);
                } else {
                    if (loginButton.isEnabled()) {
                        loginButton.setEnabled(false);
                    }
                }
            }
        });
    }

    @Override
    protected void applyOpenAnimation() {
        overridePendingTransition(AppResources.Anim.fx_slide_right_in, AppResources.Anim.fx_slide_left_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(AppResources.Anim.fx_slide_left_in, AppResources.Anim.fx_slide_right_out);
        // Stops the countdown task so it no longer updates the button after the screen closes;
        // handler is still null if no code was ever sent.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == AppResources.IdRes2.fx_send_code_btn) {
            // Null image code and key ask for a plain SMS send.
            requestSmsCode(null, null);
        } else if (vid == AppResources.IdRes2.fx_login_btn) {
            submitLogin();
        }
    }

    /**
     * Passing true restores the send label and colour; passing false disables the button, shows
     * the current count and starts a countdown round.
     */
    private void updateSendCodeButton(boolean enabled) {
        if (sendCodeButton != null) {
            if (enabled) {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText("获取验证码");
                sendCodeButton.setTextColor(getResources().getColor(AppResources.ColorRes2.fx3_default_primary_color));
            } else {
                sendCodeButton.setEnabled(false);
                sendCodeButton.setText("重新获取" + countdownSeconds + "s");
                sendCodeButton.setTextColor(getResources().getColor(AppResources.ColorRes2.fx3_default_gray3));
                startCountdown();
            }
        }
    }
    private void startCountdown() {
        // The handler and the task are built once and reused; later rounds only post the same task
        // again.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            countdownTask = new Runnable() {
                @Override
                public void run() {
                    // Each round starts at 60, so sixty one-second ticks count the label down
                    // to 0, where the count is reset to 60 and the button is re-enabled.
                    countdownSeconds--;
                    if (countdownSeconds > 0) {
                        sendCodeButton.setText("重新获取" + countdownSeconds + "s");
                        handler.postDelayed(this, TIME_TICK);
                    } else {
                        countdownSeconds = 60;
                        updateSendCodeButton(true);
                    }
                }
            };
        }
        // The first tick comes one second after the label shows the starting count, so the label
        // moves from 60 to 59.
        handler.postDelayed(countdownTask, TIME_TICK);
    }

    private void requestSmsCode(String code, String verifyKey) {
        // Empty, null or not-11-digit input stops here with a toast, before any flag changes.
        if (!isValidPhone(phone)) {
            showToastShort("请输入有效的手机号");
            return;
        }

        if (bindRequest == null) {
            bindRequest = new VerifyCodeProtocol(this);
        }

        if (!codeSending) {
            codeSending = true;
            final int bussinessId = 2;
            bindRequest.sendVerifyCode(phone, bussinessId, code, verifyKey, new VerifyCodeProtocol.SendCodeCallback() {
                @Override
                public void onSendSuccess(int min, int max) {
                    // A callback can arrive after the screen began finishing; returning early
                    // skips the UI updates on it.
                    if (isFinishing()) {
                        return;
                    }
                    codeSending = false;
                    showToastShort("验证码已发送");
                    dismissLoadingPopup();
                    // When the send was retried with an image code, success also closes the image
                    // dialog.
                    if (loginHelper != null) {
                        loginHelper.dismiss();
                    }
                    // Disables the send button and starts the 60-second countdown.
                    updateSendCodeButton(false);
                }

                @Override
                public void onSendError(int errorCode, String msg) {
                    if (isFinishing()) {
                        return;
                    }
                    codeSending = false;
                    // A null or empty server message is replaced by a default failure text.
                    if (TextUtils.isEmpty(msg)) {
                        msg = "获取验证码失败";
                    }
                    showToastShort(msg);
                    // these codes require an image verification code first
                    if (errorCode == 30709 || errorCode == 20021
                            || errorCode == 20020) {
                        showVerifyDialog();
                    }
                    // Hides the loading popup shown during an image-code retry, whatever the error
                    // code.
                    dismissLoadingPopup();
                }

                @Override
                public void onSendStart() {
                    if (isFinishing()) {
                        return;
                    }
                    // Clears the flag so the send button can start another request.
                    codeSending = false;
                    showToastShort(AppResources.StringRes2.no_network_tip_toast);
                    dismissLoadingPopup();
                }
            });
        }
    }

    private boolean isValidPhone(String phone) {
        // Accepts exactly eleven characters 0 to 9: 12345678901 passes, while 10 digits, spaces or
        // a leading + fail, and null or empty returns false before matching.
        return !TextUtils.isEmpty(phone) && phone.matches("^\\d{11}$");
    }

    private void submitLogin() {
        // Drops taps while a login call is in flight.
        if (loggingIn) {
            return;
        }
        String code = codeInput.getText();
        if (TextUtils.isEmpty(code)) {
            showToastShort("请输入短信验证码");
            return;
        }
        loggingIn = true;
        // Shows the waiting label and disables the button until a callback restores it.
        updateLoginButton(loggingIn);
        // Sends the account and password from the launch intent together with the typed phone and
        // SMS code; the two nulls fill the arguments this screen does not use.
        UserAccountManager.loginByAccountMobile(this, account, passwd, null, null, phone, code, new LoginCallback() {
            @Override
            public void onSuccess(LoginState state) {
                if (isFinishing()) {
                    return;
                }
                loggingIn = false;
                // Tells the launching activity that binding and login succeeded before this screen
                // closes.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(int errorCode, String msg, String data) {
                if (isFinishing()) {
                    return;
                }
                loggingIn = false;
                if (TextUtils.isEmpty(msg)) {
                    msg = "登录失败";
                }
                showToastShort(msg);
                // Restores the label; the button comes back on only if both fields are still
                // valid.
                updateLoginButton(loggingIn);
            }

            @Override
            public void onNetworkError() {
                if (isFinishing()) {
                    return;
                }
                loggingIn = false;
                showToastShort(AppResources.StringRes2.no_network_tip_toast);
                updateLoginButton(loggingIn);
            }
        });
    }

    /**
     * With wait false it never disables the button, so if the fields became invalid the button
     * keeps the disabled state set by the wait step.
     */
    private void updateLoginButton(boolean wait) {
        if (wait) {
            loginButton.setText("绑定中...");
            loginButton.setEnabled(false);
        } else {
            loginButton.setText("确定");
            if (isValidPhone(phoneInput.getText()) && !TextUtils.isEmpty(codeInput.getText())) {
                loginButton.setEnabled(true);
            }
        }
    }

    /**
     * Image verification dialog, created the first time a send error calls for it and reused
     * afterwards; this activity receives its result.
     */
    private ImgVerifyCodeDialog loginHelper;
    private void showVerifyDialog() {
        if (loginHelper == null) {
            loginHelper = new ImgVerifyCodeDialog(this, this);
            loginHelper.show();
        } else {
            if (!loginHelper.isShowing()) {
                loginHelper.show();
            }
        }
    }

    @Override
    public void onImgVerifyCodeResult(String verifyCode, String verifyKey) {
        // Empty code or key results are ignored; otherwise the SMS request is re-sent with them
        // and the loading popup appears while the request is pending.
        if (!TextUtils.isEmpty(verifyCode) && !TextUtils.isEmpty(verifyKey)) {
            requestSmsCode(verifyCode, verifyKey);
            showLoadingPopup();
        }
    }

    private PopupWindow loadingPopup;
    private void showLoadingPopup() {
        // The popup appears only over a visible image dialog; otherwise nothing is shown.
        if (loginHelper != null && loginHelper.isShowing()) {
            if (loadingPopup == null) {
                loadingPopup = new SafePopupWindow(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                loadingPopup.setContentView(View.inflate(this, AppResources.LayoutRes2.fx3_loading_toast_layout, null));
                // Non-focusable and non-touchable, so typing and taps keep going to the image
                // dialog under it.
                loadingPopup.setFocusable(false);
                loadingPopup.setTouchable(false);
                loadingPopup.setOutsideTouchable(false);
                loadingPopup.setBackgroundDrawable(new BitmapDrawable());
            }
            Dialog dialog = loginHelper.getDialog();
            if (dialog != null) {
                // Anchored to the bottom of the dialog's window and lifted by 20 dp through the
                // negative y offset.
                loadingPopup.showAtLocation(dialog.getWindow().getDecorView(), Gravity.BOTTOM, 0, -DisplayUtils.dpToPx(this, 20.0F));
            }
        }
    }

    private void dismissLoadingPopup() {
        // Safe to call when the popup was never created or is already hidden.
        if (loadingPopup != null && loadingPopup.isShowing()) {
            loadingPopup.dismiss();
        }
    }
}
