/*
 * Binds a phone number to the account in two steps: request a verification code for a valid phone,
 * then submit that phone with the code. Both steps check the phone first, empty and then format.
 * Requesting a code also starts a countdown tied to the code button. Submitting shows a loading
 * dialog and calls AccountBindLogic.verifyPhoneCode, whose outcome returns through
 * onLogicCallback. On callback code 4, the bound phone is posted through EventBus and returned as
 * the host activity's result before the activity finishes.
 */
package com.zaltatro.moe.me.ui;

import android.app.Activity;
import android.content.Intent;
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
import com.zaltatro.moe.base.utils.PhoneUtils;
import com.zaltatro.moe.login.ui.CaptchaCountDownTimer;
import com.zaltatro.moe.me.entity.BindInfoEntity;
import com.zaltatro.moe.me.logic.AccountBindLogic;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.dialog.IndicatorLoadingDialog;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

public class NewBindPhoneFragment extends SingBaseSupportFragment {


    private EditText phoneEdit;
    private LinearLayout codeLayout;
    private EditText codeEdit;
    private TextView getCodeButton;
    private TextView okButton;

    private CaptchaCountDownTimer codeTimer;
    /**
     * Captured in submitBind and read again in the success callback, so the mobile reported is the
     * one submitted, even if the edit box changed since.
     */
    private String phone;
    private String code;
    /**
     * Replaced by a new instance on each showLoading; never set back to null.
     */
    private IndicatorLoadingDialog loadingDialog;

    @Override
    protected BaseLogic createLogic() {
        // The logic comes from createBindLogic, whose return type guarantees the AccountBindLogic
        // that the casts in the click handlers and submitBind rely on.
        return createBindLogic();
    }

    public static NewBindPhoneFragment newInstance(){
        NewBindPhoneFragment fragment = new NewBindPhoneFragment();
        return fragment;

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_new_bind_phone;
    }

    protected AccountBindLogic createBindLogic() {
        return new AccountBindLogic(pageName, this);
    }

    @Override
    protected void getCreateData(Bundle savedInstanceState) {

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initViews(View contentView) {
        phoneEdit = (EditText) contentView.findViewById(R.id.phone_et);
        codeLayout = (LinearLayout) contentView.findViewById(R.id.ly_code);
        codeEdit = (EditText) contentView.findViewById(R.id.verification_code);
        getCodeButton = (TextView) contentView.findViewById(R.id.get_verification_code);
        okButton = (TextView) contentView.findViewById(R.id.ok_btn);
    }

    /**
     * The cast requires the host activity to be a ChangeBindPhoneActivity; any other host throws
     * ClassCastException here. The timer is built with the code button, a 60 000 ms span and a 1
     * 000 ms step.
     */
    @Override
    protected void initClass() {
        ((ChangeBindPhoneActivity)getActivity()).setTitle("绑定手机号");
        //验证码倒计时
        codeTimer = new CaptchaCountDownTimer(getCodeButton, 60 * 1000, 1000);
    }

    @Override
    protected void addListeners() {

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The OK button turns on only at four or more characters: "123" leaves it disabled
                // at half alpha, while "1234" enables it at full alpha.
                if (s.length() > 3) {
                    okButton.setEnabled(true);
                    okButton.setAlpha(1f);
                } else {
                    okButton.setEnabled(false);
                    okButton.setAlpha(0.5f);
                }
            }
        });
        getCodeButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                String num = phoneEdit.getText().toString();
                if (TextUtils.isEmpty(num)) {
                    showToast("请输入手机号");
                } else if (!PhoneUtils.isMobileNumber(num)) {
                    showToast(getString(R.string.reg_err_num_valid));
                } else {
                    // Focus moves to the code field and the countdown starts before the request
                    // goes out, whether or not the request later succeeds.
                    codeEdit.requestFocus();
                    codeTimer.start();
                    ((AccountBindLogic)logic).requestPhoneCode(num);
                }
            }
        });

        okButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                submitBind();
            }
        });
    }

    private void submitBind() {
        // Both values are stored in fields because the code 4 branch of onLogicCallback needs the
        // submitted phone.
        phone = phoneEdit.getText().toString();
        code = codeEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
        } else if (!PhoneUtils.isMobileNumber(phone)) {
            showToast(getString(R.string.reg_err_num_valid));
        } else if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
        } else {
            // The dialog stays up until onLogicCallback dismisses it.
            showLoading();
            ((AccountBindLogic)logic).verifyPhoneCode(phone, code);
        }
    }

    @Override
    protected void beginAction() {

    }

    @Override
    public void onDestroyView() {
        // Stops the countdown so it does not keep updating the code button after the view is torn
        // down.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Each call closes the earlier dialog and creates a new one for dismissLoading.
     */
    private void showLoading() {
        dismissLoading();
        loadingDialog = new IndicatorLoadingDialog(getActivity());
        loadingDialog.show();
    }

    private void dismissLoading() {
        // Dismisses only a dialog that is showing, so repeated calls, or a call before any dialog
        // exists, do nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    @Override
    public void onLogicCallback(UIGeter geter,int callbackCode){
        // Every callback, whatever its code, first closes the loading dialog.
        dismissLoading();
        switch (callbackCode){
            // Codes 2, 5, 58407 and 58663 only show the message from geter; any other code except
            // 4 does nothing more.
            case 2:
                showToast(geter.getMessage());
                break;
            case 5:
                showToast(geter.getMessage());
                break;
            case 58407:
            case 58663:
                showToast(geter.getMessage());
                break;
            // Success: the message is shown, a BindInfoEntity holding only the mobile is posted on
            // the default bus, and the same bean goes back as the "res" extra with RESULT_OK
            // before the activity finishes.
            case 4:
                showToast(geter.getMessage());
                BindInfoEntity event = new BindInfoEntity();
                BindInfoEntity.BindInfoBean bindInfoBean = new BindInfoEntity.BindInfoBean();
                bindInfoBean.setMobile(phone);
                event.setBind_info(bindInfoBean);
                EventBus.getDefault().post(event);
                Intent intent = new Intent();
                intent.putExtra("res",bindInfoBean);
                Activity activity = getActivity();
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
            default:
        }
    }

}
