/*
 * Holds the form state for a self-made designer application and runs its submission. Input
 * commands copy the phone, verification code and introduction text into one Work object, and
 * onSendCode requests a code for that phone. onBecomeDesigner validates the form and the
 * fragment's selected files, then uploads the files through PublishModel. Only when that returns a
 * non-empty list of strings does it store them on the Work and post it with
 * UserApi.applyDesignerBySelf. Each failure path shows a toast, clears isLoading and dismisses the
 * loading dialog.
 */
package com.evlevia.moyu.view.fragment.becomedesignerbyself;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableField;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.BecomeDesignerResponse;
import com.evlevia.moyu.entity.Work;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.utils.Helper;
import com.evlevia.moyu.view.dialog.LoadingDialog;
import com.evlevia.moyu.view.fragment.applysuccess.ApplySuccessFragment;
import com.evlevia.moyu.view.fragment.becomedesignerintroduce.BecomeDesignerIntroduceFragment;
import com.evlevia.moyu.view.fragment.codelogin.CodeModel;
import com.evlevia.moyu.view.fragment.publish.PublishModel;
import com.evlevia.moyu.web.MoYuErrorResponse;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.SharedUtils;
import com.lanlalin.common.utils.TemplateUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class BecomeDesignerBySelfViewModel extends ViewModel {

    private Context context;
    private BecomeDesignerBySelfFragment fragment;
    /**
     * Filled in step by step by the input commands, then completed with user id and type in
     * onBecomeDesigner and with the uploaded file list just before posting.
     */
    private Work work = new Work();
    public ObservableField<Boolean> isLoading = new ObservableField<>(false);
    public ObservableField<Integer> checkId = new ObservableField<>();
    /**
     * Starts as the get_code string; after a successful send, this field and isOverTime are passed
     * to Helper.timer.
     */
    public ObservableField<String> codeText = new ObservableField<>();
    public ObservableField<Boolean> isOverTime = new ObservableField<>(true);
    private LoadingDialog loadingDialog;

    public BecomeDesignerBySelfViewModel(Context context, BecomeDesignerBySelfFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        // Preselects the rbPaint radio button; onCheckCommand overwrites checkId with whatever id
        // the radio group reports.
        checkId.set(R.id.rbPaint);
        codeText.set(context.getString(R.string.get_code));
        loadingDialog = new LoadingDialog(context);
    }

    public ReplyCommand<RadioGroupBindingAdapters.CheckedDataWrapper> onCheckCommand = new ReplyCommand<>(checkedDataWrapper -> checkId.set(checkedDataWrapper.getCheckedId()));


    public ReplyCommand<String> onPhoneInputCommand = new ReplyCommand<>(data -> work.setPhone(data));

    public ReplyCommand<String> onCodeInputCommand = new ReplyCommand<>(data -> work.setCode(data));

    public ReplyCommand<String> onDetailInputCommand = new ReplyCommand<>(data -> work.setContent(data));

    public ReplyCommand onIntroduceClickCommand = new ReplyCommand<>(() -> TemplateUtils.startTemplate(context, BecomeDesignerIntroduceFragment.class, "成为设计师"));
    public ReplyCommand onSendCodeCommand = new ReplyCommand<>(() -> onSendCode());


    private void onSendCode() {
        // The phone is parsed with Long.valueOf below, so it must pass isMobileNO here before any
        // request is made.
        if (!Helper.isMobileNO(work.getPhone())) {
            AppToastUtils.showShortNegativeTipToast(context, "手机号码不合法，请检查");
            return;
        }
        CodeModel codeModel = new CodeModel();
        codeModel.sendCode(context, Long.valueOf(work.getPhone()), new OnResponseListener() {
            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "发送失败");
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "发送失败");
            }

            @Override
            public void onSuccess(Object o) {
                AppToastUtils.showShortPositiveTipToast(context, "发送成功");
                // Only a successful send starts Helper.timer; failures leave isOverTime and
                // codeText unchanged.
                Helper.timer(isOverTime, codeText);
            }
        });
    }

    private void uploadWork() {
        UserApi.applyDesignerBySelf(context, work, new OnResponseListener<BecomeDesignerResponse>() {
            @Override
            public void onError(int code, String message) {
                // A non-empty message is parsed as a MoYuErrorResponse JSON body and its message
                // is shown. A parse failure, or a null or empty message, falls back to the generic
                // retry toast.
                if (!"".equals(message) && message != null) {
                    try {
                        Gson gson = new Gson();
                        MoYuErrorResponse errorResponse = gson.fromJson(message, new TypeToken<MoYuErrorResponse>() {
                        }.getType());
                        AppToastUtils.showShortNegativeTipToast(context, errorResponse.getMessage());
                    } catch (Exception e) {
                        AppToastUtils.showShortNegativeTipToast(context, "验证失败，请重试");
                    }
                    isLoading.set(false);
                    loadingDialog.dismiss();
                } else {
                    AppToastUtils.showShortNegativeTipToast(context, "验证失败，请重试");
                    isLoading.set(false);
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "提交失败");
                isLoading.set(false);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(BecomeDesignerResponse becomeDesignerResponse) {
                // The response token replaces the stored one. Then the phone typed in the form is
                // stored, but only if one was entered.
                AccountCenter.newInstance().setToken(becomeDesignerResponse.getToken());
                if (work.getPhone() != null) {
                    AccountCenter.newInstance().phone.set(work.getPhone());
                }
                // The success broadcast goes out after the new token and phone are stored in
                // AccountCenter, so subscribers see them.
                Messenger.getDefault().sendNoMsg("token.become.designer.success");
                AppToastUtils.showShortPositiveTipToast(context, "提交成功");
                isLoading.set(false);
                loadingDialog.dismiss();
                if (AccountCenter.newInstance().hasPhone()) {
                    AccountCenter.newInstance().phone.set(work.getPhone());
                }
                SharedUtils.putBoolean(context, "is.init.designer", true);
                TCAgent.onEvent(context, "click.become.DESIGNER.BY.MYSELF.SUBMIT.SUCCESS");
                // Opens ApplySuccessFragment and then finishes the host; the cast below requires
                // context to be an Activity.
                TemplateUtils.startTemplate(context, ApplySuccessFragment.class, "提交成功");
                ((Activity) context).finish();
            }
        });
    }


    public void onBecomeDesigner() {
        // isLoading is raised first, so every validation failure below must lower it again. The
        // loading dialog is shown only after all checks pass, which is why only the upload and
        // submit callbacks dismiss it.
        isLoading.set(true);
        // Phone and code are checked only when AccountCenter reports hasPhone(). For example, with
        // hasPhone() false and phone "12", both of the first two checks are skipped and validation
        // moves on to the introduction text.
        if (!Helper.isMobileNO(work.getPhone()) && AccountCenter.newInstance().hasPhone()) {
            AppToastUtils.showShortNegativeTipToast(context, "手机号码不合法，请检查");
            isLoading.set(false);
            return;
        }
        if (TextUtils.isEmpty(work.getCode()) && AccountCenter.newInstance().hasPhone()) {
            AppToastUtils.showShortNegativeTipToast(context, "验证码不能为空");
            isLoading.set(false);
            return;
        }
        // The introduction text and at least one selected file are required whether or not an
        // account phone exists.
        if (TextUtils.isEmpty(work.getContent())) {
            AppToastUtils.showShortNegativeTipToast(context, "自我介绍不能为空");
            isLoading.set(false);
            return;
        }
        if (fragment.getSelectedFiles().size() == 0) {
            AppToastUtils.showShortNegativeTipToast(context, "请提交作品图片");
            isLoading.set(false);
            return;
        }
        if (fragment.getSelectedFiles().size() < 1) {
            AppToastUtils.showShortNegativeTipToast(context, "最少提交1张图片");
            isLoading.set(false);
            return;
        }
        // The user id is read from AccountCenter at submit time, and the type is set to
        // graphicDesigner.
        work.setUserId(AccountCenter.newInstance().userId.get());
        work.setType("graphicDesigner");
        loadingDialog.show();
        TCAgent.onEvent(context, "CLICK.BECOME.DESIGNER.BY.MYSELF.SUBMIT");
        PublishModel publishModel = new PublishModel();
        // Files are uploaded first, and the application is posted only from this listener's
        // success path, so a failed upload never reaches UserApi.
        publishModel.uploadFiles(context, fragment.getSelectedFiles(), new OnResponseListener<List<String>>() {
            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "提交出错，请确认后重试（请降低图片大小，或检测网络环境）");
                isLoading.set(false);
                loadingDialog.dismiss();
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "提交出错，请确认后重试（请降低图片大小，或检测网络环境）");
                isLoading.set(false);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(List<String> strings) {
                // A null or empty result counts as a failure even though the upload call
                // succeeded, so the Work is never posted without image references.
                if (strings != null && strings.size() > 0) {
                    work.setWorks(strings);
                    uploadWork();
                } else {
                    AppToastUtils.showShortNegativeTipToast(context, "提交图片出错");
                    isLoading.set(false);
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
