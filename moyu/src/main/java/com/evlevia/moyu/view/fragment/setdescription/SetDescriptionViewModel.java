/*
 * Edits the signed-in account's description. A text-change command records the typed text and its
 * length for display, and a second command sends the text through UserApi.updateInformation. While
 * the request runs, isLoadingFinish is false, and each callback sets it back to true. On success
 * the returned description is written into AccountCenter and persisted, and the hosting activity
 * is closed.
 */
package com.evlevia.moyu.view.fragment.setdescription;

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
import com.evlevia.moyu.web.MoYuErrorResponse;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;

public class SetDescriptionViewModel extends ViewModel {

     /**
      * Character count shown as a string. For example, typing "hello" sets it to "5".
      */
     public ObservableField<String> currentNum = new ObservableField<>("0");
     public ReplyCommand<String> onTextChangeCommand = new ReplyCommand<>(s -> {
         description = s;
         currentNum.set(String.valueOf(s.length()));
     });
     /**
      * Submits the current description when invoked, whatever its name suggests.
      */
     public ReplyCommand onNameChangeCommand = new ReplyCommand(() ->{
         onChangeDescription();
     });

     public ObservableField<Boolean> isLoadingFinish = new ObservableField<>(true);
     private Context context;
     /**
      * Set only by onTextChangeCommand, so it holds the last text typed on this screen.
      */
     private String description;

     public SetDescriptionViewModel(Context context) {
          this.context = context;
          // Seeds the counter from the stored description so the count matches it before any edit.
          // A null or empty value leaves the count at "0".
          if (AccountCenter.newInstance().description.get() != null && !"".equals(AccountCenter.newInstance().description.get())){
               currentNum.set(String.valueOf(AccountCenter.newInstance().description.get().length()));
          }
     }

     private void onChangeDescription() {


          RegisterEntity registerEntity = new RegisterEntity();
          // Only the description is set on the request entity.
          registerEntity.setDescription(description);


          // Marks the request as in flight. Each callback below restores it to true.
          isLoadingFinish.set(false);

          UserApi.updateInformation(context, registerEntity, 2, new OnResponseListener<User>() {
               @Override
               public void onError(int code, String message) {
                    isLoadingFinish.set(true);
                    // Code 110 is checked first and shows the R.string.wrong toast without reading
                    // the message.
                    if (code == 110){
                         AppToastUtils.showLongNegativeTipToast(context, context.getString(R.string.wrong));
                         return;
                    }
                    if ("".equals(message) || message == null) {
                         AppToastUtils.showShortNegativeTipToast(context, "修改个人简介失败，请重试");
                         return;
                    }
                    // Otherwise the message is parsed as a JSON MoYuErrorResponse. Code 10003
                    // shows the server's own text, and any other code shows the fixed failure
                    // toast.
                    MoYuErrorResponse moYuErrorResponse = new Gson().fromJson(message, new TypeToken<MoYuErrorResponse>() {
                    }.getType());
                    if (moYuErrorResponse.getCode() == 10003) {
                         AppToastUtils.showShortNegativeTipToast(context, moYuErrorResponse.getMessage());
                    } else {
                         AppToastUtils.showShortNegativeTipToast(context, "修改个人简介失败，请重试");
                    }
                    isLoadingFinish.set(true);
               }

               @Override
               public void onServerError(int code) {
                    // Server errors carry no message to parse, so they always show the fixed
                    // failure toast.
                    AppToastUtils.showShortNegativeTipToast(context, "修改个人简介失败，请重试");
                    isLoadingFinish.set(true);
               }

               @Override
               public void onSuccess(User user) {
                    // Stores the description returned by the server, not the typed one, and
                    // persists the account info before the activity closes.
                    AccountCenter.newInstance().description.set(user.getDescription());
                    AccountCenter.putAccountInfo();
                    AppToastUtils.showShortPositiveTipToast(context, "修改个人简介成功");
                    isLoadingFinish.set(true);
                    ((Activity) context).finish();
               }
          });

     }
}
