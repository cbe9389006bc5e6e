/*
 * Runs a phone-number login screen: the user enters a number, asks for an SMS code, then submits
 * the code to log in or, for a new number, to register. Asking for a code first checks whether the
 * number is registered, stores a business id that later decides which login path a submit takes,
 * and sends the code; three error codes instead open an image-verification dialog whose answer
 * resends. A successful send starts a countdown in LoginHandler that disables the code button, and
 * starts SMS listening that fills the code field. A login failure with one specific code opens a
 * multi-account picker that retries with the chosen account id. One shared progress dialog covers
 * each request chain and is hidden by the callbacks that end it, and onDetach stops the countdown
 * and SMS listening and releases the picker.
 */
package com.zaltatro.shortvideoapp.coremodule.login.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.Space;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zaltatro.fanxing.core.common.base.BaseFragment;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.modul.user.helper.FxMobileHelper;
import com.zaltatro.fanxing.core.modul.user.helper.UserAccountManager;
import com.zaltatro.fanxing.core.protocol.user.CheckUserProtocol;
import com.zaltatro.fanxing.core.protocol.user.VerifyCodeProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.core.widget.FXInputEditText;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.Md5Util;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.shortvideo.core.user.callback.LoginCallback;
import com.zaltatro.shortvideo.core.user.entity.LoginState;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.coremodule.login.a.ImgVerifyCodeDialog;
import com.zaltatro.shortvideoapp.coremodule.login.multiaccount.MultiAccountDialog;

import java.lang.ref.WeakReference;

public class PhoneNumberLoginFragment extends BaseFragment implements View.OnClickListener {

    private FXInputEditText phoneInput;
    private FXInputEditText codeInput;
    private Button codeButton;
    private Button loginButton;
    private Space seizeSpace;
    /**
     * Business id for the current number: -1 until a registration check finishes, then 5 when
     * checkUser reports the number registered and 1 otherwise; loginWithCode ignores submits while
     * it is -1.
     */
    private int currentBusinessId = -1;

    /**
     * Drives the code-button countdown; created in onCreate and cleared of pending messages in
     * onDetach.
     */
    private LoginHandler handler;
    private FxMobileHelper mobileHelper;
    private ImgVerifyCodeDialog imgVerifyDialog;
    /**
     * Built lazily by showProgress and kept for reuse; it cannot be cancelled by the user, so each
     * path that shows it must end in hideProgress.
     */
    private Dialog progressDialog;
    /**
     * Passed back into openDialog so the picker can be reused, and released in onDetach.
     */
    private MultiAccountDialog multiAccountDialog;
    private String imgVerifyPhoneNumber;
    private int imgVerifyBusinessId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Validates the number and code, and listens for the incoming SMS after a successful send;
        // onDetach stops that listening.
        mobileHelper = new FxMobileHelper(getActivity());
        // The handler holds only a weak reference to this fragment, so pending countdown messages
        // do not keep it alive.
        handler = new LoginHandler(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes.sv_phone_number_login_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reports the event each time the visibility hint turns true, not only the first time.
        if (isVisibleToUser)
            EventReporter.onEvent("dk_login_phone_show");
    }

