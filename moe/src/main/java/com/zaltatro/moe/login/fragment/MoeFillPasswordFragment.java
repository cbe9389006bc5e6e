/*
 * Asks for the account password after the phone number and code are known, then submits mobile,
 * code and password through PhoneRegisterRequest. Mobile and code arrive as arguments, and
 * addListeners shows the number and focuses the password field. When the result has callback code
 * 2, the two strings from the result and the three local values go to showFillInfoStep1, in the
 * same order that MoeFillInfoStep1Fragment.newInstance takes them.
 */
package com.zaltatro.moe.login.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.login.BackHandleFragment;
import com.zaltatro.moe.login.LoginNavigator;
import com.zaltatro.moe.login.request.PhoneRegisterRequest;
import com.pixiv.dfghsa.R;

public class MoeFillPasswordFragment extends BackHandleFragment {

    private View rootLayout;

    private EditText passwordInput;

    private TextView phoneView;

    private TextView regButton;


    private LoginNavigator loginCallback;
    private String mobile;
    private String verCode;
    private String password;

    @Override
    protected BaseLogic createLogic() {
        return createPhoneRegisterRequest();
    }

    /**
     * Only the two strings go into the arguments; the navigator is kept in a field.
     */
    public static MoeFillPasswordFragment newInstance(String mobile, String ver_code, LoginNavigator loginCallback) {
        MoeFillPasswordFragment loginFragment = new MoeFillPasswordFragment();
        Bundle data = new Bundle();
        data.putString("mobile", mobile);
        data.putString("ver_code", ver_code);
        loginFragment.setArguments(data);
        loginFragment.setLoginCallback(loginCallback);
        return loginFragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_moe_fill_password;
    }

    protected PhoneRegisterRequest createPhoneRegisterRequest() {
        return new PhoneRegisterRequest(pageName, this);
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
    protected void getCreateData(Bundle data) {
        mobile = data.getString("mobile");
        verCode = data.getString("ver_code");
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
        // Runs after the views are bound, so the phone number is shown and the cursor starts in
        // the password field.
        String phoneStr = "手机号:" + mobile;
        phoneView.setText(phoneStr);
        passwordInput.requestFocus();

    }

    @Override
    protected void beginAction() {
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(getActivity());
            }
        });
        regButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept in a field so that the success callback passes on exactly the password that
                // was submitted.
                password = passwordInput.getText().toString().trim();
                // Length is checked after trimming: "abc1234" (7 characters) is rejected,
                // "abc12345" (8) passes, and anything over 20 fails; the characters themselves are
                // not checked here.
                if (TextUtils.isEmpty(password) || password.length() < 8 || password.length() > 20) {
                    showToast("请输入8-20位的数字或英文密码");
                } else {
                    ((PhoneRegisterRequest) logic).register(mobile, verCode, password);
                }
            }
        });
    }

    protected void bindViews(View contentView) {
        rootLayout = contentView.findViewById(R.id.root_layout);
        passwordInput = (EditText) contentView.findViewById(R.id.et_password);
        phoneView = (TextView) contentView.findViewById(R.id.tv_phone_number);
        regButton = (TextView) contentView.findViewById(R.id.tv_reg);
    }

    @Override
    protected void initClass() {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears both fields only after the inherited handled flag has been set, and onResume
        // clears that flag again.
        if (handled) {
            passwordInput.setText("");
            phoneView.setText("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        handled = false;
    }

    @Override
    public void onBackHandled() {

    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
        switch (callbackCode) {
            case 1:
                showToast(geter.getMessage());
                break;
            case 2:
                // Without a navigator the success result is dropped and this screen stays.
                if (loginCallback != null) {
                    loginCallback.showFillInfoStep1(geter.getStr1(), geter.getStr2(), mobile, verCode, password);
                }

                break;
            default:
                break;
        }
    }
    /**
     * Replaces the whole argument bundle, using the same two keys as newInstance.
     */
    public void updateArguments(String mobile, String ver_code) {
        Bundle data = new Bundle();
        data.putString("mobile", mobile);
        data.putString("ver_code", ver_code);
        setArguments(data);
    }
}
