/*
 * Collects an invite code and applies for designer status through UserApi.applyDesignerByInvite.
 * When AccountCenter reports hasPhone(), it also collects a phone number and SMS code. Input
 * commands from the layout store each field as it changes, onSendCodeCommand requests an SMS code,
 * and the fragment's right button calls onBecomeDesigner. On success, the returned token and the
 * account type replace those in AccountCenter. Listeners are then told through Messenger, and the
 * host Activity is finished.
 */
package com.evlevia.moyu.view.fragment.becomedesignerbyinvite;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableField;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.BecomeDesignerResponse;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.utils.Helper;
import com.evlevia.moyu.view.fragment.becomedesignerintroduce.BecomeDesignerIntroduceFragment;
import com.evlevia.moyu.view.fragment.codelogin.CodeModel;
import com.evlevia.moyu.web.MoYuErrorResponse;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.TemplateUtils;

public class BecomeDesignerByInviteViewModel extends ViewModel {
    private Context context;
    /**
     * Label of the send-code button; it starts as the get_code string and is later handed to
     * Helper.timer together with isOverTime.
     */
    public ObservableField<String> codeText = new ObservableField<>();
    public ObservableField<Boolean> isOverTime = new ObservableField<>(true);
    public ObservableField<Integer> checkId = new ObservableField<>();
    private String inviteCode;
    private String phone;
    private String code;

    public BecomeDesignerByInviteViewModel(Context context){
        this.context = context;
        // Preselects the rbPaint option; onCheckCommand overwrites checkId when another is picked.
        checkId.set(R.id.rbPaint);
        codeText.set(context.getString(R.string.get_code));
    }
    public ReplyCommand<RadioGroupBindingAdapters.CheckedDataWrapper> onCheckCommand = new ReplyCommand<>(wrapper -> {
        checkId.set(wrapper.getCheckedId());
    });
    /**
     * Built as a raw ReplyCommand, so the argument arrives as Object and is cast.
     */
    public ReplyCommand<String> onCodeChangeCommand = new ReplyCommand((inviteCode) -> {
        this.inviteCode = (String)inviteCode;
    });
    public ReplyCommand<String> onPhoneInputCommand = new ReplyCommand<>(phone -> {
        this.phone = phone;
    });
    public ReplyCommand<String> onCodeInputCommand = new ReplyCommand<>(code -> {
        this.code = code;
    });
    public ReplyCommand onIntroduceClickCommand = new ReplyCommand(() -> {
        TemplateUtils.startTemplate(context, BecomeDesignerIntroduceFragment.class, "成为设计师");
    });
    public ReplyCommand onSendCodeCommand = new ReplyCommand(() -> onSendCode());

    /**
     * Helper.isMobileNO must accept phone before Long.valueOf turns it into the numeric form
     * CodeModel.sendCode takes.
     */
    private void onSendCode() {
        if(!Helper.isMobileNO(phone)){
            AppToastUtils.showShortNegativeTipToast(context, "手机号码不合法，请检查");
            return;
        }
        CodeModel codeModel = new CodeModel();
        codeModel.sendCode(context, Long.valueOf(phone), new OnResponseListener() {
            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "发送失败");
            }

            @Override
            public void onSuccess(Object result) {
                AppToastUtils.showShortPositiveTipToast(context, "发送成功");
                // Runs only after a successful send; both failure paths just toast and leave
                // codeText and isOverTime unchanged.
                Helper.timer(isOverTime, codeText);
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "发送失败");
            }
        });
    }

    public void onBecomeDesigner() {
        // Phone and code are validated only when hasPhone() is true, and the same condition
        // decides below whether they are sent or replaced by null. The invite code is required in
        // every case.
        if (!Helper.isMobileNO(phone) && AccountCenter.newInstance().hasPhone()) {
            AppToastUtils.showShortNegativeTipToast(context, "手机号码不合法，请检查");
            return;
        }
        if (TextUtils.isEmpty(code) && AccountCenter.newInstance().hasPhone()) {
            AppToastUtils.showShortNegativeTipToast(context, "验证码不能为空");
            return;
        }
        if (TextUtils.isEmpty(inviteCode)) {
            AppToastUtils.showShortNegativeTipToast(context, "邀请码不能为空");
            return;
        }
        // The designer type is fixed to graphicDesigner, both in the request and in the type
        // stored on success.
        UserApi.applyDesignerByInvite(context,
                inviteCode,
                AccountCenter.newInstance().hasPhone() ? phone : null,
                AccountCenter.newInstance().hasPhone() ? code : null,
                "graphicDesigner",
                new OnResponseListener<BecomeDesignerResponse>() {
                    @Override
                    public void onError(int code, String message) {
                        // An empty or null body gives a generic toast. Otherwise the body is
                        // parsed as a MoYuErrorResponse JSON and its message is shown, and any
                        // parse failure also falls back to the generic toast.
                        if ("".equals(message) || message == null) {
                            AppToastUtils.showShortNegativeTipToast(context, "验证失败，请重试");
                        } else {
                            try {
                                Gson gson = new Gson();
                                MoYuErrorResponse response;
                                response = gson.fromJson(message, new TypeToken<MoYuErrorResponse>(){}.getType());
                                AppToastUtils.showShortNegativeTipToast(context, response.getMessage());
                            } catch (Exception e) {
                                AppToastUtils.showShortNegativeTipToast(context, "验证失败，请重试");
                            }
                        }

                    }

                    @Override
                    public void onSuccess(BecomeDesignerResponse response) {
                        // The returned token replaces the stored one; the phone is written only if
                        // one was typed, whatever hasPhone() said.
                        AccountCenter.newInstance().setToken(response.getToken());
                        if (phone != null) {
                            AccountCenter.newInstance().phone.set(phone);
                        }
                        AccountCenter.newInstance().setType("graphicDesigner");
                        AppToastUtils.showShortPositiveTipToast(context, response.getMessage());
                        // Listeners are notified before the activity finishes; finishing needs
                        // context to be an Activity.
                        Messenger.getDefault().sendNoMsg("token.become.designer.success");
                        ((Activity)context).finish();
                    }

                    @Override
                    public void onServerError(int code) {
                        AppToastUtils.showShortNegativeTipToast(context, "验证错误，请重试");
                    }
                });
    }
}
