/*
 * Collects a phone number and a verification code from bound text fields, asks the server to send
 * a code to that number, and then submits both to set the account's phone. The two text commands
 * share phoneNum and codeNum, and each recomputes isLoadingFinish. The send and verify commands
 * validate the same fields before calling the network. On a successful set, the returned phone and
 * token go into AccountCenter and are persisted, and the host Activity is finished; failures only
 * show toasts and restore isLoadingFinish.
 */
package com.evlevia.moyu.view.fragment.setphone;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableField;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.RegisterEntity;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.utils.Helper;
import com.evlevia.moyu.view.fragment.codelogin.CodeModel;
import com.evlevia.moyu.web.MoYuErrorResponse;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;

import java.util.Map;

public class SetPhoneViewModel extends ViewModel {

    private Context context;
    /**
     * Both inputs start as empty strings, so the length checks in either text command work before
     * the other field has received any text.
     */
    private String phoneNum = "";
    private String codeNum = "";
    /**
     * Serves two purposes: it is true only when the code has at least 4 characters and the phone
     * at least 11, and it is forced false while the set-phone request runs, until a callback sets
     * it again.
     */
    public ObservableField<Boolean> isLoadingFinish = new ObservableField(false);
    /**
     * Passed, together with codeText, to Helper.timer after a code is sent successfully.
     */
    public ObservableField<Boolean> isOverTime = new ObservableField(true);
    public ObservableField<String> codeText = new ObservableField<>();


    public SetPhoneViewModel(Context context) {
        this.context = context;
        // The code button label starts as the get_code string resource.
        codeText.set(context.getString(R.string.get_code));
    }

    /**
     * Each code-field change stores the text and rechecks both lengths. For example, with phone
     * "13800000000" (11 chars), code "123" gives false and code "1234" flips it to true.
     */
    public ReplyCommand<String> onCodeNumCommand = new ReplyCommand<String>(s -> {
        codeNum = s;
        if (codeNum.length()>=4 && phoneNum.length()>=11) {
            isLoadingFinish.set(true);
        } else {
            isLoadingFinish.set(false);
        }
    });

    /**
     * Mirrors onCodeNumCommand with the same condition, so the result does not depend on which
     * field was edited last.
     */
    public ReplyCommand<String> onPhoneNumCommand = new ReplyCommand<String>(s -> {
        phoneNum = s;
        if (phoneNum.length()>=11 && codeNum.length()>=4) {
            isLoadingFinish.set(true);
        } else {
            isLoadingFinish.set(false);
        }
    });

    public ReplyCommand onClickSendCode = new ReplyCommand<>(this::sendCode);

    private void sendCode() {
        // No request is made unless Helper.isMobileNO accepts phoneNum; a rejected number only
        // produces a tip toast.
        if (!Helper.isMobileNO(phoneNum)) {
            AppToastUtils.showShortNegativeTipToast(context, "手机号码不合法，请检查");
        } else {
            CodeModel codeModel = new CodeModel();
            codeModel.sendCode(context, Long.valueOf(phoneNum), new OnResponseListener() {
                @Override
                public void onSuccess(Object result) {
                    AppToastUtils.showShortPositiveTipToast(context, "发送成功");
                    //倒计时
                    Helper.timer(isOverTime, codeText);
                }

                @Override
                public void onError(int code, String message) {
                    // The error body is parsed as MoYuErrorResponse JSON. Code 10003 gets its own
                    // toast, and any other code gets the generic failure toast. A parse failure or
                    // a null result from Gson (as for an empty body) throws and lands in the catch
                    // with the same generic toast.
                    try {
                        Gson gson = new Gson();
                        MoYuErrorResponse error = gson.fromJson(message, MoYuErrorResponse.class);
                        int errorCode = error.getCode();
                        if (errorCode == 10003) {
                            AppToastUtils.showShortNegativeTipToast(context, "手机号已经注册");
                        } else {
                            AppToastUtils.showShortNegativeTipToast(context, "发送失败");
                        }
                    } catch (Exception e) {
                        AppToastUtils.showShortNegativeTipToast(context, "发送失败");
                    }
                }

                @Override
                public void onServerError(int code) {
                    AppToastUtils.showShortNegativeTipToast(context, "发送失败");
                }
            });
        }
    }

    public ReplyCommand onClickVerification = new ReplyCommand<>(this::verification);

    private void verification() {
        // Checks run in order: the phone format first, then a code of at least 4 characters, and
        // only then the request.
        if (!Helper.isMobileNO(phoneNum)) {
            AppToastUtils.showShortNegativeTipToast(context, "手机号码不合法，请检查");
        } else if (codeNum.length() < 4) {
            AppToastUtils.showShortNegativeTipToast(context, "请输入4位数验证码");
        } else {
            // Cleared before the request so bound views read false until one of the callbacks sets
            // it back to true.
            isLoadingFinish.set(false);
            RegisterEntity entity = new RegisterEntity();
            entity.setCode(Integer.valueOf(codeNum));
            entity.setPhone(Long.valueOf(phoneNum));
            UserApi.setPhone(context, entity, new OnResponseListener<Map<String, String>>() {
                @Override
                public void onSuccess(Map<String, String> result) {
                    isLoadingFinish.set(true);
                    AccountCenter.newInstance().phone.set(result.get("phone"));
                    // The token is stored already prefixed with "Bearer ", while the phone is
                    // taken from the server's result rather than the local input.
                    AccountCenter.newInstance().token.set("Bearer " + result.get("token"));
                    // Called after both observable fields are updated, so the persisted account
                    // includes the new phone and token.
                    AccountCenter.putAccountInfo();
                    AppToastUtils.showShortPositiveTipToast(context, "设置成功！");
                    ((Activity) context).finish();
                }

                @Override
                public void onError(int code, String message) {
                    // A null or empty message gives the generic retry toast. Otherwise the
                    // server's own message is shown, with the generic toast as the fallback when
                    // parsing throws. In every branch, isLoadingFinish is restored afterwards.
                    if (message == null || "".equals(message)) {
                        AppToastUtils.showShortPositiveTipToast(context, "设置失败，请重试");
                    } else {
                        try {
                            Gson gson = new Gson();
                            MoYuErrorResponse error = gson.fromJson(message, new TypeToken<MoYuErrorResponse>() {}.getType());
                            AppToastUtils.showShortNegativeTipToast(context, error.getMessage());
                        } catch (Exception e) {
                            AppToastUtils.showShortPositiveTipToast(context, "设置失败，请重试");
                        }
                    }
                    isLoadingFinish.set(true);
                }

                @Override
                public void onServerError(int code) {
                    AppToastUtils.showShortPositiveTipToast(context, "设置失败，请重试");
                    isLoadingFinish.set(true);
                }
            });
        }
    }


}
