/*
 * Drives a two-step password reset form. Text commands store the phone, code and both passwords,
 * and each one recomputes isLoadingFinish from its own field and its partner. sendCode checks the
 * phone and requests a code. verification checks the phone and code, then sets isSendFinish.
 * finish validates the passwords and submits phone, code and password together. If that succeeds,
 * it sends a Messenger message and closes the hosting Activity.
 */
package com.evlevia.moyu.view.fragment.forgetpassword;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableField;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.evlevia.moyu.R;
import com.evlevia.moyu.config.IntConstant;
import com.evlevia.moyu.entity.RegisterEntity;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.utils.Helper;
import com.evlevia.moyu.view.fragment.codelogin.CodeModel;
import com.evlevia.moyu.web.MoYuErrorResponse;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.messenger.Messenger;

public class ForgetPasswordViewModel extends ViewModel {

    /**
     * These start empty rather than null, so the length checks in the commands work before any
     * input arrives.
     */
    private String phoneNum = "";
    private String codeNum = "";
    private String password = "";
    private String confirmPassword = "";
    private Context context;
    /**
     * Shared by both steps: it is true when the pair of fields last checked meets its minimum
     * lengths, and false while a reset request is in flight.
     */
    public ObservableField<Boolean> isLoadingFinish;
    /**
     * Set true once verification accepts the phone and code; nothing here sets it back.
     */
    public ObservableField<Boolean> isSendFinish;
    public ObservableField<Boolean> isOverTime;
    public ObservableField<String> codeText;
    public ReplyCommand<String> onPasswordCommand;
    public ReplyCommand<String> onPasswordConfirmCommand;
    public ReplyCommand onClickFinish;
    public ReplyCommand<String> onPhoneNumCommand;
    public ReplyCommand<String> onCodeNumCommand;
    public ReplyCommand onClickSendCode;
    public ReplyCommand onClickVerification;

    @SuppressWarnings("unchecked")
    public ForgetPasswordViewModel(Context context) {
        isLoadingFinish = new ObservableField<>(false);
        isSendFinish = new ObservableField<>(false);
        isOverTime = new ObservableField<>(true);
        codeText = new ObservableField<>();

        //密码绑定
        onPasswordCommand = new ReplyCommand<>(s -> {
            password = s ;
            // True only when both passwords reach 6 characters. For example, "abc123" with a
            // 6-character confirmation gives true, while length 5 on either gives false. Whether
            // they match is checked later, in finish.
            if (s.length() >= 6 && confirmPassword.length() >=6) {
                isLoadingFinish.set(true);
                return;
            }
            isLoadingFinish.set(false);
        });

        //验证密码绑定
        onPasswordConfirmCommand = new ReplyCommand<>(s -> {
            confirmPassword = s;
            if (s.length() >= 6 && password.length() >=6) {
                isLoadingFinish.set(true);
                return;
            }
            isLoadingFinish.set(false);
        });

        onClickFinish = new ReplyCommand<>(this::finish);

        //手机号绑定
        onPhoneNumCommand = new ReplyCommand<>(s->{
            phoneNum = s;
            // The phone needs at least 11 characters and the code at least 4, so an 11-digit phone
            // with 1234 gives true. This command and the password commands write the same flag, so
            // its value follows whichever pair was edited last.
            if (s.length() >= 11 && codeNum.length() >=4) {
                isLoadingFinish.set(true);
                return;
            }
            isLoadingFinish.set(false);
        });

        //验证码绑定
        onCodeNumCommand = new ReplyCommand<>(s->{
            codeNum = s;
            if (codeNum.length() >= 4 && phoneNum.length() >=11) {
                isLoadingFinish.set(true);
                return;
            }
            isLoadingFinish.set(false);
        });

        //点击发送验证码
        onClickSendCode = new ReplyCommand<>(this::sendCode);
        //点击验证
        onClickVerification = new ReplyCommand<>(this::verification);
        // Setting context after the lambdas works because they read it only when they run;
        // codeText needs it on the next line.
        this.context = context;
        codeText.set(context.getString(R.string.get_code));
    }

    @SuppressWarnings("unchecked")
    private void finish() {
        // The length must be 6 to 20 inclusive, so 5 or 21 characters stop here with a toast.
        if (password.length() <6 || password.length() >20) {
            AppToastUtils.showShortNegativeTipToast(context, "请输入6~20位新密码");
            return;
        }
        if (!password.equals(confirmPassword)) {
            AppToastUtils.showShortNegativeTipToast(context, "两次密码输入不一致");
            return;
        }
        RegisterEntity registerEntity = new RegisterEntity();
        registerEntity.setPassword(password);
        // Phone and code are parsed from the strings stored during the first step and sent in the
        // same request as the new password.
        registerEntity.setPhone(Long.valueOf(phoneNum));
        registerEntity.setCode(Integer.valueOf(codeNum));
        // Cleared for the length of the request; each callback below sets it true again.
        isLoadingFinish.set(false);
        ForgetPasswordModel forgetPasswordModel = new ForgetPasswordModel();
        forgetPasswordModel.resetPassword(context, registerEntity, new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                AppToastUtils.showShortPositiveTipToast(context, "重置密码成功，请重新登录");
                isLoadingFinish.set(true);
                // Sends IntConstant.CHANGE_ACCOUNT_PASSWORD_LOGIN on this token before the
                // Activity closes. context must be an Activity for the cast to succeed.
                Messenger.getDefault().send(IntConstant.CHANGE_ACCOUNT_PASSWORD_LOGIN, "token.change.account.page");
                ((Activity) context).finish();
            }

            @Override
            public void onError(int code, String message) {
                // An empty or null message gets the generic failure toast. Otherwise the message
                // is parsed as a JSON MoYuErrorResponse, where code 1000 gives the wrong-code
                // toast and any other code gives the generic one.
                if ("".equals(message)|| message == null) {
                    AppToastUtils.showShortNegativeTipToast(context, "重置密码失败，请重试");
                } else {
                    MoYuErrorResponse moYuErrorResponse = new Gson().fromJson(message, new TypeToken<MoYuErrorResponse>() { }.getType());
                    if (moYuErrorResponse.getCode() == 1000) {
                        AppToastUtils.showShortNegativeTipToast(context, "验证码错误");
                    } else {
                        AppToastUtils.showShortNegativeTipToast(context, "重置密码失败，请重试");
                    }
                }
                isLoadingFinish.set(true);
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "重置密码失败，请重试");
                isLoadingFinish.set(true);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void sendCode() {
        if (!Helper.isMobileNO(phoneNum)) {
            AppToastUtils.showShortNegativeTipToast(context, "手机号码不合法，请检查");
            return;
        }
        CodeModel codeModel = new CodeModel();
        codeModel.sendCode(context, Long.valueOf(phoneNum), new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                AppToastUtils.showShortPositiveTipToast(context, "发送成功");
                // The timer starts only after a successful send; errors leave isOverTime and
                // codeText unchanged.
                Helper.timer(isOverTime, codeText);
            }

            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "发送失败");
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "发送失败");
            }
        });
    }

    private void verification() {
        if (!Helper.isMobileNO(phoneNum)) {
            AppToastUtils.showShortNegativeTipToast(context, "手机号码不合法，请检查");
            return;
        }
        // Here only the code length is checked: 3 characters show a toast, while 4 or more pass.
        if (codeNum.length()<4) {
            AppToastUtils.showShortNegativeTipToast(context, "请输入4位数验证码");
            return;
        }
        // No server check happens here; the code first reaches the server in finish's reset
        // request.
        isSendFinish.set(true);
        isLoadingFinish.set(false);
    }
}
