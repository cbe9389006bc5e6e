/*
 * Backs the change-password form. Three text commands copy each field into a ChangePasswordEntity
 * as it changes, and the finish command validates that entity and submits it. Validation checks
 * the old password, then the new one, then the confirmation, and stops at the first failure with a
 * toast. While the request is in flight isLoadingFinish is false, and every callback sets it back
 * to true.
 */
package com.evlevia.moyu.view.fragment.changepassword;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableField;

import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.ChangePasswordEntity;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;

public class ChangePasswordViewModel extends ViewModel {

    private ChangePasswordEntity entity;
    private Context context;

    public ObservableField<Boolean> isLoadingFinish = new ObservableField<>(true);



    /**
     * Each command overwrites its stored field, so the entity holds the latest text. Fields that
     * are never edited stay null and fail validation.
     */
    public ReplyCommand<String> onOldPasswordCommand = new ReplyCommand<>((text) -> {
        entity.setOldPassword(text);
    });

    public ReplyCommand<String> onNewPasswordCommand = new ReplyCommand<>((text) -> {
        entity.setNewPassword(text);
    });

    public ReplyCommand<String> onConfirmPasswordCommand = new ReplyCommand<>((text) -> {
        entity.setConfirmPassword(text);
    });

    public ReplyCommand onClickFinish = new ReplyCommand(() -> {
        changePassword();
    });

    public ChangePasswordViewModel(Context context) {
        this.context = context;
        entity = new ChangePasswordEntity();
    }

    private void changePassword() {

        // The old password is required. A null value or one outside 6 to 20 characters
        // is rejected: for example, 5 characters fails and 20 passes.
        if (entity.getOldPassword() == null || entity.getOldPassword().length() < 6 || entity.getOldPassword().length() > 20) {
            AppToastUtils.showShortNegativeTipToast(context, "请输入6~20位原密码");
            return;
        }
        // The new password follows the same 6 to 20 rule as the old one; a 21-character value is
        // rejected.
        if (entity.getNewPassword() == null || entity.getNewPassword().length() < 6 || entity.getNewPassword().length()>20) {
            AppToastUtils.showShortNegativeTipToast(context, "请输入6~20位新密码");
            return;
        }
        // This check must stay after the previous one, which guarantees the new password is
        // non-null before equals is called. A null confirmation is rejected.
        if (entity.getConfirmPassword() == null || ! entity.getNewPassword().equals(entity.getConfirmPassword())) {
            AppToastUtils.showShortNegativeTipToast(context, "两次密码输入不一致");
            return;
        }

        // The flag is cleared only after every check passes, so a rejected form never leaves it
        // false.
        isLoadingFinish.set(false);
        // The phone number comes from the shared account rather than the form, so it is filled in
        // just before sending.
        entity.setPhone(AccountCenter.newInstance().phone.get());

        UserApi.changePassword(context, entity, new OnResponseListener() {
            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "修改密码失败");
                isLoadingFinish.set(true);
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "修改密码失败");
                isLoadingFinish.set(true);
            }

            // On success the context is cast to Activity and finished, so this view model needs an
            // Activity context; the screen closes before the flag is reset.
            @Override
            public void onSuccess(Object o) {
                AppToastUtils.showShortPositiveTipToast(context, "修改密码成功");
                ((Activity)context).finish();
                isLoadingFinish.set(true);
            }
        });

    }

}
