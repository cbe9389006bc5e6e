/*
 * Sends an edited WeChat handle to the server and shows the outcome. Text-change events keep the
 * latest input in weChat, and the submit command wraps it in a RegisterEntity and calls
 * UserApi.updateInformation. isLoadingFinish is false while the request runs, and every callback
 * path sets it back to true. On success the account's weChat value is updated and saved, and the
 * hosting Activity is closed.
 */
package com.evlevia.moyu.view.fragment.setwechat;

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

public class SetWeChatViewModel extends ViewModel{
    /**
     * Holds the latest text from onTextChangeCommand. It stays null until the first text event, so
     * a submit made before typing sends null.
     */
    private String weChat;
    public ReplyCommand<String> onTextChangeCommand=new ReplyCommand<>(weChat -> {
        this.weChat = weChat;
    });
    public ReplyCommand onNameChangeCommand=new ReplyCommand<>(this::onChangeWeChat);
    private Context context;
    public ObservableField<Boolean> isLoadingFinish=new ObservableField<>(true);

    public SetWeChatViewModel(Context context){
        this.context=context;
    }


    private void onChangeWeChat(){
        RegisterEntity registerEntity=new RegisterEntity();
        registerEntity.setWechat(weChat);
        isLoadingFinish.set(false);
        UserApi.updateInformation(context, registerEntity,0,new OnResponseListener<User>() {
            @Override
            public void onError(int code, String message) {
                // Only a non-null, non-empty message is parsed as a MoYuErrorResponse. A parsed
                // code of 10003 shows the server's own message; any other code, or an empty
                // message, shows the fixed failure text.
                if (!"".equals(message)&&message!=null) {
                    MoYuErrorResponse moYuErrorResponse = new Gson().fromJson(message, new TypeToken<MoYuErrorResponse>() {
                    }.getType());
                    if (moYuErrorResponse.getCode()==10003){

                        AppToastUtils.showShortNegativeTipToast(context, moYuErrorResponse.getMessage());
                    }else{
                        AppToastUtils.showShortNegativeTipToast(context, "修改微信失败，请重试");
                    }
                    isLoadingFinish.set(true);
                }else{
                    AppToastUtils.showShortNegativeTipToast(context, "修改微信失败，请重试");
                    isLoadingFinish.set(true);
                }
            }

            @Override
            public void onServerError(int statusCode) {
                AppToastUtils.showShortNegativeTipToast(context, "修改微信失败，请重试");
                isLoadingFinish.set(true);
            }

            @Override
            public void onSuccess(User user) {
                // The shared value is set before putAccountInfo so the saved account includes it.
                // The finish call that follows needs the context to be an Activity.
                AccountCenter.newInstance().weChat.set(user.getWechat());
                AccountCenter.putAccountInfo();
                AppToastUtils.showShortPositiveTipToast(context,"修改微信成功");
                isLoadingFinish.set(true);
                ((Activity)context).finish();
            }
        });
    }
}
