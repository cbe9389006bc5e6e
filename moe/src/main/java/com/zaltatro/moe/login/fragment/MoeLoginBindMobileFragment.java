/*
 * Binds a phone number to the signed-in user by sending an SMS code and then verifying the number
 * and code through BindPhoneRequest. bindType, read from the arguments, picks the variant. A value
 * of 2 shows a back button and only finishes the activity on success; any other value shows a skip
 * button and opens MainActivity on success. Sending a code starts a 60-second countdown on the
 * get-code button, which onDestroyView cancels. A submit comes from the bind button or the Enter
 * key in the code field and shows a loading dialog, which onLogicCallback closes for every result
 * code.
 */
package com.zaltatro.moe.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseSupportFragment;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.activity.MainActivity;
import com.zaltatro.moe.base.utils.PhoneUtils;
import com.zaltatro.moe.login.request.BindPhoneRequest;
import com.zaltatro.moe.login.ui.CaptchaCountDownTimer;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.dialog.IndicatorLoadingDialog;
import com.pixiv.dfghsa.R;

public class MoeLoginBindMobileFragment extends SingBaseSupportFragment {

    private View rootLayout;
    private ImageView backButton;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView getCodeButton;
    private TextView bindButton;
    private TextView skipButton;


    private String phone;
    private String code;
    /**
     * Read from the arguments with 1 as the default when the key is absent. With no arguments at
     * all it stays 0, which behaves like 1 because only 2 is treated differently.
     */
    private int bindType;
    private CaptchaCountDownTimer countDownTimer;
    private IndicatorLoadingDialog loadingDialog;


    @Override
    protected BaseLogic createLogic() {
        return createBindPhoneRequest();
    }

    public static MoeLoginBindMobileFragment newInstance(int bindType) {
        MoeLoginBindMobileFragment loginFragment = new MoeLoginBindMobileFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("BIND_TYPE_KEY",bindType);
        loginFragment.setArguments(bundle);
        return loginFragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_moe_bind_phone_login;
    }

    protected BindPhoneRequest createBindPhoneRequest() {
        return new BindPhoneRequest(pageName, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void getCreateData(Bundle data) {
        if(data != null) {
            bindType = data.getInt("BIND_TYPE_KEY", 1);
        }
    }

    @Override
    protected void initViews(View contentView) {
        bindViews(contentView);

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void addListeners() {
        // Exactly one of skip or back is visible, matching how onLogicCallback ends the success
        // case.
        if (bindType == 2) {
            skipButton.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.VISIBLE);
        } else {
            skipButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.INVISIBLE);
        }
        // Runs 60000 ms in 1000 ms steps, so about 60 ticks on getCodeButton; it is created here
        // so it exists before any click.
        countDownTimer = new CaptchaCountDownTimer(getCodeButton, 60000L, 1000L);
    }

    @Override
    protected void beginAction() {
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                getActivity().finish();
            }
        });

        skipButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // Skipping goes straight to MainActivity without binding.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });


        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(getActivity());
            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is not trimmed, and it is checked the same way as in submitBind.
                String num = phoneInput.getText().toString();
                if (TextUtils.isEmpty(num)) {
                    showToast("请输入手机号");
                } else if (!PhoneUtils.isMobileNumber(num)) {
                    showToast(getString(R.string.reg_err_num_valid));
                } else {
                    codeInput.requestFocus();
                    // The countdown starts before the request is sent, and a failure callback does
                    // not stop it.
                    countDownTimer.start();
                    ((BindPhoneRequest) logic).sendCode(num);
                }
            }
        });
        codeInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed = false;
                // Only the key-down of Enter submits and is consumed; the key-up returns false, so
                // one press submits once.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    submitBind();
                    consumed = true;
                }
                return consumed;
            }
        });
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBind();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears both inputs on every stop, however the screen was left.
        phoneInput.setText("");
        codeInput.setText("");
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown so it no longer updates the button once its view is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }

    private void submitBind() {
        // phone and code are stored in fields, and the checks run in order (empty number, invalid
        // number, empty code), so only the first failure is reported.
        phone = phoneInput.getText().toString();
        code = codeInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
        } else if (!PhoneUtils.isMobileNumber(phone)) {
            showToast(getString(R.string.reg_err_num_valid));
        } else if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
        } else {
            // Each submit closes the earlier dialog and creates a new one, which onLogicCallback
            // cancels.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
            loadingDialog = new IndicatorLoadingDialog(getActivity());
            loadingDialog.show();
            ((BindPhoneRequest) logic).verifyCode(MoeUserDao.getUserID(), phone, code);
        }
    }


    protected void bindViews(View contentView) {
        rootLayout = contentView.findViewById(R.id.root_layout);
        phoneInput = (EditText) contentView.findViewById(R.id.phone_number);
        codeInput = (EditText) contentView.findViewById(R.id.verification_code);
        getCodeButton = (TextView) contentView.findViewById(R.id.get_verification_code);
        bindButton = (TextView) contentView.findViewById(R.id.tv_bind);
        skipButton = (TextView) contentView.findViewById(R.id.jump_tv);
        backButton = (ImageView) contentView.findViewById(R.id.back_btn);
    }

    @Override
    protected void initClass() {

    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
        // Runs for every callback code, so a code-sent result (3) also closes a bind dialog that
        // is still showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        switch (callbackCode) {
            // Codes 1, 4 and 7 only show the server message; the inputs and the countdown stay as
            // they are.
            case 1:
            case 4:
            case 7:
                showToast(geter.getMessage());
                break;
            case 6:

                showToast("绑定成功");
                // With bindType 2 the activity just finishes; any other value opens MainActivity
                // first.
                if (bindType == 2) {
                    getActivity().finish();
                } else {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
                break;
            case 3:
                showToast("验证码发送成功");
                break;

            default:
                break;
        }
    }
}
