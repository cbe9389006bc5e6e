/*
 * Records the QQ text typed into a bound field and, when the change command fires, sends it to the
 * server through UserApi.updateInformation. On success, the QQ returned by the server is written
 * into AccountCenter and persisted, and the host Activity is finished. Every failure path shows a
 * toast and sets isLoadingFinish back to true.
 */
package com.evlevia.moyu.view.fragment.setqq;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableField;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.RegisterEntity;
import com.evlevia.moyu.entity.User;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.web.MoYuErrorResponse;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;

public class SetQqViewModel extends ViewModel {


    private Context context;
    /**
     * Only stores the latest text. Until the first text event, qq is null, and a null QQ is what
     * gets placed in the entity.
     */
    public ReplyCommand<String> onTextChangeCommand = new ReplyCommand<>(s -> qq = s);
    public ReplyCommand onQqChangeCommand = new ReplyCommand<>(this::onChangeQq);
    private String qq;
    /**
     * True while idle; false from the start of the update request until a callback runs.
     */
    public ObservableField<Boolean> isLoadingFinish = new ObservableField<>(true);

    public SetQqViewModel(Context context) {
        this.context = context;
    }


    private void onChangeQq() {
        RegisterEntity entity = new RegisterEntity();
        entity.setQq(qq);
        isLoadingFinish.set(false);
        UserApi.updateInformation(context, entity, 0, new OnResponseListener<User>() {
            @Override
            public void onSuccess(User result) {
                // The stored QQ comes from the server's User response, not from the local qq
                // field.
                AccountCenter.newInstance().qq.set(result.getQq());
                AccountCenter.putAccountInfo();
                AppToastUtils.showShortPositiveTipToast(context, "修改QQ成功");
                isLoadingFinish.set(true);
                ((Activity) context).finish();
            }

            @Override
            public void onError(int code, String message) {

                // The "".equals check comes before the null test, so a null message does not throw
                // here.
                if ("".equals(message) || message == null) {
                    AppToastUtils.showShortNegativeTipToast(context, "修改QQ失败，请重试");
                    isLoadingFinish.set(true);
                } else {
                    Gson gson = new Gson();
                    // Code 10003 shows the server's own message, and any other code shows the
                    // generic retry toast.
                    MoYuErrorResponse error = gson.fromJson(message, new TypeToken<MoYuErrorResponse>() {}.getType());
                    if (error.getCode() == 10003) {
                        AppToastUtils.showShortNegativeTipToast(context, error.getMessage());
                    } else {
                        AppToastUtils.showShortNegativeTipToast(context, "修改QQ失败，请重试");
                    }
                    isLoadingFinish.set(true);
                }
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "修改QQ失败，请重试");
                isLoadingFinish.set(true);
            }
        });
    }
}
