/*
 * Collects a real name and ID card number and, if the account has no bound phone, a phone number
 * with an SMS code, then runs a remote identity check. Submit either binds the phone through
 * MobileUpdateProtocol and then calls submitRealName, or calls submitRealName directly.
 * submitRealName requests a biz number and merchant id and passes them to ZmAuthHelper, whose
 * success, fail and cancel callbacks come back to this activity. Sending the SMS code may require
 * an image captcha dialog, and a successful send starts a 30-second countdown driven by
 * WeakHandler messages. When the zm_auth_from extra is 2, outcomes are also posted as ZmAuthEvent
 * values on EventBus.
 */
package com.zaltatro.fanxing.modul.auth.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.config.AgreementUrlProvider;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.common.validate.StringValidate;
import com.zaltatro.fanxing.core.common.validate.ValidateRule;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.modul.user.entity.CurrentUserHolder;
import com.zaltatro.fanxing.core.modul.user.entity.ImgVerifyCode;
import com.zaltatro.fanxing.core.modul.user.helper.FxMobileHelper;
import com.zaltatro.fanxing.core.modul.user.helper.IdCardValidator;
import com.zaltatro.fanxing.core.protocol.realname.ZmYzBizNoProtocol;
import com.zaltatro.fanxing.core.protocol.user.ImgVerifyCodeRequest;
import com.zaltatro.fanxing.core.protocol.user.MobileUpdateProtocol;
import com.zaltatro.fanxing.core.protocol.user.VerifyCodeProtocol;
import com.zaltatro.fanxing.core.widget.FXInputEditText;
import com.zaltatro.fanxing.modul.auth.verify.ZmAuthHelper;
import com.zaltatro.fanxing.shortvideo.event.ZmAuthEvent;
import com.zaltatro.shortvideo.common.base.SafeDialog;
import com.zaltatro.shortvideo.common.base.SafePopupWindow;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.R;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the submit, get-code, agreement and captcha-image views, and
 * as the ZmAuthHelper result callback that receives the outcome of the check.
 */
public class ZMAuthActivity extends BaseUIActivity implements View.OnClickListener, ZmAuthHelper.ResultCallback {

    /**
     * Intent extra key for the token that is forwarded to ZmYzBizNoProtocol and to the manual auth
     * page; an empty value makes initData show a toast and finish.
     */
    public static final String ZM_TOKENM = "token";
    /**
     * Message codes for WeakHandler: GET_PHONE_AUTHCODE starts the countdown, DOWN_TIME ticks it
     * and ENABLE_CALLBACK resets the button. The handler also uses -1 to redraw the button text,
     * so these values must stay distinct from -1.
     */
    private static final int GET_PHONE_AUTHCODE = 1; //获取验证码
    private static final int DOWN_TIME = 2; //倒计时
    private static final int ENABLE_CALLBACK = 0; //倒计时结束
    /**
     * Intent extra read as an int with default 0; only the value 2 makes this screen post
     * ZmAuthEvent results.
     */
    public static final String ZM_AUTH_FROM = "zm_auth_from";