    private void initViews(View view) {
        findViewAndClick(view, AppResources.IdRes.sv_phone_number_login_root_layout, this);
        phoneInput = (FXInputEditText) findView(view, AppResources.IdRes.sv_main_login_phone_number_input_layout);
        codeInput = (FXInputEditText) findView(view, AppResources.IdRes.sv_main_login_identifycode_input_layout);
        // Both the code and the phone number use a numeric input type.
        codeInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        codeButton = (Button) findView(view, AppResources.IdRes.sv_main_login_get_code_btn);
        loginButton = (Button) findView(view, AppResources.IdRes.sv_main_login_sure_btn);
        seizeSpace = (Space) findView(view, AppResources.IdRes.sv_phone_number_seize_space);
        seizeSpace.getLayoutParams().height = DisplayUtils.dip2px(getContext(), 80f);
        findViewAndClick(view, AppResources.IdRes.sv_main_login_sure_btn, this);
        findViewAndClick(view, AppResources.IdRes.sv_main_login_get_code_btn, this);
        // Together with the code listener below, the login button is disabled as soon as the
        // edited field empties and enabled only when both fields hold text; when one field gains
        // text while the other is empty, the button state is left as it was.
        phoneInput.setOnTextChanged(new FXInputEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged2(String s) {
                codeInput.setText("");//一旦手机号改变，清空验证码
                if (s.length() == 0) {
                    loginButton.setEnabled(false);
                } else if (codeInput.getText().length() > 0) {
                    loginButton.setEnabled(true);
                }
            }
        });
        codeInput.setOnTextChanged(new FXInputEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged2(String s) {
                if (s.length() == 0) {
                    loginButton.setEnabled(false);
                } else if (phoneInput.getText().length() > 0) {
                    loginButton.setEnabled(true);
                }
            }
        });
        phoneInput.getEditText().setPadding(0, 0, 0, 0);
        codeInput.getEditText().setPadding(0, 0, 0, 0);
        // Only a page that is already visible takes focus and opens the keyboard, so a hidden page
        // does not grab the soft input.
        if (getUserVisibleHint()) {
            phoneInput.setFocusable(true);
            DisplayUtils.showSoftInput(getContext(), phoneInput);
        }
    }

    @Override
    public void onClick(View v) {
        // Each action is gated by ClickThrottle.canClick(), so rapid repeated taps do not start
        // duplicate requests; tapping the background only hides the keyboard.
        int id = v.getId();
        if (id == AppResources.IdRes.sv_main_login_sure_btn) {
            if (ClickThrottle.canClick()) {
                submitLogin();
            }
        } else if (id == AppResources.IdRes.sv_main_login_get_code_btn) {
            if (ClickThrottle.canClick()) {
                onGetCodeClick();
            }
        } else if (id == AppResources.IdRes.sv_phone_number_login_root_layout) {
            if (ClickThrottle.canClick()) {
                DisplayUtils.hideSoftInput(getActivity());
            }
        }
    }

    private void submitLogin() {
        // Both values are trimmed before validation; if either mobileHelper check fails, nothing
        // is sent.
        String phoneNumber = phoneInput.getText().trim();
        String validateCode = codeInput.getText().trim();
        if (mobileHelper.checkPhoneNumber(phoneNumber) && mobileHelper.checkMobileCode(validateCode)) {
            loginWithCode(phoneNumber, validateCode);
        }
    }

    private void onGetCodeClick() {
        // The progress dialog goes up before the registration check and is hidden by each of that
        // check's three callbacks.
        String phoneNumber = phoneInput.getText().trim();
        if (mobileHelper.checkPhoneNumber(phoneNumber)) {
            showProgress();
            checkUserAndSendCode(phoneNumber);
        }
    }

    private void checkUserAndSendCode(final String phoneNumber) {
        CheckUserProtocol protocol = new CheckUserProtocol(getActivity());
        // The callback sets currentBusinessId before sending, for example a number reported as
        // registered gets 5 and a submit later goes to direct login, while an unregistered one
        // gets 1 and is registered after the code is verified.
        protocol.checkUser(phoneNumber, 2, new CheckUserProtocol.CheckUserCallback() {
            @Override
            public void onResult(boolean isreg) {
                hideProgress();
                if (isreg) {//注册用户
                    currentBusinessId = 5;
                    sendMobileCode(phoneNumber, currentBusinessId, null, null);
                } else {//未注册用户
                    currentBusinessId = 1;
                    sendMobileCode(phoneNumber, currentBusinessId, null, null);
                }
            }

            @Override
            public void onError(String errorMsg) {
                hideProgress();
                CustomToast.makeToast(getActivity(), errorMsg);
            }

            @Override
            public void onNotLoggedIn() {
                hideProgress();
                CustomToast.makeResToast(getActivity(), AppResources.StringRes.fx_common_user_modul_no_network);
            }
        });
    }

    private void sendMobileCode(final String phoneNumber, final int businessId, String verifyCode, String verifyKey) {

        // Returns with no callback when the fragment is inactive or has no context, so no
        // countdown or toast follows.
        if (!isActive || getContext() == null) {
            return;
        }
        VerifyCodeProtocol sendMobileCodeProtocol = new VerifyCodeProtocol(getContext());
        sendMobileCodeProtocol.sendVerifyCode(phoneNumber, businessId, verifyCode, verifyKey,
                new VerifyCodeProtocol.SendCodeCallback() {
                    @Override
                    public void onSendSuccess(int costTime, int businessid) {
                        if (!isActivityGone()) {
                            // Stores the business id used for this very send, which matters when
                            // the send was a retry from the image dialog.
                            currentBusinessId = businessId;
                            hideProgress();
                            dismissImgVerifyCode();
                            // Message 1 disables the code button and starts the countdown; the
                            // same handler is handed to startListening.
                            handler.sendEmptyMessage(1);
                            if (mobileHelper != null) {
                                mobileHelper.startListening(handler
                                        , new FxMobileHelper.SmsCodeListener() {
                                            @Override
                                            public void onSmsCode(String smsCode) {
                                                // Fills the code field with the code read from the
                                                // SMS; the user still has to press login.
                                                if (codeInput != null) {
                                                    codeInput.setText(smsCode);
                                                }
                                            }
                                        });
                            }
                        }
                    }

                    @Override
                    public void onSendError(int error_code, String error_msg) {
                        if (!isActivityGone()) {
                            // These three error codes open the image-verification dialog, whose
                            // answer resends with the same number and business id; the error toast
                            // below is shown in every error case.
                            if (error_code == 30709 || error_code == 20021 || error_code == 20020) {//需要图片验证码
                                showImgVerifyCode(phoneNumber, businessId);
                            }
                            hideProgress();
                            // Without a server message, the toast falls back to a text ending with
                            // the numeric code in parentheses, e.g. error 20020 yields a text
                            // ending in "20020)".
                            error_msg = TextUtils.isEmpty(error_msg) ? "获取验证码失败(错误码" + error_code + ")" : error_msg;
                            CustomToast.makeToast(getActivity(), error_msg);
                        }
                    }

                    @Override
                    public void onSendStart() {
                        if (!isActivityGone()) {
                            hideProgress();
                            CustomToast.makeResToast(getActivity(), AppResources.StringRes.fx_fastlogin_no_network);
                        }
                    }
                });
    }

    private void showImgVerifyCode(final String phoneNumber, final int businessId) {
        // The dialog is built only once. Its listener uses the number and business id from the
        // latest call. Later calls only show it again.
        imgVerifyPhoneNumber = phoneNumber;
        imgVerifyBusinessId = businessId;
        if (imgVerifyDialog == null) {
            imgVerifyDialog = new ImgVerifyCodeDialog(getActivity(), new ImgVerifyCodeDialog.ImgVerifyCodeListener() {
                @Override
                public void onImgVerifyCodeResult(String verifyCode, String verifyKey) {
                    // An empty code or key leaves the dialog's result unused, so there is no
                    // resend and no progress dialog.
                    if (!TextUtils.isEmpty(verifyCode) && !TextUtils.isEmpty(verifyKey)) {
                        sendMobileCode(imgVerifyPhoneNumber, imgVerifyBusinessId, verifyCode, verifyKey);
                        // Shown after the resend is started; the send callbacks hide it again.
                        showProgress();
                    }
                }
            });
            imgVerifyDialog.show();
        } else if (!(imgVerifyDialog.isShowing())) {
            imgVerifyDialog.show();
        }
    }

    private void dismissImgVerifyCode() {
        if (imgVerifyDialog != null) {
            imgVerifyDialog.dismiss();
        }
    }

    private void loginWithCode(final String phoneNumber, final String validCode) {
        // A submit before any registration check has finished leaves the id at -1 and does
        // nothing, without a message.
        if (currentBusinessId != -1) {
            showProgress();
            // Only business id 1 goes through code verification and registration; 5 or any other
            // value goes to direct login.
            if (currentBusinessId == 1) {//未注册用户，登录时要继续注册
                verifyAndLogin(phoneNumber, validCode);
            } else {//注册用户，走直接登录的流程
                loginWithoutAccountId(phoneNumber, validCode);
            }
        }
    }

    //注册用户不带账号id直接登录
    private void loginWithoutAccountId(final String phoneNumber, final String validCode) {
        // Account id 0 stands for no chosen account; only ids above 0 count as a multi-account
        // login when success is reported.
        loginByAccountId(phoneNumber, validCode, 0);
    }

    //多账号登录，id为选择后的账号id
    private void loginByAccountId(final String phoneNumber, final String validCode, final long kugouId) {
        // The same callback handles the first attempt and every retry after an account is picked,
        // since onAccountSelected calls this method again with the chosen id.
        UserAccountManager.loginByMobileCode(getActivity(), phoneNumber, validCode,
                false, kugouId, new LoginCallback() {
                    @Override
                    public void onSuccess(LoginState loginBean) {
                        if (!isActivityGone()) {
                            // Records the fast-login way before finishing the activity, which
                            // closes this screen.
                            SharedPreferencesUtil.put(getActivity(), "LAST_LOGIN_WAY_KEY", "LAST_FAST_LOGIN_VALUE");
                            hideProgress();
                            CustomToast.makeToast(getActivity(), "登录成功");
                            // Only a retry with a picked account, whose id is above 0, reports the
                            // multi-account success event.
                            if (kugouId > 0) EventReporter.onEvent("dk_login_many_login_success");
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFail(int err, String msg, String result) {// 登录失败
                        if (!isActivityGone()) {
                            hideProgress();
                            // Error 34175 opens the account picker built from the server's result
                            // string; any other error shows a toast.
                            if (err == 34175) {
                                // openDialog receives the previous picker and its return value
                                // replaces the field, so onDetach releases whichever picker is
                                // current.
                                multiAccountDialog = MultiAccountDialog.openDialog(PhoneNumberLoginFragment.this.getActivity(), multiAccountDialog, result, new MultiAccountDialog.OnAccountSelectedListener() {
                                    @Override
                                    public void onAccountSelected(long kugouId) {
                                        loginByAccountId(phoneNumber, validCode, kugouId);
                                    }
                                });
                            } else {
                                // Without a server message, the error number is formatted into the
                                // generic failure string.
                                msg = TextUtils.isEmpty(msg) ? getString(AppResources.StringRes.fx_login_failture_detail, err) : msg;
                                CustomToast.makeToast(getActivity(), msg);
                            }
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        if (!isActivityGone()) {
                            hideProgress();
                            CustomToast.makeResToast(getActivity(), AppResources.StringRes.fx_fastlogin_no_network);
                        }
                    }
                });
    }

    private void verifyAndLogin(final String phoneNumber, final String validCode) {
        // Checks the code against currentBusinessId, which is 1 on this path; the progress dialog
        // stays up through onCheckSuccess until registerAndLogin's callbacks hide it.
        VerifyCodeProtocol mKugouSendMobileCodeProtocol = new VerifyCodeProtocol(getContext());
        mKugouSendMobileCodeProtocol.checkVerifyCode(phoneNumber, currentBusinessId, validCode,
                new VerifyCodeProtocol.CheckCodeCallback() {
                    @Override
                    public void onCheckSuccess() {
                        if (!isActivityGone()) {
                            registerAndLogin(phoneNumber, validCode);
                        }
                    }

                    @Override
                    public void onCheckError(String errormsg) {
                        if (!isActivityGone()) {
                            hideProgress();
                            if (!TextUtils.isEmpty(errormsg)) {
                                CustomToast.makeToast(getActivity(), errormsg);
                            } else {
                                CustomToast.makeResToast(getActivity(), AppResources.StringRes.fx_fastlogin_mobile_code_fault);
                            }
                        }
                    }

                    @Override
                    public void onCheckNotLoggedIn() {
                        if (!isActivityGone()) {
                            hideProgress();
                            CustomToast.makeResToast(getActivity(), AppResources.StringRes.fx_fastlogin_no_network);
                        }
                    }
                });
    }

    private void registerAndLogin(final String phoneNumber, final String validCode) {
        // On success this stores the same last-login marker as the direct login and finishes the
        // activity.
        UserAccountManager.registerByMobile(getActivity(), phoneNumber, validCode,
                Md5Util.md5(""), "", -1, new LoginCallback() {
                    @Override
                    public void onSuccess(LoginState loginBean) {
                        if (!isActivityGone()) {
                            hideProgress();
                            SharedPreferencesUtil.put(getActivity(), "LAST_LOGIN_WAY_KEY", "LAST_FAST_LOGIN_VALUE");
                            CustomToast.makeToast(getActivity(), "注册成功，注意查收短信密码哦");
                            getActivity().finish();
                        }

                    }

                    @Override
                    public void onFail(int err, String msg, String result) {// 登录失败
                        if (!isActivityGone()) {
                            hideProgress();
                            CustomToast.makeToast(getActivity(), msg);
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        if (!isActivityGone()) {
                            hideProgress();
                            CustomToast.makeResToast(getActivity(), AppResources.StringRes.fx_fastlogin_no_network);
                        }
                    }
                });
    }

    //获取验证码按钮的倒计时
    private static class LoginHandler extends Handler {
        /**
         * Seconds left in the countdown; starts at 30 and is reset only by message 0, so a new
         * message 1 during a countdown continues from the current value.
         */
        private int countdownSeconds = 30;
        /**
         * Read on each message; handleMessage checks it, and the activity, before touching any
         * view.
         */
        WeakReference<PhoneNumberLoginFragment> fragmentRef;

        public LoginHandler(PhoneNumberLoginFragment fragment) {
            fragmentRef = new WeakReference<PhoneNumberLoginFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PhoneNumberLoginFragment mFragment = fragmentRef.get();
            // Messages that arrive after the fragment is collected or the activity has started
            // finishing are dropped, which also ends the tick chain because no next tick is
            // scheduled.
            if (mFragment != null && mFragment.getActivity() != null && !mFragment.getActivity().isFinishing()) {
                switch (msg.what) {
                    // Message -1 only redraws the button text with the remaining seconds appended,
                    // e.g. the resend label followed by "29s".
                    case -1:
                        String strText = mFragment.getResources().getString(AppResources.StringRes.fx_regpho_btn_regetcode_text) + countdownSeconds + "s";
                        mFragment.codeButton.setText(strText);
                        break;
                    // Message 0 ends the countdown: it re-enables the button and restores the
                    // count to 30 and the original label.
                    case 0:
                        mFragment.codeButton.setEnabled(true);
                        countdownSeconds = 30;
                        mFragment.codeButton.setText(mFragment.getResources().getString(AppResources.StringRes.fx_regpho_btn_getcode_text));
                        break;
                    case 1:
                        mFragment.codeButton.setEnabled(false);
                        // Removing pending ticks first keeps only one tick chain running.
                        removeMessages(2);
                        sendEmptyMessage(2);
                        break;
                    case 2:
                        // Trace: message 1 sends the first tick at once, taking 30 to 29 and
                        // showing 29s; later ticks come every 1000 ms, so after 29 more the count
                        // is 0, message -1 shows 0s and message 0, queued right behind it,
                        // restores the label about 29 seconds after the send.
                        countdownSeconds--;
                        sendEmptyMessage(-1);
                        if (countdownSeconds <= 0) {
                            sendEmptyMessage(0);
                        } else {
                            removeMessages(2);
                            sendEmptyMessageDelayed(2, 1000);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the SMS listening started by a successful send.
        if (mobileHelper != null) {
            mobileHelper.stopObserving();
        }
        if (handler != null) {
            // A null token removes every pending message, which stops the countdown.
            handler.removeCallbacksAndMessages(null);
        }
        // Called with the field as it stands, which is null when no picker was ever opened.
        MultiAccountDialog.releaseDialog(multiAccountDialog);
    }

    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = com.zaltatro.fanxing.core.common.utils.DialogUtils.showLoadingCancelable(getActivity(), false);
            // Outside touches and the back key are both turned off, so only hideProgress closes
            // it.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        // Calling showProgress twice keeps a single dialog on screen rather than stacking a second
        // one.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        // The dialog is dismissed but kept, so the next showProgress reuses it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
