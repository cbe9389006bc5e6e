/*
 * Checks the user by verification code before a phone change: it shows the current mobile, sends a
 * code on request and checks the entered code through AccountBindLogic. The host must be
 * ChangeBindPhoneActivity, which supplies the mobile text and, on callback code 10, switches to
 * the new-bind fragment. The get-code button starts a countdown timer bound to that button, and
 * the timer is cancelled when the view is destroyed.
 */
package com.zaltatro.moe.me.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseSupportFragment;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.login.ui.CaptchaCountDownTimer;
import com.zaltatro.moe.me.logic.AccountBindLogic;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

public class ChangeBindPhoneFragment extends SingBaseSupportFragment {

    private EditText codeInput;
    private TextView phoneText;
    private TextView getCodeButton;
    private LinearLayout codeLayout;
    private TextView okButton;
    private CaptchaCountDownTimer verifyTimer;



    @Override
    protected BaseLogic createLogic() {
        return createBindLogic();
    }

    protected AccountBindLogic createBindLogic(){
        return new AccountBindLogic(pageName,this);
    }

    public static ChangeBindPhoneFragment newInstance(){
        ChangeBindPhoneFragment fragment = new ChangeBindPhoneFragment();
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_change_bind_phone;
    }

    @Override
    protected void getCreateData(Bundle bundle) {

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initViews(View contentView) {
        phoneText = (TextView) contentView.findViewById(R.id.phone_tv);
        codeLayout  = (LinearLayout) contentView.findViewById(R.id.ly_code);
        codeInput = (EditText) contentView.findViewById(R.id.verification_code);
        getCodeButton = (TextView) contentView.findViewById(R.id.get_verification_code);
        okButton = (TextView) contentView.findViewById(R.id.ok_btn);

    }

    @Override
    protected void addListeners() {
        // The timer is given the get-code button and the values 1000*60 and 1000, so the first is
        // sixty times the second.
        verifyTimer = new CaptchaCountDownTimer(getCodeButton, 1000*60, 1000);
    }

    @Override
    protected void beginAction() {
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // More than three characters enable the OK button at full opacity. For example,
                // "1234" (4) enables it, while "123" (3) disables it and sets it to half opacity.
                if(s.length()>3){
                    okButton.setEnabled(true);
                    okButton.setAlpha(1.0f);
                }else{
                    okButton.setEnabled(false);
                    okButton.setAlpha(0.5f);
                }
            }
        });
        getCodeButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // The timer starts before the request is sent, so the button counts down even if
                // sending the code later fails.
                codeInput.requestFocus();
                verifyTimer.start();
                AccountBindLogic accountBindLogic = (AccountBindLogic) logic;
                accountBindLogic.requestBindCode();
            }
        });
        okButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // Trimmed, so a code made only of spaces counts as empty and gets a prompt instead
                // of a request.
                String captcha = codeInput.getText().toString().trim();
                if(TextUtils.isEmpty(captcha)){
                    showToast("请输入验证码");
                }else{
                    AccountBindLogic accountBindLogic = (AccountBindLogic) logic;
                    // Sends the user id, the trimmed code and the constant "5"; the reply comes
                    // back through onLogicCallback.
                    accountBindLogic.verifyCaptcha(MoeUserDao.getUserID(),captcha,"5");
                }
            }
        });

    }

    @Override
    protected void initClass() {

        // Needs phoneText, which initViews assigns, and a ChangeBindPhoneActivity host; any other
        // host makes the cast throw ClassCastException.
        phoneText.setText(((ChangeBindPhoneActivity)getActivity()).getMobileInfo());
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops the countdown that drives getCodeButton once the view is gone.
        if (verifyTimer != null) {
            verifyTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
        switch (callbackCode){
            // Code 10 hands control to the host, which replaces this fragment with
            // NewBindPhoneFragment. Codes 2, 11, 58407 and 58663 only toast the message.
            case 10:
                ((ChangeBindPhoneActivity)getActivity()).toNewBindFragment();
                break;
            case 2:
            case 11:
            case 58407:
            case 58663:
                showToast(geter.getMessage());
                break;
        }
    }
}
