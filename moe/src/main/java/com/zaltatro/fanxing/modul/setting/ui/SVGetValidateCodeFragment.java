/*
 * Confirms the user's current phone number with an SMS code before the number can be changed. The
 * number comes from the KEY_USER_PHONE argument; the get button requests a code, and server error
 * codes 30709, 20021 and 20020 open an image-code dialog whose answer repeats the request with the
 * image code and key. A successful send starts listening for the incoming SMS and a 30-second
 * countdown run by CountdownHandler messages, which also locks the get button. The next button
 * checks the typed code with the server; on success it opens SVBindPhoneFragment with the old
 * number and code, then closes this page. A loading popup covers each request and is hidden from
 * the callbacks on the main thread.
 */
package com.zaltatro.fanxing.modul.setting.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseFragment;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.modul.user.helper.FxMobileHelper;
import com.zaltatro.fanxing.core.protocol.user.VerifyCodeProtocol;
import com.zaltatro.fanxing.core.widget.FXInputEditText;
import com.zaltatro.fanxing.modul.setting.helper.SVSettingConstant;
import com.zaltatro.shortvideo.common.base.SafePopupWindow;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.coremodule.login.a.ImgVerifyCodeDialog;

import java.lang.ref.WeakReference;

/**
 * 获得验证码界面
 */
public class SVGetValidateCodeFragment extends BaseFragment implements View.OnClickListener {
    private TextView hintText;
    private FXInputEditText codeInput;
    private Button getCodeButton;
    private Button finishButton;

    private String phoneNumber;

    private PopupWindow loadingPopup;

