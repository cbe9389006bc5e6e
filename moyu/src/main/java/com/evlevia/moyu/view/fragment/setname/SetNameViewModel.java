/*
 * Validates and submits a new nickname. The text command keeps the latest input in name, and the
 * confirm command checks it, sends it through UserApi.updateInformation and reports the result
 * with toasts. On success, the name returned by the server is written to AccountCenter and the
 * hosting activity is closed. isLoadingFinish is false while the request is pending and is set
 * back to true on every listener path.
 */
package com.evlevia.moyu.view.fragment.setname;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableField;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.RegisterEntity;
import com.evlevia.moyu.entity.User;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.utils.Helper;
import com.evlevia.moyu.web.MoYuErrorResponse;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;

/**
 * 修改昵称ViewModel
 */
public class SetNameViewModel extends ViewModel {

    private Context context;
    /**
     * Latest text from the input field; it stays null until the first change event.
     */
    private String name;

    public SetNameViewModel(Context context) {
        this.context = context;
    }

    //昵称栏
    public ReplyCommand<String> onTextChangeCommand = new ReplyCommand<>(s -> name = s);

    //确定修改
    public ReplyCommand onNameChangeCommand = new ReplyCommand(() -> onChangeName());

    //修改昵称
    private void onChangeName() {

        // Input that is null or empty is rejected before any request is made.
        if (name == null || name.isEmpty()){
            AppToastUtils.showShortNegativeTipToast(context, "昵称为空~");
            return;
        }
        // The limit applies to the value Helper.countString returns, so an input counting 17 is
        // refused while one counting 16 passes.
        if (Helper.countString(name) > 16){
            AppToastUtils.showShortNegativeTipToast(context,"昵称不能超过8个字哦~");
            return;
        }
        RegisterEntity registerEntity = new RegisterEntity();
        registerEntity.setName(name);
        // The screen is marked pending just before the request; each callback branch below
        // restores true.
        isLoadingFinish.set(false);
        UserApi.updateInformation(context, registerEntity, 1, new OnResponseListener<User>() {
            @Override
            public void onError(int code, String message) {

                // Code 110 gets the app's generic wrong string; any other code falls through to
                // inspect the message body.
                if (code == 110){
                    AppToastUtils.showLongNegativeTipToast(context, context.getString(R.string.wrong));
                }else {
                    if ("".equals(message) || message == null){
                        AppToastUtils.showShortNegativeTipToast(context, "修改昵称失败，请重试");
                    }else {
                        // A non-empty message is parsed as a MoYuErrorResponse JSON body; only its
                        // code 10003 produces the name-exists toast, and every other code gets the
                        // retry toast.
                        MoYuErrorResponse moYuErrorResponse = new Gson().fromJson(message, new TypeToken<MoYuErrorResponse>() {
                        }.getType());
                        if (moYuErrorResponse.getCode() == 10003) {
                            AppToastUtils.showShortNegativeTipToast(context, "昵称已存在");
                        } else {
                            AppToastUtils.showShortNegativeTipToast(context, "修改昵称失败，请重试");
                        }
                    }
                }
                isLoadingFinish.set(true);

            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "修改昵称失败，请重试");
                isLoadingFinish.set(true);

            }

            @Override
            public void onSuccess(User user) {
                // Stores the name the server returned rather than the local input, then saves the
                // account data.
                AccountCenter.newInstance().name.set(user.getName());
                AccountCenter.putAccountInfo();
                AppToastUtils.showShortPositiveTipToast(context,"修改昵称成功");
                // Loading is cleared before the activity finishes; the cast below requires the
                // context to be an Activity.
                isLoadingFinish.set(true);
                ((Activity) context).finish();
            }
        });
    }

    /**
     * Starts as true, so the form is idle until a request begins.
     */
    public ObservableField<Boolean> isLoadingFinish = new ObservableField<Boolean>(true);

}
