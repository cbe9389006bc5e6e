/*
 * Runs the SMS verification-code step of phone login: it shows the number passed in the intent and
 * lets the user type the code on a custom numeric keyboard while the system keyboard is
 * suppressed. It also fills the code in automatically from an incoming SMS. A one-second Timer
 * posts ticks to a weak-referencing Handler created on the main thread, which drives the resend
 * countdown. The same Handler carries the SMS code and the verify-code results back to the UI. The
 * login button either logs in with the code when the number counts as registered, or first checks
 * the code and then registers with it. Fields such as countdownSeconds, textBuilder and
 * loginButton are shared between click handlers, network callbacks and the Handler.
 */
package com.zaltatro.fanxing.core.modul.user.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.SingleToast;
import com.zaltatro.fanxing.core.modul.user.helper.FxMobileHelper;
import com.zaltatro.fanxing.core.modul.user.helper.UserAccountManager;
import com.zaltatro.fanxing.core.protocol.user.VerifyCodeProtocol;
import com.zaltatro.fanxing.core.widget.FXInputEditText;
import com.zaltatro.fanxing.modul.keyboard.KeyBoardListener;
import com.zaltatro.fanxing.modul.keyboard.NumericKeyboard;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.shortvideo.common.utils.Md5Util;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.shortvideo.core.user.callback.LoginCallback;
import com.zaltatro.shortvideo.core.user.entity.LoginState;
import com.zaltatro.shortvideoapp.coremodule.login.multiaccount.MultiAccountDialog;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Listens for clicks on its own views and, as KeyBoardListener, receives NumericKeyboard key
 * presses through addWord and deleteWord.
 */
public class MobileCodeActivity extends BaseUIActivity implements View.OnClickListener, KeyBoardListener {

    /**
     * Message codes handled by WeakActivityHandler: countdown tick, SMS code fill-in, code check
     * passed (register) and code check failed (re-enable login).
     */
    private static final int WHAT_COUNTDOWN = 1;
    private static final int WHAT_SMS_CODE = 4;
    private final static int WHAT_CHECKED_SEND = 2;
    private final static int WHAT_CHECKED_COMMIT = 3;
    /**
     * Intent extra keys read in initViews; a missing KEY_IS_REGISTER defaults to false, which
     * selects the check-then-register path.
     */
    public static final String KEY_IS_REGISTER = "key_is_register";
    public static final String KEY_MOBILE_NUMBER = "key_mobile_number";
    /**
     * 该状态表示用户是注册用户，需要进行登录
     */
    public static final int STATUS_REGISTED = 5;

    private String mobileNumber;
    /**
     * Chooses the login path: true logs in directly with the code, false checks the code and then
     * registers. Taken from the intent and overwritten after each successful resend.
     */
    private boolean isRegister;

    private FXInputEditText codeInput;

    private Button loginButton;

    private TextView resendView;

    /**
     * Seconds still shown on the resend label; the handler decrements it once per tick down to 0,
     * and a successful resend sets it back to 30, which restarts the countdown on the
     * still-running timer.
     */
    private int countdownSeconds = 30;

    /**
     * Reused buffer for the countdown label, cleared before each rebuild.
     */
    private StringBuilder textBuilder;
    /**
     * Set by the WeakActivityHandler constructor, so it is filled once initViews has created the
     * handler.
     */
    private Resources resources;

    private Timer countdownTimer;
    private TimerTask countdownTask;
    private WeakActivityHandler handler;

