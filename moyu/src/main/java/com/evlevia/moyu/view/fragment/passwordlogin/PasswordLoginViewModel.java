/*
 * Drives the password login form: the two text commands keep the phone number and password and
 * recompute a readiness flag, while other commands hand off to code login or social logins through
 * messenger tokens, or open forgot-password as a template. Login validates the input, sends the
 * request through PasswordLoginModel, and the callback either shows an error toast or stores the
 * account, opens the main screen, binds the push alias and finishes the activity after a short
 * delay. The flag is cleared while a request is pending and set back on every outcome.
 */
package com.evlevia.moyu.view.fragment.passwordlogin;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableField;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.evlevia.moyu.R;
import com.evlevia.moyu.config.IntConstant;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.RegisterEntity;
import com.evlevia.moyu.entity.User;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.utils.Helper;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.utils.JPushHelper;
import com.evlevia.moyu.view.fragment.forgetpassword.ForgetPasswordFragment;
import com.evlevia.moyu.web.MoYuErrorResponse;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.TemplateUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PasswordLoginViewModel extends ViewModel {

    public ObservableField<String> inputPhoneNum = new ObservableField<>();
    /**
     * Starts false; the text commands set it from the length checks, login clears it before
     * sending, and each of the three callbacks sets it back to true.
     */
    public ObservableField<Boolean> isLoadingFinish = new ObservableField<>(false);

    private Context context;
    /**
     * Both start empty rather than null, so the length checks in the text commands work before the
     * user has typed in either field.
     */
    private String phoneNum = "";
    private String password = "";

    public ReplyCommand gotoCode = new ReplyCommand(() -> {
        Messenger.getDefault().send(IntConstant.CHANGE_ACCOUNT_CODE_LOGIN, "token.change.account.page");
    });

    public ReplyCommand wxLogin = new ReplyCommand(() -> {
        Messenger.getDefault().sendNoMsg("token.wechat.login");
    });

    public ReplyCommand qqLogin = new ReplyCommand(() -> {
        Messenger.getDefault().sendNoMsg("token.qq.login");
    });

    public ReplyCommand wbLogin = new ReplyCommand(() -> {
        Messenger.getDefault().sendNoMsg("token.weibo.login");
    });

    public ReplyCommand<String> onPhoneNumCommand = new ReplyCommand<>(text -> {
        phoneNum = text;
        // Example: an 11-digit number with a 5-character password gives false, and typing a sixth
        // password character makes it true; only lengths are checked here, the phone format is
        // checked in login.
        isLoadingFinish.set(phoneNum.length() >= 11 && password.length() >= 6);
    });

    public ReplyCommand<String> onCodeNumCommand = new ReplyCommand<>(text -> {
        password = text;
        isLoadingFinish.set(password.length() >= 6 && phoneNum.length() >= 11);
    });

    public ReplyCommand onClickLogin = new ReplyCommand(this::login);

    public ReplyCommand onClickForgetPassword = new ReplyCommand(() -> {
        TemplateUtils.startTemplate(context, ForgetPasswordFragment.class, context.getString(R.string.forget_password));
    });

    public PasswordLoginViewModel(Context context) {
        this.context = context;
    }

    private void login() {
        if (!Helper.isMobileNO(phoneNum)) {
            AppToastUtils.showShortNegativeTipToast(context, "手机号码不合法，请检查");
            return;
        }

        // The phone format check above returns early, so only a valid number ever reaches this
        // password length check and the request.
        if (password.length() < 6) {
            AppToastUtils.showShortNegativeTipToast(context, "密码不足6位，请重试");
        } else {
            RegisterEntity registerEntity = new RegisterEntity();
            registerEntity.setPhone(Long.valueOf(phoneNum));
            registerEntity.setPassword(password);

            // Cleared before sending so the form reads as not ready until one of the callbacks
            // restores it.
            isLoadingFinish.set(false);

            new PasswordLoginModel().login(context, registerEntity, new OnResponseListener<User>() {
                @Override
                public void onError(int code, String message) {
                    Gson gson = new Gson();
                    MoYuErrorResponse response;
                    // A null or empty message leaves no JSON body to parse, so the generic failure
                    // toast is shown instead.
                    if (message == null || "".equals(message)) {
                        AppToastUtils.showShortNegativeTipToast(context, "登陆失败");
                    } else {
                        TypeToken<MoYuErrorResponse> token = new TypeToken<MoYuErrorResponse>() {
                        };
                        response = gson.fromJson(message, token.getType());
                        // Error code 10001 in the parsed body is the one case reported as wrong
                        // username or password; any other code gets the generic failure text.
                        if (response.getCode() == 10001) {
                            AppToastUtils.showShortNegativeTipToast(context, "用户名或密码错误");
                        } else {
                            AppToastUtils.showShortNegativeTipToast(context, "登陆失败");
                        }
                    }

                    isLoadingFinish.set(true);
                }

                @Override
                public void onServerError(int code) {
                    AppToastUtils.showShortNegativeTipToast(context, "登陆失败");
                    isLoadingFinish.set(true);
                }

                @Override
                public void onSuccess(User user) {
                    AccountCenter.updateAccount(user);

                    AppToastUtils.showShortPositiveTipToast(context, "登陆成功");

                    isLoadingFinish.set(true);
                    IntentUtil.startMainActivity(context, false, false);
                    // Runs after updateAccount, so the alias is built from the user id stored from
                    // this response.
                    JPushHelper.newInstance().bindJPushAlisa(String.valueOf(AccountCenter.newInstance().userId.get()));
                    // The main activity is started first, then the hosting activity is finished on
                    // the main thread 500 ms later; the context must be an Activity or the cast
                    // throws.
                    Observable.just(context).subscribeOn(Schedulers.newThread())
                            .delay(500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(context -> ((Activity) context).finish());
                }
            });
        }
    }
}