    /**
     * Seconds left before a new code may be requested; message 2 counts it down and message 0
     * resets it to 30.
     */
    private int countdown = 30;
    /**
     * Created in onCreate on the main thread; drives the countdown, carries hideLoading back to
     * the main thread and is handed to the SMS listener.
     */
    private CountdownHandler handler;
    private FxMobileHelper mobileHelper;
    /**
     * Built on the first image-verify request and reused afterwards.
     */
    private ImgVerifyCodeDialog verifyCodeDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or empty number toasts and finishes the activity, but onCreate still goes on
        // to create the helpers.
        phoneNumber = getArguments().getString("KEY_USER_PHONE", "");
        if (TextUtils.isEmpty(phoneNumber)) {
            CustomToast.makeToast(getContext(), "数据有错误，将关闭页面");
            getActivity().finish();
        }
        mobileHelper = new FxMobileHelper(getActivity());
        handler = new CountdownHandler(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes2.sv_get_validate_code_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hintText = (TextView) findView(view, AppResources.IdRes2.sv_get_validate_code__hint_tv);
        codeInput = (FXInputEditText) findView(view, AppResources.IdRes2.sv_get_validate_code_input_layout);
        codeInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        getCodeButton = (Button) findViewAndClick(view, AppResources.IdRes2.sv_get_validate_code_get_btn, this);
        // Tapping outside the controls only hides the keyboard.
        findViewAndClick(view, AppResources.IdRes2.sv_get_validate_code_root_layout, this);
        finishButton = (Button) findViewAndClick(view, AppResources.IdRes2.sv_get_validate_code_finish_btn, this);
        codeInput.setOnTextChanged(new FXInputEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged2(String text) {
                // The next button is enabled only while the input has at least one character; the
                // code's format is checked later in submit.
                if (text.length() == 0) {
                    finishButton.setEnabled(false);
                } else {
                    finishButton.setEnabled(true);
                }
            }
        });
        //去掉输入框的padding
        codeInput.getEditText().setPadding(0, 0, 0, 0);
        updateTexts();
    }

    private void updateTexts() {
        hintText.setText(AppResources.StringRes2.sv_hint_update_phone_validate_text);
        finishButton.setText(AppResources.StringRes2.sv_next_step_text);
    }

    @Override
    public void onClick(View v) {
        // Calls the throttle rejects are dropped before any branch runs.
        if (!ClickThrottle.canClick()) {
            return;
        }
        int i = v.getId();
        if (i == AppResources.IdRes2.sv_get_validate_code_get_btn) {
            final String phoneNumber = this.phoneNumber;
            if (mobileHelper.checkPhoneNumber(phoneNumber)) {
                // The first request carries no image code or key; these are only filled in after
                // the image-code dialog.
                sendValidateCodeWithVerify(phoneNumber, null, null);
            }

        } else if (i == AppResources.IdRes2.sv_get_validate_code_finish_btn) {
            submit();

        } else if (i == AppResources.IdRes2.sv_get_validate_code_root_layout) {
            DisplayUtils.hideSoftInput(getActivity());

        }
    }

    private void submit() {
        DisplayUtils.hideSoftInput(getActivity());
        final String phoneNumber = this.phoneNumber;
        // The code is trimmed, so surrounding spaces do not affect the check.
        String validateCode = codeInput.getText().trim();
        if (mobileHelper.checkPhoneNumber(phoneNumber) && mobileHelper.checkMobileCode(validateCode)) {
            sendValidateCode(phoneNumber, validateCode);
        }
    }

    private void sendValidateCode(final String phoneNumber, final String validCode) {
        showLoading();
        VerifyCodeProtocol verifyCodeProtocol = new VerifyCodeProtocol(getContext());
        // The 4 passed here matches the value the send request uses.
        verifyCodeProtocol.checkVerifyCode(phoneNumber, 4,
                validCode, new VerifyCodeProtocol.CheckCodeCallback() {
                    @Override
                    public void onCheckSuccess() {
                        // When the host is gone the callback returns before touching views, so the
                        // loading popup is not hidden here.
                        if (isHostInvalid()) {
                            return;
                        }
                        hideLoading();
                        // 6 is the BindPhoneSource value passed on as KEY_FROM_SOURCE.
                        jumpToBindPhone(6,
                                "更换手机号",
                                phoneNumber, validCode);
                    }

                    @Override
                    public void onCheckError(String errorMsg) {
                        if (isHostInvalid()) {
                            return;
                        }
                        hideLoading();
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = "验证手机号失败";
                        }
                        CustomToast.makeToast(getActivity(), errorMsg);
                    }

                    @Override
                    public void onCheckNotLoggedIn() {
                        if (isHostInvalid()) {
                            return;
                        }
                        hideLoading();
                        CustomToast.makeResToast(getActivity(), AppResources.StringRes2.fx_fastlogin_no_network);
                    }
                });
    }

    private void jumpToBindPhone(@SVSettingConstant.BindPhoneSource int type, String title, String phoneNumber, String validCode){
        // Built by hand rather than with getCommonFragmentIntent so extra keys can be added; the
        // host activity passes every extra to SVBindPhoneFragment as its arguments.
        Intent intent = new Intent(getActivity(), SVCommonFragmentActivity.class);
        intent.putExtra(SVCommonFragmentActivity.KEY_EXTRA_CLASS, SVBindPhoneFragment.class.getName());
        intent.putExtra(SVCommonFragmentActivity.KEY_EXTRA_TITLE, title);
        intent.putExtra("KEY_FROM_SOURCE", type);
        intent.putExtra("KEY_OLD_PHONE_NUMBER", phoneNumber);
        intent.putExtra("KEY_OLD_VALIDATE_CODE", validCode);
        startActivity(intent);

        // Returns RESULT_OK and closes this page, so going back from the bind page does not land
        // here again.
        getActivity().setResult(BaseUIActivity.RESULT_OK);
        getActivity().finish();
    }

    private void sendValidateCodeWithVerify(final String phoneNumber, String verifyCode, String verifyKey) {
        showLoading();
        VerifyCodeProtocol sendMobileCodeProtocol = new VerifyCodeProtocol(getContext());
        sendMobileCodeProtocol.sendVerifyCode(phoneNumber, 4,
                verifyCode, verifyKey,
                new VerifyCodeProtocol.SendCodeCallback() {
                    // Checks the activity, not the fragment, so callbacks after the page starts
                    // finishing change nothing.
                    private boolean isFinished() {
                        return getActivity() == null || getActivity().isFinishing();
                    }

                    @Override
                    public void onSendSuccess(int count, int businessid) {
                        if (isFinished()) return;
                        hideLoading();
                        cancelImgVerify();
                        CustomToast.makeResToast(getActivity(), AppResources.StringRes2.sv_toast_has_send_validate_code_text);
                        // An SMS code read by the helper is written straight into the input; the
                        // null check covers a call before the view exists.
                        mobileHelper.startListening(handler, new FxMobileHelper.SmsCodeListener() {
                            @Override
                            public void onSmsCode(String sms) {
                                if (codeInput != null) {
                                    codeInput.setText(sms);
                                }
                            }
                        });
                        getCodeButton.setEnabled(false);
                        // Message 1 starts the countdown loop.
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onSendError(int code, String errorMsg) {
                        if (isFinished()) return;
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = "获取验证码失败";
                        }
                        CustomToast.makeToastWithGravity(getActivity(), errorMsg, Gravity.CENTER);
                        // Only these three codes open the image-code dialog; other errors just
                        // show the toast.
                        if (code == 30709 || code == 20021 || code == 20020) {
                            showImgVerify(phoneNumber);
                        }
                        hideLoading();
                    }

                    // Handled as a network failure: the popup is hidden and the no-network toast
                    // shown.
                    @Override
                    public void onSendStart() {
                        if (isFinished()) return;
                        hideLoading();
                        CustomToast.makeResToast(getActivity(), AppResources.StringRes2.fx_fastlogin_no_network);
                    }
                });
    }

    /**
     * 显示图片验证码的弹窗
     */
    private void showImgVerify(final String phoneNumber) {
        // The listener captures phoneNumber on creation; as the field never changes afterwards,
        // reusing the dialog keeps the right number.
        if (verifyCodeDialog == null) {
            verifyCodeDialog = new ImgVerifyCodeDialog(getActivity(), new ImgVerifyCodeDialog.ImgVerifyCodeListener() {
                @Override
                public void onImgVerifyCodeResult(String verifyCode, String verifyKey) {
                    // If either value is empty nothing is sent and the dialog keeps its state.
                    if (!TextUtils.isEmpty(verifyCode) && !TextUtils.isEmpty(verifyKey)) {
                        sendValidateCodeWithVerify(phoneNumber, verifyCode, verifyKey);
                        // The request has already shown the popup, so this call finds it showing
                        // and does nothing.
                        showLoading();
                    }
                }
            });
            verifyCodeDialog.show();
        } else {
            if (!verifyCodeDialog.isShowing())
                verifyCodeDialog.show();
        }

    }

    /**
     * 关闭图片验证码的弹窗
     */
    private void cancelImgVerify() {
        if (verifyCodeDialog != null) {
            verifyCodeDialog.dismiss();
        }
    }

    private void showLoading() {
        // Built once and reused; it takes neither focus nor touches, so the page underneath stays
        // interactive.
        if (loadingPopup == null) {
            loadingPopup = new SafePopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            loadingPopup.setContentView(View.inflate(getActivity(), AppResources.LayoutRes2.fx3_loading_toast_layout, null));
            loadingPopup.setFocusable(false);
            loadingPopup.setTouchable(false);
            loadingPopup.setOutsideTouchable(false);
            loadingPopup.setBackgroundDrawable(new BitmapDrawable());
        }
        // Not shown once the fragment's view is gone, since there is no anchor.
        if (!loadingPopup.isShowing() && getView() != null) {
            loadingPopup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
        }
    }

    private void hideLoading() {
        // A code check answers on a worker thread; the popup is dismissed on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The handler belongs to the main looper because it was created in onCreate, so the
            // re-call runs on the main thread and takes the dismiss branch.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            });
            return;
        }
        if (loadingPopup != null && loadingPopup.isShowing()) {
            loadingPopup.dismiss();
        }
    }

    /**
     * 消息：1 验证码已发送，2 倒计时减一秒，-1 刷新倒计时文字，0 倒计时结束
     */
    private static class CountdownHandler extends Handler {
        /**
         * Held weakly so delayed countdown messages do not keep a closed fragment alive.
         */
        WeakReference<SVGetValidateCodeFragment> fragmentRef;

        public CountdownHandler(SVGetValidateCodeFragment fragment) {
            fragmentRef = new WeakReference<SVGetValidateCodeFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final SVGetValidateCodeFragment mFragment = fragmentRef.get();
            // Drops the message when the fragment or activity is gone, which also ends the
            // countdown because no further message 2 is posted.
            if (mFragment == null
                    || mFragment.getActivity() == null || mFragment.getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    mFragment.getCodeButton.setEnabled(false);
                    // Clears any pending tick so a second successful send restarts the loop
                    // instead of running two of them.
                    mFragment.handler.removeMessages(2);
                    mFragment.handler.sendEmptyMessage(2);
                    break;
                case 2:
                    // Example: 30 becomes 29, message -1 shows the label with 29s and the next
                    // tick is posted one second later; after 30 ticks the count reaches 0 and
                    // message 0 ends the loop.
                    mFragment.countdown--;
                    mFragment.handler.sendEmptyMessage(-1);
                    if (mFragment.countdown <= 0) {
                        mFragment.handler.sendEmptyMessage(0);
                    } else {
                        mFragment.handler.removeMessages(2);
                        mFragment.handler.sendEmptyMessageDelayed(2, 1000L);
                    }
                    break;
                case -1:
                    mFragment.getCodeButton.setText(mFragment.getResources().getString(AppResources.StringRes2.fx_regpho_btn_regetcode_text) + mFragment.countdown + "s");
                    break;
                case 0:
                    // Unlocks the get button, restores the count to 30 and puts back the original
                    // label for the next request.
                    mFragment.getCodeButton.setEnabled(true);
                    mFragment.countdown = 30;
                    mFragment.getCodeButton.setText(mFragment.getResources().getString(AppResources.StringRes2.fx_regpho_btn_getcode_text));
                    break;
            }
        }
    }
}
