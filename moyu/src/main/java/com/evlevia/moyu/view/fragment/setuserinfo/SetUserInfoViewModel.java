/*
 * Drives the profile form shown after sign-up: bound commands fill a RegisterEntity with nickname
 * and sex, setUserInfo validates it and submits it through SetUserInfoModel, and a successful
 * reply updates the stored account and moves on to the main screen. A second path uploads the
 * cropped avatar that the fragment has stored. isLoadingFinish is false only while the submission
 * request is in flight.
 */
package com.evlevia.moyu.view.fragment.setuserinfo;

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
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.utils.JPushHelper;
import com.evlevia.moyu.web.MoYuErrorResponse;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.utils.SharedUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SetUserInfoViewModel extends ViewModel {

    private RegisterEntity entity;
    /**
     * 0 means no sex picked yet; onCheck sets 1 for the male button and 2 for the female one, and
     * setUserInfo refuses to submit while it is 0.
     */
    private int sex = 0;
    private Context context;

    public ObservableField<Boolean> isLoadingFinish = new ObservableField<>(true);

    public ObservableField<String> thirdPartUserName = new ObservableField<>("");
    public ObservableField<String> thirdPartPicUrl = new ObservableField<>("");

    private SetUserInfoFragment fragment;

    public ReplyCommand onFinishClick = new ReplyCommand(this::setUserInfo);
    public ReplyCommand onUploadPic = new ReplyCommand(() -> fragment.uploadIconClick());
    /**
     * Nickname edits write straight into entity, so setUserInfo always checks the latest text.
     */
    public ReplyCommand<String> onNickNameCommand = new ReplyCommand<>((String nickname) -> {
        entity.setName(nickname);
    });
    public ReplyCommand<RadioGroupBindingAdapters.CheckedDataWrapper> onCheckCommand = new ReplyCommand<>(wrapper -> onCheck(wrapper.getCheckedId()));
    public ReplyCommand onProtocolClick = new ReplyCommand(() -> {
        IntentUtil.startHtmlActivity(context,
                "用户协议",
                "http://203.0.113.1/yonghuhttp://203.0.113.1/yonghuxieyi.html?companyname=ExampleCompanyA.html?companyname=ExampleCompanyB",
                null, false);
    });

    public SetUserInfoViewModel(Context context, SetUserInfoFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        entity = new RegisterEntity();
    }

    /**
     * Prefills from third-party data: name and picture go both into a fresh entity for submission
     * and into the observable fields shown by the form; the passed entity itself is not kept.
     */
    public SetUserInfoViewModel(Context context, SetUserInfoFragment fragment, RegisterEntity registerEntity) {
        this.context = context;
        this.fragment = fragment;
        entity = new RegisterEntity();
        entity.setName(registerEntity.getName());
        thirdPartUserName.set(registerEntity.getName());
        entity.setPic(registerEntity.getPic());
        thirdPartPicUrl.set(registerEntity.getPic());
    }

    private void onCheck(int id) {
        // Any id other than the two radio buttons leaves the previous choice unchanged.
        switch (id) {
            case R.id.rbMale:
                entity.setSex(1);
                sex = 1;
                break;
            case R.id.rbFemale:
                entity.setSex(2);
                sex = 2;
                break;
        }

    }

    /**
     * 设置个人资料
     */
    private void setUserInfo() {
        // Checks run in order and stop at the first failure: null or empty name,
        // Helper.countString above 16, any space character, then no sex picked; each shows its own
        // toast.
        if (!(entity.getName() == null || "".equals(entity.getName()))) {

            if (Helper.countString(entity.getName()) > 16) {
                AppToastUtils.showShortNegativeTipToast(context, "昵称不能超过8个字哦~");
                return;
            }

            if (entity.getName().contains(" ")) {
                AppToastUtils.showShortNegativeTipToast(context, "昵称不能存在空格哦~");
                return;
            }

            if (sex == 0) {
                AppToastUtils.showShortNegativeTipToast(context, "请选择性别");
                return;
            }

            isLoadingFinish.set(false);

            new SetUserInfoModel().setUserInfo(context, entity, new OnResponseListener<User>() {
                @Override
                public void onError(int code, String message) {
                    // Code 110 gets the R.string.wrong toast; other errors parse message as a
                    // MoYuErrorResponse, where code 10003 shows a nickname-taken toast and
                    // anything else a generic failure.
                    if (code == 110) {
                        AppToastUtils.showLongNegativeTipToast(context, context.getString(R.string.wrong));
                    } else {
                        if (!"".equals(message) && message != null) {
                            MoYuErrorResponse response = new Gson().fromJson(message, new TypeToken<MoYuErrorResponse>() {
                            }.getType());
                            if (response.getCode() == 10003) {
                                AppToastUtils.showShortNegativeTipToast(context, "昵称已存在");
                            } else {
                                AppToastUtils.showShortNegativeTipToast(context, "注册失败，请重试");
                            }
                        } else {
                            AppToastUtils.showShortNegativeTipToast(context, "注册失败，请重试");
                        }
                    }
                    // Each callback path resets the loading flag so the form can be submitted
                    // again.
                    isLoadingFinish.set(true);

                }

                @Override
                public void onServerError(int code) {
                    AppToastUtils.showShortNegativeTipToast(context, "注册失败，请重试");
                    isLoadingFinish.set(true);

                }

                @Override
                public void onSuccess(User user) {
                    // Any "Bearer " text in the stored token is removed before the user is saved,
                    // e.g. "Bearer abc" becomes "abc".
                    user.setToken(AccountCenter.newInstance().token.get().replace("Bearer ", ""));
                    AccountCenter.updateAccount(user);
                    AppToastUtils.showShortPositiveTipToast(context, "注册成功");
                    TCAgent.onEvent(context, "REGISTER.SUCCESS");
                    isLoadingFinish.set(true);
                    SharedUtils.putBoolean(context, "is.new.user", false);
                    SharedUtils.putBoolean(context, "is.show.follow.all", true);
                    IntentUtil.startMainActivity(context, true, false);
                    // The push alias is the account's userId as a string, read after updateAccount
                    // has stored the new user.
                    JPushHelper.newInstance().bindJPushAlisa(String.valueOf(AccountCenter.newInstance().userId.get()));
                    // The current activity is finished 500 ms later on the main thread, after the
                    // main activity has been started; context must be an Activity for the cast.
                    Observable.just(context)
                            .subscribeOn(Schedulers.newThread())
                            .delay(500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(target -> {
                                ((Activity) target).finish();
                            });
                }
            });


        } else {
            AppToastUtils.showShortNegativeTipToast(context, "昵称不能为空");

        }
    }


    /*更新头像*/
    void updateUserIcon() {

        // No crop key means nothing to upload, so the call is skipped.
        if (fragment.tmpKey == null) return;

        new SetUserInfoModel().uploadIcon(context, fragment.getTmpDir(), fragment.getTmpKey(), new OnResponseListener<User>() {
            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "头像上传失败");
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "头像上传失败");
            }

            @Override
            public void onSuccess(User user) {
                // On success the new picture is stored in AccountCenter and persisted with
                // putAccountInfo; failures only show a toast and leave the account unchanged.
                AccountCenter.newInstance().pic.set(user.getPic());

                AccountCenter.putAccountInfo();

                AppToastUtils.showShortPositiveTipToast(context, "头像上传成功");

            }
        });

    }

}
