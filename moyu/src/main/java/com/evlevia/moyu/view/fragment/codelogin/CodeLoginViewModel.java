/*
 * Drives the phone-plus-SMS-code login screen: the input commands track the typed phone and code,
 * sendCode asks the server for a code and starts a countdown, and login submits both. A successful
 * login branches on the user's password and first-time flags into the main screen, profile setup,
 * or next(), which sets a generated password before opening profile setup. The third-party login
 * buttons only post messenger tokens, and isLoadingFinish is cleared while a request is in flight
 * and set again when it answers.
 */
package com.evlevia.moyu.view.fragment.codelogin;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableField;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evlevia.moyu.R;
import com.evlevia.moyu.config.IntConstant;
import com.evlevia.moyu.databinding.FragmentCodeLoginBinding;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.RegisterEntity;
import com.evlevia.moyu.entity.User;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.utils.Helper;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.utils.JPushHelper;
import com.evlevia.moyu.view.fragment.setpassword.SetPasswordModel;
import com.evlevia.moyu.view.fragment.setuserinfo.SetUserInfoFragment;
import com.evlevia.moyu.web.MoYuErrorResponse;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.SharedUtils;
import com.lanlalin.common.utils.TemplateUtils;

import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CodeLoginViewModel extends ViewModel {

    /**
     * Shared by all instances to generate the password that next() sets.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private Context context;
    private FragmentCodeLoginBinding binding;

    /**
     * These start empty rather than null so the length checks in the input commands and login()
     * work before the user types anything.
     */
    private String phoneNum = "";
    private String codeNum = "";

    public ObservableField<String> inputPhoneNum = new ObservableField<>();
    public ObservableField<String> codeText = new ObservableField<>();
    /**
     * True only when the phone has at least 11 characters and the code at least 4. It is reset to
     * false when a login or password request starts, and the callbacks set it true again, except
     * the branch that hands over to next().
     */
    public ObservableField<Boolean> isLoadingFinish = new ObservableField<>(false);
    /**
     * Passed together with codeText to Helper.timer once a code has been sent.
     */
    public ObservableField<Boolean> isOverTime = new ObservableField<>(true);

    //发送验证码点击命令
    public ReplyCommand onClickSendCode = new ReplyCommand<>(this::sendCode);
    //登录按钮点击命令
    public ReplyCommand onClickLogin = new ReplyCommand<>(this::login);
    //微信登录按钮点击命令
    public ReplyCommand wxLogin = new ReplyCommand<>(() ->
            Messenger.getDefault().sendNoMsg("token.wechat.login"));
    //QQ登录按钮点击命令
    public ReplyCommand qqLogin = new ReplyCommand<>(() ->
            Messenger.getDefault().sendNoMsg("token.qq.login"));
    //微博登录按钮点击命令
    public ReplyCommand wbLogin = new ReplyCommand<>(() ->
            Messenger.getDefault().sendNoMsg("token.weibo.login"));

    /**
     * Both input commands store the new text and recompute isLoadingFinish from the two lengths;
     * for example, 11 phone characters with a 3-digit code gives false, and typing a fourth digit
     * makes it true.
     */
    public ReplyCommand<String> onPhoneNumCommand = new ReplyCommand<>((phoneNum) -> {
        this.phoneNum = phoneNum;
        isLoadingFinish.set(this.phoneNum.length() >= 11 && this.codeNum.length() >= 4);
    });

    public ReplyCommand<String> onCodeNumCommand = new ReplyCommand<>((codeNum) -> {
        this.codeNum = codeNum;
        isLoadingFinish.set(this.codeNum.length() >= 4 && this.phoneNum.length() >= 11);

    });

    public ReplyCommand gotoPassword = new ReplyCommand<>(() -> {
        Messenger.getDefault().send(IntConstant.CHANGE_ACCOUNT_PASSWORD_LOGIN, "token.change.account.page");
    });

    public CodeLoginViewModel(Context context, FragmentCodeLoginBinding binding) {
        this.context = context;
        this.binding = binding;
        codeText.set(context.getString(R.string.get_code));
        // Prefills the phone field with the number cached by the last normal login, if there is
        // one.
        if(SharedUtils.getString(context,"phone.num.cache") != null){
            inputPhoneNum.set(SharedUtils.getString(context,"phone.num.cache"));
        }
    }

    /**
     * Runs for a user with no password who is logging in for the first time. It sets a generated
     * password, using the phone and code that login() saved to SharedUtils, and on success stores
     * the returned token and opens profile setup.
     */
    private void next() {
        RegisterEntity registerEntity = new RegisterEntity();
        registerEntity.setPassword(randomPassword());
        registerEntity.setPhone(SharedUtils.getLong(context,"account.phone.num"));
        registerEntity.setCode(SharedUtils.getInt(context,"account.code.num"));

        isLoadingFinish.set(false);
        new SetPasswordModel().setPassword(context, registerEntity, new OnResponseListener<Map<String, String>>() {
            @Override
            public void onError(int code, String message) {
                // Error bodies are parsed as MoYuErrorResponse JSON. Only code 10000 gets the
                // verification-code message; any other code, or an empty body, gets the generic
                // failure message.
                if (!"".equals(message) && message != null) {
                    Type type = new TypeToken<MoYuErrorResponse>() {
                    }.getType();
                    MoYuErrorResponse errorResponse = new Gson().fromJson(message, type);
                    if (errorResponse.getCode() == 10000) {
                        AppToastUtils.showShortNegativeTipToast(context, "验证码错误，请返回重试");
                    } else {
                        AppToastUtils.showShortNegativeTipToast(context, "设置密码失败，请重试");
                    }
                    isLoadingFinish.set(true);
                } else {
                    AppToastUtils.showShortNegativeTipToast(context, "设置密码失败，请重试");
                    isLoadingFinish.set(true);
                }
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "设置密码失败，请重试");
                isLoadingFinish.set(true);
            }

            @Override
            public void onSuccess(Map<String, String> result) {
                // The token from the password call replaces the one login() stored, and the Bearer
                // prefix is added here.
                AccountCenter.newInstance().token.set("Bearer " + result.get("token"));
                AccountCenter.putAccountInfo();

                // Profile setup is opened before the hosting Activity is closed, and the cast
                // requires context to be an Activity.
                TemplateUtils.startTemplate(context, SetUserInfoFragment.class,
                        context.getString(R.string.set_user_info));
                isLoadingFinish.set(true);
                ((Activity)context).finish();

            }
        });
    }

    /**
     * Builds an 11-character password: 8 lowercase letters followed by 3 digits, each picked
     * independently from RANDOM, for example "kqzmbwae" followed by 5, 0 and 9 gives
     * "kqzmbwae509".
     */
    private static String randomPassword() {
        String letters = "abcdefghijklmnopqrstuvwxyz";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            builder.append(letters.charAt(RANDOM.nextInt(letters.length())));
        }
        for (int i = 0; i < 3; i++) {
            builder.append(RANDOM.nextInt(10));
        }
        return builder.toString();
    }

    /**
     * Validates the phone first, so Long.valueOf below only sees a number that Helper.isMobileNO
     * accepted. On success it starts the resend countdown and passes the code field to
     * Helper.showSoftInputFromWindow.
     */
    private void sendCode() {
        if (!Helper.isMobileNO(phoneNum)) {
            AppToastUtils.showShortNegativeTipToast(context, "手机号码不合法，请检查");
            return;
        }
        new CodeModel().sendCode(context, Long.valueOf(phoneNum), new OnResponseListener() {
            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "发送失败");
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "发送失败");
            }

            @Override
            public void onSuccess(Object result) {
                AppToastUtils.showShortPositiveTipToast(context, "发送成功");
                Helper.timer(isOverTime, codeText);
                Helper.showSoftInputFromWindow(binding.etCode);
            }
        });
    }

    /**
     * Called from both the login button and the Done key. It checks the phone and a code of at
     * least 4 characters before sending both as numbers.
     */
    public void login() {
        if (!Helper.isMobileNO(phoneNum)) {
            AppToastUtils.showShortNegativeTipToast(context, "手机号码不合法，请检查");
            return;
        }
        if (codeNum.length() < 4) {
            AppToastUtils.showShortNegativeTipToast(context, "请输入4位数验证码");
            return;
        }
        isLoadingFinish.set(false);
        RegisterEntity registerEntity = new RegisterEntity();
        // The parsed phone and code are reused by the no-password branch, which saves them for
        // next().
        registerEntity.setPhone(Long.valueOf(phoneNum));
        registerEntity.setCode(Integer.valueOf(codeNum));
        new CodeModel().loginCode(context, registerEntity, new OnResponseListener<User>() {
            @Override
            public void onError(int code, String message) {
                if (!"".equals(message) && message != null) {
                    Type type = new TypeToken<MoYuErrorResponse>() {
                    }.getType();
                    MoYuErrorResponse errorResponse = new Gson().fromJson(message, type);
                    if (errorResponse.getCode() == 10000) {
                        AppToastUtils.showShortNegativeTipToast(context, "验证码错误");
                    } else {
                        AppToastUtils.showShortNegativeTipToast(context, "登陆失败");
                    }
                    isLoadingFinish.set(true);
                } else {
                    AppToastUtils.showShortNegativeTipToast(context, "登陆失败");
                    isLoadingFinish.set(true);
                }
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "登陆失败");
                isLoadingFinish.set(true);
            }

            @Override
            public void onSuccess(User user) {
                // There are four outcomes. No password and not first time logs straight in. No
                // password and first time goes to next(). A password and first time opens profile
                // setup with the id and token set. Otherwise it is a normal login that also caches
                // the phone.
                if (user.isNotHasPassword() && !user.isFirstTime()) {
                    AccountCenter.updateAccount(user);
                    AppToastUtils.showShortPositiveTipToast(context, "登陆成功");
                    IntentUtil.startMainActivity(context, false, false);
                    JPushHelper.newInstance().bindJPushAlisa(String.valueOf(AccountCenter.newInstance().userId.get()));
                    // The Activity is finished on the main thread 500 ms later, after the main
                    // screen has been started.
                    Observable.just(context)
                            .subscribeOn(Schedulers.newThread())
                            .delay(500L, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((target) -> ((Activity) target).finish());
                } else if(user.isNotHasPassword()){
                    // Only the id and token are set here, not the full account, and the phone and
                    // code are saved so next() can read them back.
                    AccountCenter.newInstance().userId.set(user.getUserId());
                    AccountCenter.newInstance().token.set("Bearer " + user.getToken());
                    SharedUtils.putLong(context,"account.phone.num",registerEntity.getPhone());
                    SharedUtils.putInt(context,"account.code.num",registerEntity.getCode());
                    next();
                    // Returns early so isLoadingFinish stays false until next() gets its answer.
                    return;
                } else if (user.isFirstTime()) {
                    AccountCenter.newInstance().userId.set(user.getUserId());
                    AccountCenter.newInstance().token.set("Bearer " + user.getToken());
                    TemplateUtils.startTemplate(context, SetUserInfoFragment.class,
                            context.getString(R.string.set_user_info));
                } else {
                    AccountCenter.updateAccount(user);
                    AppToastUtils.showShortPositiveTipToast(context, "登陆成功");
                    IntentUtil.startMainActivity(context, false, false);
                    JPushHelper.newInstance().bindJPushAlisa(String.valueOf(AccountCenter.newInstance().userId.get()));
                    // Only this branch caches the phone number that the constructor prefills next
                    // time.
                    SharedUtils.putString(context,"phone.num.cache",phoneNum);
                    Observable.just(context)
                            .subscribeOn(Schedulers.newThread())
                            .delay(500L, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((target) -> ((Activity) target).finish());
                }
                // Reached by every branch except the one that hands over to next().
                isLoadingFinish.set(true);
            }
        });
    }

}
