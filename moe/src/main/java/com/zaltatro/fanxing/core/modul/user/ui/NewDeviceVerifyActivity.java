/*
 * Second login step that asks for an SMS code sent to the mobile passed in the intent, then logs
 * in with that code. Code requests go through requestSmsCode. A 30709 reply builds an
 * image-captcha dialog once, and its answer re-enters requestSmsCode while a loading popup sits
 * under the dialog. A successful send starts a 30-second countdown on the main looper that blocks
 * further requests through canRequestCode until it ends. A 34175 login failure opens a
 * multi-account chooser whose choice runs login again with that id, and onDestroy cancels the
 * countdown and releases the dialogs and the text watcher.
 */
package com.zaltatro.fanxing.core.modul.user.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.ViewUtils2;
import com.zaltatro.fanxing.core.modul.user.entity.ImgVerifyCode;
import com.zaltatro.fanxing.core.modul.user.helper.RecentUserStore;
import com.zaltatro.fanxing.core.modul.user.helper.UserAccountManager;
import com.zaltatro.fanxing.core.protocol.user.ImgVerifyCodeRequest;
import com.zaltatro.fanxing.core.protocol.user.VerifyCodeProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.shortvideo.common.base.SafePopupWindow;
import com.zaltatro.shortvideo.common.base.SafeDialog;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.core.user.callback.LoginCallback;
import com.zaltatro.shortvideo.core.user.entity.LoginState;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.coremodule.login.multiaccount.MultiAccountDialog;

public class NewDeviceVerifyActivity extends BaseUIActivity implements View.OnClickListener {