    private FXInputEditText realNameInput;
    private FXInputEditText idCardInput;
    private FXInputEditText phoneInput;
    private FXInputEditText codeInput;
    private TextView getCodeButton;
    private Button submitButton;
    private PopupWindow loadingPopup;
    private Dialog loadingDialog;
    private Dialog captchaDialog;
    private EditText captchaInput;
    private ImageView captchaImage;
    /**
     * Mirrors UserSession's bind status (1 means bound); it decides which path submit takes and
     * whether the phone and code fields count toward enabling submit.
     */
    private boolean isPhoneBound;
    private String authToken;
    private int zmAuthFrom;
    /**
     * Last captcha image received; its mVerifyKey is sent together with the typed captcha text.
     */
    private ImgVerifyCode captchaVerifyCode;
    /**
     * Guards refreshCaptcha so only one image request is in flight; each of its three callbacks
     * clears it.
     */
    private boolean isCaptchaLoading;
    private IdCardValidator idCardValidator;
    private Handler handler;
    /**
     * Seconds left before the get-code button is re-enabled; each DOWN_TIME message decrements it
     * and ENABLE_CALLBACK resets it to 30.
     */
    private int countdownSeconds = 30;
    /**
     * Counts fail() callbacks for the life of the activity; from the second failure on, the dialog
     * offers manual authentication.
     */
    private int failCount;
    private ImgVerifyCodeRequest captchaProtocol;
    private ZmAuthHelper zmAuthTask;
    /**
     * Set once the real-name request is sent; finish() uses it to decide whether leaving counts as
     * quitting mid-flow.
     */
    private boolean isAuthSubmitted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.fx_zm_auth_artist_activity);
        // Bind status must be read before initViews, because updatePhoneFieldsVisibility and the
        // text listener both depend on it.
        isPhoneBound = UserSession.getBindStatus() == 1;
        initViews();
        initData();
    }

    private void initViews() {
        realNameInput = (FXInputEditText) findView(R.id.fx_auth_edt_realname);
        realNameInput.setOnTextChanged(textListener);
        idCardInput = (FXInputEditText) findView(R.id.fx_auth_edt_id);
        idCardInput.setOnTextChanged(textListener);
        phoneInput = (FXInputEditText) findView(R.id.fx_auth_edt_phone);
        phoneInput.setOnTextChanged(textListener);
        codeInput = (FXInputEditText) findView(R.id.fx_auth_edt_code);
        codeInput.setOnTextChanged(textListener);
        getCodeButton = (TextView) findView(R.id.zm_auth_code);
        // Hides the phone and code rows before any listener can run, so a bound user never sees
        // them.
        updatePhoneFieldsVisibility();
        submitButton = (Button) findView(R.id.fx_btn_confirm);
        submitButton.setOnClickListener(this);
        // Submit starts disabled; only textListener turns it on once the required fields have
        // text.
        submitButton.setEnabled(false);
        getCodeButton.setOnClickListener(this);
        findView(R.id.fx_user_agreement).setOnClickListener(this);
    }

    /**
     * This method has no branch that makes the rows visible again; it is also called after a
     * successful bind to hide them.
     */
    private void updatePhoneFieldsVisibility() {
        if (isPhoneBound) {
            findView(R.id.fx_zm_auth_phone_layout).setVisibility(View.GONE);
            findView(R.id.fx_zm_auth_code_layout).setVisibility(View.GONE);
            findView(R.id.fx_zm_auth_phone_layout_line).setVisibility(View.GONE);
            findView(R.id.fx_zm_auth_code_layout_line).setVisibility(View.GONE);
        }
    }

    private void initData() {
        authToken = getIntent().getStringExtra(ZM_TOKENM);
        zmAuthFrom = getIntent().getIntExtra(ZM_AUTH_FROM, 0);

        // finish() does not return from this method, so the validator and handler below are still
        // created even when the token is missing.
        if (TextUtils.isEmpty(authToken)) {
            CustomToast.makeToast(getApplicationContext(), "芝麻认证 token 不能为null");
            finish();
        }
        idCardValidator = new IdCardValidator();
        handler = new WeakHandler(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Unbound users go through bindMobile, whose success callback continues into
        // submitRealName, so a single tap can do both steps.
        if (id == R.id.fx_btn_confirm) {
            if (!isPhoneBound) {
                bindMobile();
            } else {
                submitRealName();
            }
        } else if (id == R.id.zm_auth_code) {
            // ClickThrottle drops rapid repeat taps. The first request carries an empty captcha
            // text and key; the server may answer with an error that opens the captcha dialog.
            if (ClickThrottle.canClick())
                sendSmsCode("", "");
        } else if (id == R.id.fx_user_agreement) {
            PageRouter.openBrowser(this, AgreementUrlProvider.getUserAgreementUrl(), false);
        } else if (id == R.id.fx_verify_code_img) {
            refreshCaptcha();
        }
    }


    private void sendSmsCode(String captchaText, String captchaVerifyKey) {
        // The user name is sent as an empty string when UserSession has no user info.
        CurrentUserHolder currentUserHolder = UserSession.getUserInfo();
        final String phone = phoneInput.getText().trim();

        // validatePhone shows its own toast on failure, so an invalid number simply sends nothing.
        if (validatePhone(phone)) {
            VerifyCodeProtocol sendMobileCodeProtocol = new VerifyCodeProtocol(getActivity());
            sendMobileCodeProtocol.sendVerifyCodeForAccount(phone, 2, captchaText, captchaVerifyKey, currentUserHolder != null ? currentUserHolder.getUserName() : "", new VerifyCodeProtocol.SendCodeCallback() {
                @Override
                public void onSendSuccess(int count, int businessId) {
                    CustomToast.makeToast(getApplicationContext(), "发送验证码成功");
                    // GET_PHONE_AUTHCODE disables the button and starts the countdown; the captcha
                    // dialog and any loading indicator are closed as well.
                    handler.sendEmptyMessage(GET_PHONE_AUTHCODE);
                    dismissCaptchaDialog();
                    hideLoading();
                }

                @Override
                public void onSendStart() {
                    CustomToast.makeResToast(getApplicationContext(), R.string.no_network_tip_toast);
                    hideLoading();
                }

                @Override
                public void onSendError(int errorCode, String errorMessage) {
                    // Callbacks can arrive after the user has left, so nothing is touched once the
                    // activity is gone or finishing.
                    if (getActivity() == null || isFinishing()) {
                        return;
                    }

                    // Error 30709 opens the captcha dialog, which loads a fresh image. Errors
                    // 20021 and 20020 load a new image and clear the input while the dialog stays
                    // open. Any other error closes the dialog and shows the server message
                    // centered. Every branch hides the loading indicators.
                    if (errorCode == 30709) {
                        showCaptchaDialog();
                    } else if (errorCode == 20021 || errorCode == 20020) {
                        refreshCaptcha();
                        if (captchaInput != null) {
                            captchaInput.setText("");
                        }
                    } else {
                        dismissCaptchaDialog();
                        CustomToast.makeToastWithGravity(getActivity(), errorMessage, Gravity.CENTER);
                    }
                    hideLoading();
                }
            });
        }

    }


    /**
     * Binds the entered phone to the current account using the SMS code; both values must pass
     * validation first, and each validator shows its own toast on failure.
     */
    private void bindMobile() {
        String phone = phoneInput.getText().trim();
        String code = codeInput.getText().trim();
        if (validatePhone(phone) && validateCode(code)) {
            // The loading dialog stays up on success, because submitRealName reuses it for the
            // next request.
            showLoading(true);
            MobileUpdateProtocol mobileUpdateProtocol = new MobileUpdateProtocol(this);
            mobileUpdateProtocol.updateLoginMobile(UserSession.getKugouId(), "", phone, code, new MobileUpdateProtocol.MobileUpdateCallback() {
                @Override
                public void onSuccess(JSONObject json) {
                    if (isFinishing()) {
                        return;
                    }
                    // The status is written and then read back, so isPhoneBound follows
                    // UserSession; the phone rows are hidden before the real-name step runs.
                    UserSession.setBindStatus(1);
                    isPhoneBound = UserSession.getBindStatus() == 1;
                    updatePhoneFieldsVisibility();
                    submitRealName();
                }

                @Override
                public void onError(int errorType, String errorMessage) {
                    if (isFinishing()) {
                        return;
                    }
                    showLoading(false);
                    // A non-empty server message always wins; a mapped resource is used only when
                    // it is empty. For example, errorType 30730 with an empty message shows the
                    // fx_bindmobile_errorpassword string, and an unmapped code shows a generic
                    // bind-failure text.
                    String message = errorMessage;
                    if (TextUtils.isEmpty(errorMessage)) {
                        if ((30733 == errorType) || (30799 == errorType)) {
                            message = getString(R.string.fx_bindmobile_already_binded);
                        } else if (30730 == errorType) {
                            message = getString(R.string.fx_bindmobile_errorpassword);
                        } else if (-1 == errorType) {
                            message = getString(R.string.fx_bindmobile_no_network);
                        } else {
                            message = "绑定失败";
                        }
                    }
                    CustomToast.makeToast(getActivity(), message);
                }
            });
        }
    }

    /**
     * Validates name and ID, then requests the biz number and merchant id needed to start
     * ZmAuthHelper.
     */
    private void submitRealName() {
        String realName = realNameInput.getText().trim();
        String idCard = idCardInput.getText().trim();
        // Because of short-circuit evaluation, an invalid name skips the ID check, so at most one
        // toast is shown.
        if (validateRealName(realName) && validateIdCard(idCard)) {
            // Set before the response arrives, so even a failed request stops finish() from
            // posting the quit event.
            isAuthSubmitted = true;
            showLoading(true);
            ZmYzBizNoProtocol protocol = new ZmYzBizNoProtocol(this);
            protocol.requestZmBizNo(realName, idCard, authToken, new ZmYzBizNoProtocol.BizNoCallback() {
                @Override
                public void onResult(int status, String errorMsg, String bizNo, String merchantId) {
                    if (isFinishing()) {
                        return;
                    }
                    // With status 0 and a non-empty bizNo and merchantId, the work passes to
                    // ZmAuthHelper; the loading dialog stays up until success, fail or cancel
                    // hides it. Status 1000 ends the flow at once, the same way as success().
                    // Statuses 10002 and 10003 show errorMsg in a dialog, and any other status
                    // shows it as a toast.
                    if (((status == 0) & !TextUtils.isEmpty(bizNo)) && !TextUtils.isEmpty(merchantId)) { //芝麻认证开始
                        zmAuthTask = new ZmAuthHelper(getActivity(), bizNo, merchantId, ZMAuthActivity.this);
                        zmAuthTask.start();
                    } else if (status == 1000) {
                        showLoading(false);
                        CustomToast.makeResToast(getApplicationContext(), R.string.fx_zm_auth_success);
                        if (zmAuthFrom == 2) {
                            //通知签约页面 认证成功
                            EventBus.getDefault().post(new ZmAuthEvent(1));
                        }
                        setResult(RESULT_OK);
                        finish();
                    } else if (status == 10002 || status == 10003) {
                        showLoading(false);
                        DialogUtils.showTwoButtonDialog(getActivity(), "提示", errorMsg, "确定", null);
                    } else {
                        showLoading(false);
                        CustomToast.makeToast(getApplicationContext(), errorMsg);
                    }
                }

                @Override
                public void onResult(Integer errorCode, String errorMsg, String errorType) {
                    if (!isFinishing()) {
                        CustomToast.makeResToast(getApplicationContext(), R.string.no_network_tip_toast);
                        showLoading(false);
                    }
                }
            });
        } else {
            // Hides a loading dialog that bindMobile may have shown before calling in here with
            // invalid fields.
            showLoading(false);
        }
    }

    /**
     * Returns true only when IdCardValidator gives an empty message. One specific length message
     * is replaced by the fx_auth_enter_real_id resource, and any other message is shown as
     * returned.
     */
    private boolean validateIdCard(String idCard) {
        String errorMsg = idCardValidator.validate(idCard);
        if (!TextUtils.isEmpty(errorMsg)) {
            if ("身份证号码长度应该为15位或18位".equals(errorMsg)) {
                errorMsg = getString(R.string.fx_auth_enter_real_id);
            }
            CustomToast.makeToast(getActivity(), errorMsg);
            return false;
        }
        return true;
    }

    /**
     * The rules are checked in list order, and the first one StringValidate.failsRule reports as
     * failing supplies the toast resource; later rules are skipped. The length rule receives the
     * bounds 4 and 16.
     */
    private boolean validateRealName(String realName) {
        boolean isValid = true;
        int messageRes = 0;
        List<ValidateRule<Integer>> validateRules = new ArrayList<>();
        validateRules.add(new ValidateRule<>("isEmpty", R.string.fx_auth_enter_real_name, new Object[]{realName}));
        validateRules.add(new ValidateRule<>(false, "validateLength", R.string.fx_auth_real_name_length, new Object[]{realName, 4, 16}));
        validateRules.add(new ValidateRule<>(false, "chineseAndLetterAndNumber", R.string.fx_auth_reg_tip_not_realname, new Object[]{realName}));
        for (ValidateRule<Integer> validateRule : validateRules) {
            if (StringValidate.failsRule(validateRule)) {
                isValid = false;
                messageRes = validateRule.messageResId;
                break;
            }
        }
        if (!isValid) {
            CustomToast.makeResToast(getActivity(), messageRes);
        }
        return isValid;
    }

    /**
     * The number must have length 11 and also pass FxMobileHelper.isValidMobile; a single resource
     * toast covers both failures.
     */
    private boolean validatePhone(String phone) {
        boolean result = false;
        result = (FxMobileHelper.isOfLength(phone, 11) && FxMobileHelper.isValidMobile(phone));
        if (!result) {
            CustomToast.makeResToast(this, R.string.fx_regpho_phonenumber_error);
        }
        return result;
    }

    /**
     * The pattern alone would accept an empty string, so the isEmpty check is what rejects it. For
     * example, "1234" passes, while "12a4" and "" show the toast.
     */
    private boolean validateCode(String code) {
        String reglx = "^[0-9]*$";
        boolean result = false;
        if (!TextUtils.isEmpty(code) && code.matches(reglx)) {
            result = true;
        } else {
            CustomToast.makeToast(this, "请输入正确验证码");
        }
        return result;
    }

    /**
     * The dialog is created on first use and the same instance is shown again later; hiding does
     * nothing before it exists.
     */
    private void showLoading(boolean show) {
        if (show) {
            if (loadingDialog == null) {
                loadingDialog = DialogUtils.showLoading(this);
            } else {
                loadingDialog.show();
            }
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * The two-button variant offers manual authentication or refilling the form; the other variant
     * only shows a dialog that dismisses itself on confirm.
     */
    private void showFailDialog(boolean showTwoBtn) {
        if (showTwoBtn) {
            String title = getString(R.string.fx_auth_not_zm_dialog_title);
            String message = getString(R.string.fx_auth_not_zm_dialog_message);
            DialogUtils.showConfirmDialogHighlight(this, title, message, "人工认证", "重新填写", true, true, new DialogUtils.DialogButtonListener() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                    // The fields are read before finishing so the manual auth page receives what
                    // was typed; event 2 is posted before that page opens.
                    String realName = realNameInput.getText().trim();
                    String idCard = idCardInput.getText().trim();
                    if (zmAuthFrom == 2) {
                        //通知签约页面 去人工认证
                        EventBus.getDefault().post(new ZmAuthEvent(2));
                    }
                    PageRouter.openPeopleAuth(ZMAuthActivity.this, realName, idCard, authToken);
                    ZMAuthActivity.this.finish();
                }

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Clears both identity fields and puts focus back on the name field so the
                    // user can start over.
                    dialog.dismiss();
                    idCardInput.setText("");
                    realNameInput.setText("");
                    realNameInput.setFocusable(true);
                    realNameInput.requestFocus();
                    realNameInput.requestFocusFromTouch();
                }
            });
        } else {
            DialogUtils.showRewriteInfoDialog(this, true, new DialogUtils.DialogButtonListener() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
        }
    }

    // Enables the submit button only when all required fields are filled in
    FXInputEditText.OnTextChangedListener textListener = new FXInputEditText.OnTextChangedListener() {

        @Override
        public void onTextChanged2(String text) {
            // The phone and code lengths are checked only while the phone is unbound. For example,
            // a bound user with a non-empty name and ID gets submit enabled even though the hidden
            // phone fields are empty.
            if ((realNameInput.getText().length() > 0)
                    && (idCardInput.getText().length() > 0)
                    && (isPhoneBound == true || ((isPhoneBound == false) && (phoneInput.getText().length() > 0) && (codeInput.getText().length() > 0)))) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending countdown messages so no delayed DOWN_TIME tick fires after destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (zmAuthTask != null) {
            zmAuthTask.detach();
            zmAuthTask = null;
        }
        // The popup is anchored to the captcha dialog's window, so it is dismissed here along with
        // the activity.
        if (loadingPopup != null && loadingPopup.isShowing()) {
            loadingPopup.dismiss();
        }
    }

    @Override
    public void success() {
        showLoading(false);
        CustomToast.makeResToast(getApplicationContext(), R.string.fx_zm_auth_success);
        if (zmAuthFrom == 2) {
            //通知签约页面 认证成功
            EventBus.getDefault().post(new ZmAuthEvent(1));
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void fail(boolean isFacePay) {
        showLoading(false);
        failCount++;
        boolean showRealNameTwoBtn = false;
        if (failCount >= 2) {
            showRealNameTwoBtn = true;
        }
        if (zmAuthFrom == 2) {
            //通知签约页面 认证失败
            EventBus.getDefault().post(new ZmAuthEvent(0));
        }
        showFailDialog(showRealNameTwoBtn);
    }

    /**
     * Only hides the loading dialog; failCount and the form stay as they are.
     */
    public void cancel() {
        showLoading(false);
    }

    /**
     * The dialog is built on the first call. The image is refreshed only when the dialog goes from
     * hidden to shown, so a repeated 30709 while it is open does not reload it. The keyboard is
     * requested 100 ms later, after the dialog is on screen.
     */
    private void showCaptchaDialog() {
        if (null == captchaDialog) {
            createCaptchaDialog();
            captchaDialog.show();
            refreshCaptcha();
        } else {
            if (!captchaDialog.isShowing()) {
                captchaDialog.show();
                refreshCaptcha();
            }
        }
        if (captchaInput != null) {
            captchaInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DisplayUtils.showSoftInput(getActivity(), captchaInput);
                }
            }, 100);
        }
    }

    private void dismissCaptchaDialog() {
        if (captchaDialog != null && captchaDialog.isShowing()) {
            captchaDialog.dismiss();
        }
    }

    /**
     * Builds the dialog once with a 275dp-wide window. Its OK button sends the typed text with the
     * key of the last loaded image, or an empty key if none has loaded. Its dismiss listener
     * clears the input, so reopening always starts empty.
     */
    private void createCaptchaDialog() {
        captchaDialog = new SafeDialog(this, R.style.Fanxing_Custom_Dialog);
        View v = LayoutInflater.from(this).inflate(R.layout.fx_identify_code_dialog, null);
        Window dlgWin = captchaDialog.getWindow();
        dlgWin.setWindowAnimations(R.style.fx_dialog_show_fade);
        dlgWin.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dlgWin.getAttributes();
        lp.width = DisplayUtils.dp2px(this, 275.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dlgWin.setAttributes(lp);
        captchaDialog.setContentView(v);
        captchaDialog.setCancelable(true);

        captchaInput = (EditText) v.findViewById(R.id.fx_identify_code_input);
        captchaImage = (ImageView) v.findViewById(R.id.fx_verify_code_img);
        captchaImage.setOnClickListener(this);
        v.findViewById(R.id.fx_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String captchaText = captchaInput.getText().toString();
                if (TextUtils.isEmpty(captchaText)) {
                    CustomToast.makeToastWithGravity(getActivity(), "请输入验证码", Gravity.CENTER);
                } else {
                    String captchaVerifyKey = captchaVerifyCode != null ? captchaVerifyCode.mVerifyKey : "";
                    sendSmsCode(captchaText, captchaVerifyKey);
                    // Called after the request is issued; the popup appears only under the
                    // conditions checked in showLoadingToast.
                    showLoadingToast();
                }
            }
        });
        v.findViewById(R.id.fx_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captchaDialog.dismiss();
            }
        });

        captchaDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                captchaInput.setText("");
            }
        });
    }

    /**
     * The request object is created once and reused. captchaVerifyCode is stored even while
     * finishing, but the image is applied only once the dialog has been built, which is when
     * captchaImage becomes non-null.
     */
    private void refreshCaptcha() {
        if (null == captchaProtocol) {
            captchaProtocol = new ImgVerifyCodeRequest();
        }
        if (!isCaptchaLoading) {
            isCaptchaLoading = true;
            captchaProtocol.requestImgCode("SmsCheckCode", new ImgVerifyCodeRequest.ImgVerifyCodeCallback() {
                @Override
                public void onSuccess4(ImgVerifyCode imgVerifyCode) {
                    isCaptchaLoading = false;
                    captchaVerifyCode = imgVerifyCode;

                    if (!isFinishing() && captchaImage != null) {
                        captchaImage.setImageBitmap(imgVerifyCode.mVerifyCode);
                        captchaInput.setText("");
                    }
                }

                @Override
                public void onFail() {
                    isCaptchaLoading = false;
                    if (!isFinishing() && captchaImage != null) {
                        captchaImage.setImageResource(R.drawable.fx_img_verify_code_error);
                    }
                }

                @Override
                public void onNotLoggedIn() {
                    isCaptchaLoading = false;
                    if (!isFinishing()) {
                        CustomToast.makeToastWithGravity(getActivity(), "请检查你的网络", Gravity.CENTER);
                    }
                }
            });
        }
    }

    /**
     * Built once as a non-focusable, non-touchable popup, so the captcha dialog keeps input. It
     * appears only when a loading dialog exists but is hidden and the captcha dialog exists,
     * anchored at the bottom of that dialog's window and offset by -20dp.
     */
    private void showLoadingToast() {
        if (null == loadingPopup) {
            loadingPopup = new SafePopupWindow(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            loadingPopup.setContentView(View.inflate(getActivity(), R.layout.fx3_loading_toast_layout, null));
            loadingPopup.setFocusable(false);
            loadingPopup.setTouchable(false);
            loadingPopup.setOutsideTouchable(false);
            loadingPopup.setBackgroundDrawable(new BitmapDrawable());
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            if (captchaDialog != null) {
                loadingPopup.showAtLocation(captchaDialog.getWindow().getDecorView(), Gravity.BOTTOM, 0, -DisplayUtils.dp2px(getActivity(), 20.0F));
            }
        }
    }

    /**
     * Dismisses whichever of the two indicators is showing; the SMS callbacks call it so either
     * one is cleared.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (loadingPopup != null && loadingPopup.isShowing()) {
            loadingPopup.dismiss();
        }
    }

    /**
     * Holds the activity weakly so delayed countdown messages don't keep it alive; messages are
     * dropped once it is collected or finishing.
     */
    private static class WeakHandler extends Handler {

        WeakReference<ZMAuthActivity> activityRef;

        public WeakHandler(ZMAuthActivity activity) {
            activityRef = new WeakReference<ZMAuthActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ZMAuthActivity mActivity = activityRef.get();
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            // For example, starting from 30, the first DOWN_TIME runs at once and shows 29s; each
            // later tick is queued 1000 ms ahead. After 30 ticks the value is 0, and the next tick
            // makes it -1. The -1 redraw is queued before ENABLE_CALLBACK, so the reset text and
            // the re-enabled button replace it.
            switch (msg.what) {
                case ENABLE_CALLBACK: {
                    mActivity.getCodeButton.setEnabled(true);
                    mActivity.countdownSeconds = 30;
                    mActivity.getCodeButton.setText(mActivity.getResources().getString(R.string.fx_regpho_btn_getcode_text));
                }
                break;
                case GET_PHONE_AUTHCODE: {
                    mActivity.getCodeButton.setEnabled(false);
                    // Removing pending ticks first keeps a second send from running two countdown
                    // chains at once.
                    mActivity.handler.removeMessages(DOWN_TIME);
                    mActivity.handler.sendEmptyMessage(DOWN_TIME);
                }
                break;
                case DOWN_TIME: {
                    mActivity.countdownSeconds--;
                    mActivity.handler.sendEmptyMessage(-1);
                    if (mActivity.countdownSeconds < 0) {
                        mActivity.handler.sendEmptyMessage(ENABLE_CALLBACK);
                    } else {
                        mActivity.handler.removeMessages(DOWN_TIME);
                        mActivity.handler.sendEmptyMessageDelayed(DOWN_TIME, 1000);
                    }
                }
                break;
                case -1: {
                    mActivity.getCodeButton.setText(mActivity.getResources().getString(R.string.fx_regpho_btn_regetcode_text) + mActivity.countdownSeconds + "s");
                }
                break;
            }
        }
    }

    /**
     * Every exit goes through here, including back navigation and the missing-token case. Event -1
     * is posted only if zm_auth_from is 2 and the real-name request was never sent; exits through
     * success, fail or the manual path follow a submit and so skip it.
     */
    @Override
    public void finish() {
        super.finish();
        if (!isAuthSubmitted && zmAuthFrom == 2) { //认证过程中退出
            EventBus.getDefault().post(new ZmAuthEvent(-1));
        }
    }

}
