/*
 * Lets the user pick male or female in a bound radio group and submits the choice through
 * UserApi.updateInformation. isMale is seeded from AccountCenter, updated by onCheckCommand as the
 * radio selection changes, and read by onSexChangeCommand when building the request. On success,
 * the sex returned by the server is stored and persisted, and the host Activity is finished.
 * Failures show a toast and restore isLoadingFinish.
 */
package com.evlevia.moyu.view.fragment.setsex;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableField;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.RegisterEntity;
import com.evlevia.moyu.entity.User;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.web.MoYuErrorResponse;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;

public class SetSexViewModel extends ViewModel {

    private Context context;
    public ObservableField<Boolean> isMale;
    public ObservableField<Boolean> isLoadingFinish = new ObservableField<>(true);

    public SetSexViewModel(Context context) {
        this.context = context;
        // Created as true, then overwritten from AccountCenter: a stored sex of 1 yields true, and
        // 2 or any other value yields false.
        isMale = new ObservableField<>(true);
        isMale.set(AccountCenter.newInstance().sex.get() == 1);
    }

    public ReplyCommand onSexChangeCommand = new ReplyCommand<>(this::onChangeSex);

    /**
     * Unwraps the checked radio button id from the wrapper and passes it to onCheck.
     */
    public ReplyCommand<RadioGroupBindingAdapters.CheckedDataWrapper> onCheckCommand = new ReplyCommand<>(stringCheckedDataWrapper -> onCheck(stringCheckedDataWrapper.getCheckedId()));

    private void onChangeSex() {
        isLoadingFinish.set(false);
        RegisterEntity entity = new RegisterEntity();
        // Maps the selection to the request value: true sends 1 and false sends 2.
        entity.setSex(isMale.get() ? 1 : 2);
        UserApi.updateInformation(context, entity, 0, new OnResponseListener<User>() {
            @Override
            public void onSuccess(User user) {
                // The stored sex comes from the server's User response, not from isMale.
                AccountCenter.newInstance().sex.set(user.getSex());
                AccountCenter.putAccountInfo();
                AppToastUtils.showShortPositiveTipToast(context, "修改性别成功");
                isLoadingFinish.set(true);
                ((Activity)context).finish();
            }

            @Override
            public void onError(int code, String message) {
                // A null or empty message gives the generic toast. Otherwise, code 10003 shows the
                // server's message and any other code shows the generic toast; isLoadingFinish is
                // restored either way.
                if ("".equals(message) || message == null) {
                    AppToastUtils.showShortNegativeTipToast(context, "修改性别失败，请重试");
                    isLoadingFinish.set(true);
                } else {
                    Gson gson = new Gson();
                    MoYuErrorResponse error = gson.fromJson(message, new TypeToken<MoYuErrorResponse>(){}.getType());
                    if (error.getCode() == 10003) {
                        AppToastUtils.showShortNegativeTipToast(context, error.getMessage());
                    } else {
                        AppToastUtils.showShortNegativeTipToast(context, "修改性别失败，请重试");
                    }
                    isLoadingFinish.set(true);
                }
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "修改性别失败，请重试");
                isLoadingFinish.set(true);
            }
        });
    }

    /**
     * Only the rbMale and rbFemale ids change isMale; any other id leaves the current choice as it
     * was.
     */
    private void onCheck(int checkedId) {
        switch (checkedId) {
            case R.id.rbMale:
                isMale.set(true);
                break;
            case R.id.rbFemale:
                isMale.set(false);
                break;
            default:
                break;
        }
    }
}