    /**
     * Intent extra keys whose values are read once in onCreate.
     */
    public static final String KEY_PWDMD = "pwdmd";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_ACCOUNT = "account";
    private EditText codeInput;
    private Button loginButton;
    private EditText identifyCodeInput;
    private TextView requestSmsButton;
    private String mobile;
    private String account;
    private String pwdMd;
    private PopupWindow loadingPopup;
    private ImgVerifyCodeRequest imgRequest;
    private ImageView verifyCodeImage;
    private VerifyCodeProtocol verifyCodeProtocol;
    private Dialog verifyDialog;
    private Handler handler;
    private Runnable countdownRunnable;
    /**
     * Cleared when a send succeeds and set again only when the countdown reaches zero, so taps
     * during the countdown are ignored.
     */
    private boolean canRequestCode = true;
    /**
     * Each of these two flags is set before its request starts and cleared in every callback of
     * that request, so a second tap never starts an overlapping one.
     */
    private boolean imgRequesting;
    private boolean smsRequesting;
    private ImgVerifyCode imgVerifyCode;
    /**
     * Countdown length in seconds; countdown is reset to this value at each start.
     */
    private static int countdownSeconds = 30;
    private MultiAccountDialog multiAccountDialog;
    /**
     * Seconds left; the runnable decrements it before showing it, so the first text shown is 29.
     */
    private int countdown = countdownSeconds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes2.fx_new_devide_verify_activity);
        setDisplayHomeAsUpEnabled(true);
        mobile = getIntent().getStringExtra(KEY_MOBILE);
        account = getIntent().getStringExtra(KEY_ACCOUNT);
        pwdMd = getIntent().getStringExtra(KEY_PWDMD);
        String encryptMobile = mobile;
        // A mobile that already contains an asterisk is shown as is; otherwise only its last four
        // characters are kept, e.g. 13812345678 becomes 5678.
        if (!TextUtils.isEmpty(encryptMobile) && !encryptMobile.contains("*")) {
            encryptMobile = mobile.substring(mobile.length() - 4);
        }
        ((TextView) findViewById(AppResources.IdRes2.fx_new_device_verify_tip)).
                setText(getString(AppResources.StringRes2.fx_new_device_verify_tip, encryptMobile));
        // Both buttons send their clicks to onClick in this activity.
        requestSmsButton = (TextView) findViewAndClick(AppResources.IdRes2.fx_request_sms_verify_code, this);
        loginButton = (Button) findViewAndClick(AppResources.IdRes2.fx_login, this);
        codeInput = (EditText) findViewById(AppResources.IdRes2.fx_sms_verify_code_input);
        // The watcher enables the login button only while this field has text.
        codeInput.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // The captcha image id arrives here only after createVerifyDialog sets this activity as
        // its click listener, and a tap fetches a new image.
        if (id == AppResources.IdRes2.fx_request_sms_verify_code) {
            requestSmsCode(null, null);
        } else if (id == AppResources.IdRes2.fx_login) {
            // Zero means no account has been picked yet; a positive id comes only from the
            // multi-account dialog.
            login(0);
        } else if (id == AppResources.IdRes2.fx_verify_code_img) {
            loadImgVerifyCode();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler != null){
            // Drops any pending tick so the countdown runnable stops updating the button.
            handler.removeCallbacks(countdownRunnable);
        }
        dismissVerifyDialog();
        codeInput.removeTextChangedListener(textWatcher);
        MultiAccountDialog.releaseDialog(multiAccountDialog);
    }

    /**
     * Both arguments are null for a plain request from the button; the captcha dialog passes the
     * typed answer and the key of the last fetched image. Nothing is sent while a request is
     * running or the countdown is active.
     */
    private void requestSmsCode(String imgVerifyCode, String imgVerifyKey) {

        if (verifyCodeProtocol == null) {
            verifyCodeProtocol = new VerifyCodeProtocol(this);
        }
        if (!smsRequesting && canRequestCode) {
            smsRequesting = true;
            verifyCodeProtocol.sendVerifyCodeForAccount(mobile, 5, imgVerifyCode, imgVerifyKey, account, new VerifyCodeProtocol.SendCodeCallback() {
                @Override
                public void onSendSuccess(final int count, final int businessid) {
                    smsRequesting = false;
                    // Blocks new requests until the countdown runnable reaches zero and sets this
                    // back to true.
                    canRequestCode = false;
                    // The flags above are updated first so they stay consistent even when the
                    // screen is closing and no UI work is done.
                    if (!isFinishing()) {
                        startCountdown();
                        dismissVerifyDialog();
                        dismissLoadingToast();
                    }
                }

                @Override
                public void onSendError(final int code, final String errorMsg) {
                    smsRequesting = false;
                    if (!isFinishing()) {
                        // 30709 brings up the captcha dialog. 20021 and 20020, the codes login
                        // reports as wrong or expired, load a new image and clear the answer in
                        // the dialog that is already open. Any other code closes the dialog and
                        // shows the server's message.
                        if (code == 30709) {
                            showImgVerifyDialog();
                        } else if (code == 20021 || code == 20020) {
                            loadImgVerifyCode();
                            if (identifyCodeInput != null) {
                                identifyCodeInput.setText("");
                            }
                        } else {
                            dismissVerifyDialog();
                            CustomToast.makeToastWithGravity(NewDeviceVerifyActivity.this, errorMsg, Gravity.CENTER);
                        }
                    }
                    // The loading popup is dismissed even when the activity is finishing.
                    dismissLoadingToast();
                }

                @Override
                public void onSendStart() {
                    // This callback clears the flag and shows the network toast, the same as the
                    // failure path of the image request.
                    smsRequesting = false;
                    if (!isFinishing()) {
                        CustomToast.makeToastWithGravity(NewDeviceVerifyActivity.this, "请检查你的网络", Gravity.CENTER);
                        dismissLoadingToast();
                    }
                }
            });
        }
    }

    /**
     * Builds the request object once and runs one image request at a time with the literal
     * "SmsCheckCode". The result is kept in imgVerifyCode so the dialog's OK button can send its
     * key.
     */
    private void loadImgVerifyCode() {
        if (imgRequest == null) {
            imgRequest = new ImgVerifyCodeRequest();
        }
        if (!imgRequesting) {
            imgRequesting = true;
            imgRequest.requestImgCode("SmsCheckCode", new ImgVerifyCodeRequest.ImgVerifyCodeCallback() {
                @Override
                public void onSuccess4(final ImgVerifyCode code) {
                    imgRequesting = false;
                    imgVerifyCode = code;
                    // verifyCodeImage stays null until the dialog is built, so a result that
                    // arrives earlier is stored but not shown.
                    if (!isFinishing() && verifyCodeImage != null) {
                        verifyCodeImage.setImageBitmap(code.mVerifyCode);
                        identifyCodeInput.setText("");
                    }
                }

                @Override
                public void onFail() {
                    imgRequesting = false;
                    if (!isFinishing() && verifyCodeImage != null) {
                        verifyCodeImage.setImageResource(AppResources.Drawable2.fx_img_verify_code_error);
                    }
                }

                @Override
                public void onNotLoggedIn() {
                    imgRequesting = false;
                    if (!isFinishing()) {
                        CustomToast.makeToastWithGravity(NewDeviceVerifyActivity.this, "请检查你的网络", Gravity.CENTER);
                    }
                }
            });
        }
    }


    /**
     * With empty input nothing happens. Otherwise the button is disabled for the request and
     * re-enabled by restoreLoginButton on failure, on network error, or on success before finish.
     */
    private void login(final long kugouId) {
        if (!TextUtils.isEmpty(codeInput.getText())) {
            loginButton.setEnabled(false);
            UserAccountManager.loginByMobileCode(this, mobile, codeInput.getText().toString(),
                    true, kugouId, new LoginCallback() {
                        @Override
                        public void onSuccess(LoginState state) {
                            restoreLoginButton();
                            // The account string is passed as both arguments of the recent-user
                            // entry.
                            RecentUserStore.addRecentUser(account, account);
                            if (kugouId > 0) {
                                // This event is reported only for logins that followed an account
                                // choice in the multi-account dialog.
                                EventReporter.onEvent("dk_login_many_login_success");
                            }
                            finish();
                        }

                        @Override
                        public void onFail(final int code, final String msg, final String extra) {
                            if (!NewDeviceVerifyActivity.this.isActivityInvalid()) {
                                if (code == 20020) {
                                    CustomToast.makeToast(getActivity(),
                                            "验证码失效");
                                } else if (code == 20021) {
                                    CustomToast.makeToast(getActivity(),
                                            "验证码错误");
                                } else if (code == 34175) {
                                    // Passes the current dialog instance and keeps the one
                                    // returned, so onDestroy can release it.
                                    multiAccountDialog = MultiAccountDialog.openDialogForUser(getActivity(),
                                            multiAccountDialog, extra, mobile, new MultiAccountDialog.OnAccountSelectedListener() {
                                                @Override
                                                public void onAccountSelected(long kugouId) {
                                                    // Runs login again with the chosen id, which still
                                                    // needs the SMS code in the input field.
                                                    login(kugouId);
                                                }
                                            });
                                }
                                restoreLoginButton();
                            }
                        }

                        @Override
                        public void onNetworkError() {
                            restoreLoginButton();
                        }

                        private void restoreLoginButton() {
                            // Re-enables the button only if the screen is still alive and the
                            // button has a label.
                            if (!NewDeviceVerifyActivity.this.isFinishing() && !TextUtils.isEmpty(loginButton.getText())) {
                                loginButton.setEnabled(true);
                            }
                        }
                    });
        }
    }


    /**
     * Builds the dialog on first use. It is shown, and an image fetched, only when it is not
     * already showing, so repeated 30709 replies do not reload the image. The keyboard is asked
     * for 100 ms after show.
     */
    private void showImgVerifyDialog() {
        if (verifyDialog == null) {
            createVerifyDialog();
            verifyDialog.show();
            loadImgVerifyCode();
        } else {
            if (!verifyDialog.isShowing()) {
                verifyDialog.show();
                loadImgVerifyCode();
            }
        }
        if (identifyCodeInput != null) {
            identifyCodeInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DisplayUtils.showKeyboard(getActivity(), identifyCodeInput);
                }
            }, 100L);
        }
    }


    private void dismissVerifyDialog() {
        if (verifyDialog != null && verifyDialog.isShowing()) {
            verifyDialog.dismiss();
        }
    }


    /**
     * Builds a 275dp-wide dialog with wrap-content height and no decor padding, and wires the
     * image, input and buttons. Closing the dialog in any way runs the dismiss listener, which
     * clears the typed answer.
     */
    private void createVerifyDialog() {
        verifyDialog = new SafeDialog(this, AppResources.StyleRes2.Fanxing_Custom_Dialog);
        View view = LayoutInflater.from(this).inflate(AppResources.LayoutRes2.fx_identify_code_dialog, null);
        Window dlgWin = verifyDialog.getWindow();
        dlgWin.setWindowAnimations(AppResources.StyleRes2.fx_dialog_show_fade);
        dlgWin.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams dlgLp = dlgWin.getAttributes();
        dlgLp.width = DisplayUtils.dpToPx(this, 275.0F);
        dlgLp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dlgWin.setAttributes(dlgLp);
        verifyDialog.setContentView(view);
        verifyDialog.setCancelable(true);
        identifyCodeInput = (EditText) view.findViewById(AppResources.IdRes2.fx_identify_code_input);
        verifyCodeImage = (ImageView) view.findViewById(AppResources.IdRes2.fx_verify_code_img);
        verifyCodeImage.setOnClickListener(this);
        view.findViewById(AppResources.IdRes2.fx_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty answer only shows a toast. Otherwise the key is empty until an image
                // has been fetched.
                if (!TextUtils.isEmpty(identifyCodeInput.getText())) {
                    requestSmsCode(identifyCodeInput.getText().toString(),
                            imgVerifyCode != null ? imgVerifyCode.mVerifyKey : "");
                    // Shown after the request starts; requestSmsCode's callbacks dismiss it.
                    showLoadingToast();
                } else {
                    CustomToast.makeToastWithGravity(NewDeviceVerifyActivity.this, "请输入验证码", Gravity.CENTER);
                }
            }
        });
        view.findViewById(AppResources.IdRes2.fx_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyDialog.dismiss();
            }
        });
        verifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                identifyCodeInput.setText("");
            }
        });
    }

    /**
     * Creates the handler and runnable once. The runnable posts itself every second. Starting from
     * 30, it shows 29, 28 and so on down to 0, and one second later it restores the label, enables
     * the button and sets canRequestCode, about 30 seconds after the start.
     */
    private void startCountdown() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            countdownRunnable = new Runnable() {
                @Override
                public void run() {
                    if (countdown > 0) {
                        requestSmsButton.setText(getString(AppResources.StringRes2.fx_request_sms_verify_code_again,
                                --countdown));
                        requestSmsButton.setEnabled(false);
                        handler.postDelayed(this, 1000L);
                    } else {
                        requestSmsButton.setText(getString(AppResources.StringRes2.fx_regpho_btn_getcode_text));
                        requestSmsButton.setEnabled(true);
                        canRequestCode = true;
                    }
                }
            };
        }
        // Reset on every start, so the full countdown runs again after each successful send.
        countdown = countdownSeconds;
        handler.post(countdownRunnable);
    }

    /**
     * Empty input disables login and any text enables it. The isEnabled check skips redundant
     * calls.
     */
    private ViewUtils2.SimpleTextWatcher textWatcher = new ViewUtils2.SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                loginButton.setEnabled(false);
            } else if (!loginButton.isEnabled()) {
                loginButton.setEnabled(true);
            }
        }
    };

    /**
     * The popup is created once, cannot be focused or touched, and has an empty BitmapDrawable
     * background. It is shown only while the captcha dialog exists, anchored to the bottom of the
     * dialog's decor view and raised 20dp by the negative y offset.
     */
    private void showLoadingToast() {
        if (loadingPopup == null) {
            loadingPopup = new SafePopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            loadingPopup.setContentView(View.inflate(getActivity(), AppResources.LayoutRes2.fx3_loading_toast_layout,
                    null));
            loadingPopup.setFocusable(false);
            loadingPopup.setTouchable(false);
            loadingPopup.setOutsideTouchable(false);
            loadingPopup.setBackgroundDrawable(new BitmapDrawable());
        }
        if (loadingPopup != null && !loadingPopup.isShowing() && verifyDialog != null) {
            loadingPopup.showAtLocation(verifyDialog.getWindow().getDecorView(), Gravity.BOTTOM, 0,
                    -DisplayUtils.dpToPx(getActivity(), 20.0F)); // 20dp是加载弹窗距离底边的距离（不算Padding）
        }
    }

    /**
     * Safe to call when the popup was never created or is already hidden.
     */
    private void dismissLoadingToast() {
        if (loadingPopup != null && loadingPopup.isShowing()) {
            loadingPopup.dismiss();
        }
    }
}
