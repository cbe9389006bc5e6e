/*
 * Sets a password and then moves on to profile setup. Two text commands keep password and
 * confirmPassword current. The next command checks length and equality, builds a RegisterEntity
 * from the password plus the phone and code stored in SharedUtils, and sends it through
 * SetPasswordModel. A successful reply stores the returned token in AccountCenter, opens
 * SetUserInfoFragment and finishes this activity. isLoadingFinish is false only while the request
 * is pending.
 */
package com.evlevia.moyu.view.fragment.setpassword;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableField;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.RegisterEntity;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.view.fragment.setuserinfo.SetUserInfoFragment;
import com.evlevia.moyu.web.MoYuErrorResponse;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.utils.SharedUtils;
import com.lanlalin.common.utils.TemplateUtils;

import java.util.Map;

/**
 * 设置密码ViewModel
 */
public class SetPasswordViewModel extends ViewModel {
    private Context context;
    /**
     * Both fields start as empty strings rather than null, so the length and equals checks work
     * before any input arrives; an empty password fails the length check.
     */
    private String password = "";
    private String confirmPassword = "";

    public SetPasswordViewModel(Context context) {
        this.context = context;
    }

    //下一步设置资料
    public ReplyCommand onClickNext = new ReplyCommand(() -> next());




    //下一步设置资料
    private void next() {

        // The bounds are inclusive on String.length: 6 and 20 characters pass, while 5 or 21 are
        // refused.
        if (password.length() < 6 || password.length() > 20){
            AppToastUtils.showShortNegativeTipToast(context,"请输入6~20位新密码");
            return;
        }
        // This runs only after the length check, so a mismatch toast means the first field already
        // has a valid length.
        if (!password.equals(confirmPassword)){
            AppToastUtils.showShortNegativeTipToast(context,"两次密码输入不一致");
            return;
        }

        RegisterEntity registerEntity = new RegisterEntity();
        registerEntity.setPassword(password);
        // Phone and code are not entered on this screen; they come from values saved under these
        // SharedUtils keys.
        registerEntity.setPhone(SharedUtils.getLong(context, "account.phone.num"));
        registerEntity.setCode(SharedUtils.getInt(context, "account.code.num"));
        isLoadingFinish.set(false);

        new SetPasswordModel().setPassword(context, registerEntity,new OnResponseListener<Map<String, String>>() {

            @Override
            public void onError(int code, String message) {
                if ("".equals(message) || message == null) {
                    AppToastUtils.showShortNegativeTipToast(context, "设置密码失败，请重试");

                } else {
                    MoYuErrorResponse moYuErrorResponse = new Gson().fromJson(message, new TypeToken<MoYuErrorResponse>() {
                    }.getType());
                    // Error code 10000 in the parsed body gives the verification-code toast; any
                    // other code, or an empty message, gives the generic failure toast.
                    if (moYuErrorResponse.getCode() == 10000) {
                        AppToastUtils.showShortNegativeTipToast(context, "验证码错误，请返回重试");

                    } else {
                        AppToastUtils.showShortNegativeTipToast(context, "设置密码失败，请重试");

                    }
                }
                isLoadingFinish.set(true);
            }

            @Override
            public void onServerError(int code) {

                AppToastUtils.showShortNegativeTipToast(context, "设置密码失败，请重试");

                isLoadingFinish.set(true);
            }

            @Override
            public void onSuccess(Map<String, String> result) {

                // The raw token is stored with a prefix, so a returned token abc becomes Bearer
                // abc; account data is saved afterwards.
                AccountCenter.newInstance().token.set("Bearer " + result.get("token"));
                AccountCenter.putAccountInfo();
                //设置密码成功，进入设置资料
                TemplateUtils.startTemplate(context, SetUserInfoFragment.class, context.getString(R.string.set_user_info));
                // The next template is started before this activity finishes; the cast below
                // requires the context to be an Activity.
                isLoadingFinish.set(true);
                ((Activity) context).finish();
            }
        });

    }

    /**
     * Each text change replaces the stored value, so next checks the latest input received.
     */
    public ReplyCommand<String> onPasswordCommand = new ReplyCommand<>(s -> password = s);

    public ReplyCommand<String> onPasswordConfirmCommand = new ReplyCommand<>(s -> confirmPassword = s);

    //是否加载完成
    public ObservableField<Boolean> isLoadingFinish = new ObservableField<Boolean>(true);

}