    private VerifyCodeProtocol smsSender;
    private FxMobileHelper smsHelper;
    private NumericKeyboard keyboardHelper;
    private MultiAccountDialog multiAccountHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zaltatro.shortvideoapp.R.layout.fx_mobile_code_activity);
        setDisplayHomeAsUpEnabled(true);
        initViews();
        initTopRightView();

        // The resend view stays disabled until this first countdown ends, about 30 seconds after
        // the call.
        startCountdown();

    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // The handler must exist before the SMS listener and startCountdown, since both post to
        // it, and its constructor also fills the resources field used by the countdown.
        handler = new WeakActivityHandler(this);
        smsHelper = new FxMobileHelper(MobileCodeActivity.this);
        textBuilder = new StringBuilder();
        smsHelper.startListening(handler, new FxMobileHelper.SmsCodeListener() {
            @Override
            public void onSmsCode(String code) {
                // Codes shorter than 4 characters are dropped; the rest are posted through the
                // handler so the input is set from handleMessage.
                if (code.length() >= 4) {
                    // 截取验证码成功
                    Message msg = Message.obtain();
                    msg.obj = code;
                    msg.what = WHAT_SMS_CODE;
                    handler.sendMessage(msg);
                }
            }
        });

        Intent intent = getIntent();
        mobileNumber = intent.getStringExtra(KEY_MOBILE_NUMBER);
        isRegister = intent.getBooleanExtra(KEY_IS_REGISTER, false);
        // The custom keyboard is attached to the root layout; its key presses come back through
        // addWord and deleteWord.
        keyboardHelper = new NumericKeyboard(findViewById(com.zaltatro.shortvideoapp.R.id.root_layout), getActivity());
        keyboardHelper.setKeyBoardListener(this);

        // Only numbers of at least 11 characters are formatted and get the resend view bound.
        // Example: 13812345678 is shown as 138 1234 5678; a longer number puts all remaining
        // digits in the last group.
        if (!TextUtils.isEmpty(mobileNumber) && mobileNumber.length() >= 11) {
            // 手机号码的格式为3-4-4
            TextView numberView = (TextView) findViewById(com.zaltatro.shortvideoapp.R.id.mobile_number);
            numberView.setText(mobileNumber.substring(0, 3) + " " + mobileNumber.substring(3, 7) + " "
                    + mobileNumber.substring(7));
            resendView = (TextView) findViewAndClick(com.zaltatro.shortvideoapp.R.id.resend, this);
            resendView.setEnabled(false);

        }
        codeInput = (FXInputEditText) findViewAndClick(com.zaltatro.shortvideoapp.R.id.mobile_code_input, this);
        codeInput.getEditText().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (keyboardHelper != null) {
                    keyboardHelper.show();
                }

            }
        });
        // Suppresses the system keyboard so only NumericKeyboard types into the field, while the
        // field keeps focus and a visible cursor.
        hideSoftInputMethod(codeInput.getEditText());
        codeInput.getEditText().requestFocus();
        codeInput.getEditText().setCursorVisible(true);
        codeInput.setOnTextChanged(new FXInputEditText.OnTextChangedListener() {

            @Override
            public void onTextChanged2(String text) {
                // Login is enabled only at 4 or more characters. The listener reads loginButton
                // when it fires, and that field is assigned just below.
                if (!TextUtils.isEmpty(text) && text.length() >= 4) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }

            }
        });

        loginButton = (Button) findViewAndClick(com.zaltatro.shortvideoapp.R.id.fx_login_button, this);

        getTopBar().getTopLeftImage().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Adds a 16sp white text link at the top right that opens the feedback page.
     */
    private void initTopRightView() {
        TextView textView = new TextView(this);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(getResources().getColor(com.zaltatro.shortvideoapp.R.color.fx_white));
        textView.setPadding(0, 0, 30, 0);
        textView.setText("遇到问题");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageRouter.openFeedback(getActivity());
            }
        });
        setTopRightView(textView);
    }

    @Override
    public void addWord(String word) {
        // The keyboard's cancel key is recognised by its label string and hides the keyboard
        // instead of typing.
        if (word.equals(getResources().getString(com.zaltatro.shortvideoapp.R.string.fx_fastlogin_mobile_code_cancel))
                && keyboardHelper != null) {
            // 隐藏键盘
            keyboardHelper.hide();
        } else {
            if (codeInput != null) {
                if (TextUtils.isEmpty(codeInput.getText())) {
                    codeInput.setText(word);
                } else {
                    // Caps input at 11 characters: with 10 characters one more is appended, with
                    // 11 the key is ignored.
                    if (codeInput.getText().length() < 11) {
                        codeInput.setText(codeInput.getText() + word);
                    }
                }
                // Keeps the cursor after the last character after every key.
                codeInput.setSelection(codeInput.getText().length());

            }

        }
    }

    @Override
    public void deleteWord() {
        // Removes the last character; on an empty field nothing happens.
        if (codeInput != null && !TextUtils.isEmpty(codeInput.getText())) {
            codeInput.setText(codeInput.getText().substring(0, codeInput.getText().length() - 1));
        }

    }

    /**
     * 启动倒计时任务
     */
    private void startCountdown() {
        // Creates the timer and task lazily. stopCountdown nulls both so a later call builds fresh
        // ones, since a cancelled Timer or TimerTask cannot be scheduled again.
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        if (countdownTask == null) {
            countdownTask = new TimerTask() {

                @Override
                public void run() {
                    // Runs on the Timer's background thread, so it only posts a message; the label
                    // is updated in handleMessage on the handler's thread.
                    handler.sendEmptyMessage(WHAT_COUNTDOWN);
                }
            };
        }
        // First tick at once, then every 1000 ms; the timer keeps running after the countdown
        // reaches 0.
        countdownTimer.schedule(countdownTask, 0, 1000);

    }

    /**
     * 结束倒计时
     */
    private void stopCountdown() {
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Static with a weak reference, so queued messages and the timer do not keep a destroyed
     * activity alive. Messages that arrive after the activity is gone or finishing are dropped.
     */
    private static class WeakActivityHandler extends Handler {

        private final WeakReference<MobileCodeActivity> activityRef;

        public WeakActivityHandler(MobileCodeActivity activity) {
            activityRef = new WeakReference<MobileCodeActivity>(activity);
            activity.resources = activity.getResources();

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MobileCodeActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    case WHAT_COUNTDOWN:
                        // Trace from 30: the first tick shows the resend text with (30s) and
                        // leaves 29, and the thirtieth shows (1s) and leaves 0. The next tick
                        // shows the plain resend text and enables it. At 0 nothing is decremented,
                        // so later ticks keep it enabled until a resend resets the count.
                        if (activity.countdownSeconds > 0) {
                            activity.textBuilder.delete(0, activity.textBuilder.length());
                            activity.textBuilder.append(activity.resources
                                    .getString(com.zaltatro.shortvideoapp.R.string.fx_fastlogin_mobile_code_resend)).append("(")
                                    .append(activity.countdownSeconds--).append("s)");
                            activity.resendView.setText(activity.textBuilder);

                        } else if (activity.countdownSeconds == 0) {
                            activity.resendView.setText(com.zaltatro.shortvideoapp.R.string.fx_fastlogin_mobile_code_resend);
                            activity.resendView.setEnabled(true);
                        }
                        break;

                    case WHAT_SMS_CODE:
                        // The auto-filled code replaces whatever was typed; the text-change
                        // listener then enables login if the code has 4 or more characters.
                        String code = (String) msg.obj;
                        // 将验证码显示到输入框
                        if (activity.codeInput != null) {
                            activity.codeInput.setText(code);
                        }
                        break;

                    case WHAT_CHECKED_SEND:
                        // 未注册的手机号校验通过，用该验证码注册并登录
                        activity.register((String) msg.obj);
                        break;

                    case WHAT_CHECKED_COMMIT:
                        // Sent when the code check fails, to re-enable the button that login
                        // disabled.
                        if (activity.loginButton != null) {
                            activity.loginButton.setEnabled(true);
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so no ticks arrive after destruction, and stops the SMS observer
        // registered in initViews and after each resend.
        stopCountdown();
        if (smsHelper != null) {
            smsHelper.stopObserving();
        }

        MultiAccountDialog.releaseDialog(multiAccountHelper);
    }

    /**
     * 发送验证码
     */
    private void sendCode(final String phoneNumber) {
        // Created once and shared with the check-code call in login.
        if (smsSender == null) {
            smsSender = new VerifyCodeProtocol(MobileCodeActivity.this);
        }
        // Every callback returns early once the activity is gone or finishing.
        smsSender.sendVerifyCode(phoneNumber, STATUS_REGISTED, null, null, new VerifyCodeProtocol.SendCodeCallback() {
            private boolean isActivityUnavailable() {
                return getActivity() == null || getActivity().isFinishing();
            }

            @Override
            public void onSendSuccess(int count, int businessid) {
                if (isActivityUnavailable()) {
                    return;
                }
                CustomToast.makeResToast(getActivity(), com.zaltatro.shortvideoapp.R.string.fx_fastlogin_send_code_success);
                // Registers the SMS listener again after each successful send, with the same
                // 4-character filter as in initViews.
                smsHelper.startListening(handler, new FxMobileHelper.SmsCodeListener() {
                    @Override
                    public void onSmsCode(String code) {
                        if (code.length() >= 4) {
                            // 截取验证码成功
                            Message msg = Message.obtain();
                            msg.obj = code;
                            msg.what = WHAT_SMS_CODE;
                            handler.sendMessage(msg);
                        }
                    }
                });
                // The server's businessid decides the login path: equal to STATUS_REGISTED means
                // direct code login, anything else the check-then-register path.
                isRegister = (businessid == STATUS_REGISTED);
                // 成功向服务端发送验证码请求，开始倒计时，重置倒计时，按钮灰色
                resendView.setEnabled(false);
                // Resetting to 30 restarts the countdown on the running timer without rescheduling
                // it.
                countdownSeconds = 30;
            }

            @Override
            public void onSendStart() {
                if (isActivityUnavailable()) {
                    return;
                }
                // The send-start callback shows the no-network string resource.
                CustomToast.makeResToast(getActivity(), com.zaltatro.shortvideoapp.R.string.fx_fastlogin_no_network);
            }

            @Override
            public void onSendError(int code, String msg) {
                if (isActivityUnavailable()) {
                    return;
                }
                // Shows the error text given by the callback.
                SingleToast.showText(getActivity(), msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The four single-digit input ids and the code input only open the numeric keyboard.
        if (id == com.zaltatro.shortvideoapp.R.id.resend) {
            // 点击为重新发送
            sendCode(mobileNumber);
        }
        else if (id == com.zaltatro.shortvideoapp.R.id.input1) {
            if (keyboardHelper != null) {
                keyboardHelper.show();
            }
        }
        else if (id == com.zaltatro.shortvideoapp.R.id.input2) {
            if (keyboardHelper != null) {
                keyboardHelper.show();
            }
        }
        else if (id == com.zaltatro.shortvideoapp.R.id.input3) {
            if (keyboardHelper != null) {
                keyboardHelper.show();
            }
        }
        else if (id == com.zaltatro.shortvideoapp.R.id.input4) {
            if (keyboardHelper != null) {
                keyboardHelper.show();
            }
        }
        else if (id == com.zaltatro.shortvideoapp.R.id.fx_login_button) {
            // 点击为确定按钮，调用登录接口
            login(0);
        }else if (id == com.zaltatro.shortvideoapp.R.id.mobile_code_input) {
            if (keyboardHelper != null) {
                keyboardHelper.show();
            }
        }
    }

    /**
     * 登录
     */
    private void login(final long kugouId) {
        // 禁用登录按钮
        loginButton.setEnabled(false);
        // Clears the shared label buffer; the countdown handler clears it again before each use.
        textBuilder.delete(0, textBuilder.length());
        // The code is read once and captured by the callbacks, so edits made while a request is in
        // flight do not change the code that is used.
        final String mobileCode = codeInput.getText();
        if (isRegister) {
            UserAccountManager.loginByMobileCode(getActivity(), mobileNumber, mobileCode, false, kugouId, new LoginCallback() {
                @Override
                public void onSuccess(LoginState loginState) {
                    if (isFinishingOrDestroyed()) {
                        return;
                    }
                    loginButton.setEnabled(true);
                    SharedPreferencesUtil.put(getActivity(), "LAST_LOGIN_WAY_KEY", "LAST_FAST_LOGIN_VALUE");
                    // Reports "1" when the login came from the account picker (kugouId > 0), and
                    // an empty value otherwise.
                    EventReporter.onEventWithParam("dk_login_fast_login_success", kugouId > 0? "1" : "");
                    if(kugouId > 0){
                        EventReporter.onEvent("dk_login_many_login_success");
                    }
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        finish();
                    }
                }

                @Override
                public void onFail(int code, String msg, String accounts) {
                    if (isFinishingOrDestroyed()) {
                        return;
                    }
                    loginButton.setEnabled(true);
                    // 该手机号绑定了多个账号，需要选择账号登录
                    if (code == 34175) {
                        // Choosing an account calls login again with the same code and that
                        // account's id. The button is disabled again, and the success path then
                        // reports the multi-account event.
                        MultiAccountDialog.openDialog(getActivity(), multiAccountHelper, accounts, new MultiAccountDialog.OnAccountSelectedListener() {
                            @Override
                            public void onAccountSelected(long kugouId) {
                                login(kugouId);
                            }
                        });
                    } else {
                        if (TextUtils.isEmpty(msg)) {
                            // Falls back to text built from the failure code when the server
                            // message is empty.
                            msg = getString(com.zaltatro.shortvideoapp.R.string.fx_login_failture_detail, code);
                        }
                        CustomToast.makeToast(getActivity(), msg);
                    }
                }

                @Override
                public void onNetworkError() {
                    if (isFinishingOrDestroyed()) {
                        return;
                    }
                    loginButton.setEnabled(true);
                    CustomToast.makeResToast(getActivity(), com.zaltatro.shortvideoapp.R.string.fx_fastlogin_no_network);
                }
            });
        } else {
            // Created lazily here too, because login can run before any resend has created it.
            if (smsSender == null) {
                smsSender = new VerifyCodeProtocol(MobileCodeActivity.this);
            }
            // Path for numbers that are not registered: the code is checked first, and success
            // posts the code as WHAT_CHECKED_SEND, which registers the number with it.
            smsSender.checkVerifyCode(mobileNumber, 1, mobileCode, new VerifyCodeProtocol.CheckCodeCallback() {
                @Override
                public void onCheckSuccess() {
                    // Posts to the handler instead of calling register directly, so registration
                    // starts in handleMessage and is skipped if the activity is finishing. The
                    // button stays disabled meanwhile.
                    Message msg = Message.obtain();
                    msg.obj = mobileCode;
                    msg.what = WHAT_CHECKED_SEND;
                    handler.sendMessage(msg);
                }

                @Override
                public void onCheckNotLoggedIn() {
                    CustomToast.makeResToast(getActivity(), com.zaltatro.shortvideoapp.R.string.fx_fastlogin_no_network);
                }

                @Override
                public void onCheckError(String msg) {
                    // Re-enabling goes through WHAT_CHECKED_COMMIT so it runs in handleMessage,
                    // which first checks that the activity is still alive.
                    handler.sendEmptyMessage(WHAT_CHECKED_COMMIT);
                    // Shows the server message if there is one, otherwise the code-fault string.
                    if (!TextUtils.isEmpty(msg)) {
                        CustomToast.makeToast(getActivity(), msg);
                    } else {
                        CustomToast.makeResToast(getActivity(),
                                com.zaltatro.shortvideoapp.R.string.fx_fastlogin_mobile_code_fault);
                    }
                }
            });
        }
    }

    /**
     * 注册并登录
     */
    private void register(String mobileCode) {
        // Registers the number with the checked code and finishes on success, storing the same
        // last-login marker as the login path. On failure or network error it re-enables the login
        // button that login left disabled.
        UserAccountManager.registerByMobile(getActivity(), mobileNumber, mobileCode, Md5Util.md5(""), "", -1, new LoginCallback() {
            @Override
            public void onSuccess(LoginState loginState) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                SharedPreferencesUtil.put(getActivity(), "LAST_LOGIN_WAY_KEY", "LAST_FAST_LOGIN_VALUE");
                finish();
            }

            @Override
            public void onFail(int code, String msg, String accounts) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                loginButton.setEnabled(true);
                CustomToast.makeToast(getActivity(), TextUtils.isEmpty(msg) ? getString(com.zaltatro.shortvideoapp.R.string.fx_login_failture_detail, code) : msg);
            }

            @Override
            public void onNetworkError() {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                loginButton.setEnabled(true);
                CustomToast.makeResToast(getActivity(), com.zaltatro.shortvideoapp.R.string.fx_fastlogin_no_network);
            }
        });
    }

    /**
     * Hides the system keyboard for the given field in two ways: the window's soft input mode is
     * set to always hidden, and the field is told not to show it on focus.
     */
    public void hideSoftInputMethod(EditText ed) {
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        int currentVersion = android.os.Build.VERSION.SDK_INT;
        String methodName = null;
        // The on-focus setter is looked up by name according to the API level: one name from 16,
        // another on 14 and 15, and none below 14.
        if (currentVersion >= 16) {
            // 4.1
            methodName = "setShowSoftInputOnFocus";
        } else if (currentVersion >= 14) {
            // 4.0
            methodName = "setSoftInputShownOnFocus";
        }
        // Below API 14 the field's input type is set to TYPE_NULL instead, so no method is
        // invoked.
        if (methodName == null) {
            ed.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            try {
                setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(ed, false);
            } catch (NoSuchMethodException e) {
                // A missing method falls back to TYPE_NULL. Other reflection failures are only
                // logged and leave the field's focus behaviour unchanged.
                ed.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        }
    }

}
