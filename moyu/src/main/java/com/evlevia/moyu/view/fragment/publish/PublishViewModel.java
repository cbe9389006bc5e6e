/*
 * Backs the publish form: data-binding commands copy text input into one Project, a picker sets
 * its type, and clickCommit validates the input, uploads the fragment's selected files and then
 * submits the project. Observable fields drive the loading flag, the button text and the
 * image-count hint. The steps run in order: validation, then uploadFiles, then, on a non-empty URL
 * list, uploadProject, which finishes the hosting Activity on success. Each failure callback
 * resets the loading flag, the button text and the dialog so the form can be submitted again.
 */
package com.evlevia.moyu.view.fragment.publish;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableField;

import cn.qqtheme.framework.picker.OptionPicker;

import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.utils.Helper;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.view.dialog.LoadingDialog;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.messenger.Messenger;

import java.util.List;

public class PublishViewModel extends ViewModel {
    private Context context;
    private PublishFragment fragment;
    private LoadingDialog loadingDialog;

    /**
     * Used when the fragment has no arguments: isPublish is forced to true and the hint keeps its
     * three-to-nine default.
     */
    public PublishViewModel(Context context, PublishFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        project = new Project();
        loadingDialog = new LoadingDialog(context);
        isPublish.set(true);
    }

    /**
     * picCountText is set after the field initialisers run, so it replaces the default hint with
     * the one-to-nine wording whatever the value of isPublish.
     */
    public PublishViewModel(Context context, PublishFragment fragment, boolean isPublish) {
        this.context = context;
        this.fragment = fragment;
        project = new Project();
        loadingDialog = new LoadingDialog(context);
        this.isPublish.set(isPublish);
        picCountText.set("提交您的作品图片（1~9张）");
    }

    /**
     * A single mutable Project, filled piece by piece by the input commands and sent as it is; it
     * is never reset, so a retry resubmits the same instance.
     */
    private Project project;

    public ReplyCommand onCase1Click = new ReplyCommand(() -> {
        IntentUtil.startHtmlActivity(context, "预售项目范例", "http://static.publisher.example/activity/example/index.html", null, false);
    });

    public ReplyCommand onCase2Click = new ReplyCommand(() -> {
        IntentUtil.startHtmlActivity(context, "图片规范", "http://static.publisher.example/activity/example/index1.html", null, false);
    });

    public ReplyCommand onChooseType = new ReplyCommand(() -> {
        chooseType();
    });

    public ReplyCommand onCommitClick = new ReplyCommand(() -> {
        clickCommit();
    });

    /**
     * Each input command stores the raw text on every change; validation happens only in
     * clickCommit.
     */
    public ReplyCommand<String> onNameInput = new ReplyCommand<>((name) -> {
        project.setRealName(name);
    });

    public ReplyCommand<String> onPhoneInput = new ReplyCommand<>((phone) -> {
        project.setPhone(phone);
    });

    public ReplyCommand<String> onWeChatInput = new ReplyCommand<>((wechat) -> {
        project.setWeChat(wechat);
    });

    public ReplyCommand<String> onTitleInput = new ReplyCommand<>((title) -> {
        project.setTitle(title);
    });

    public ReplyCommand<String> onDescInput = new ReplyCommand<>((desc) -> {
        project.setDesc(desc);
    });

    public ReplyCommand onProtocolClick = new ReplyCommand(() -> {
        protocolClick();
    });

    public ObservableField<String> onChooseTypeText = new ObservableField<>("未选择");
    public ObservableField<Boolean> isLoading = new ObservableField<>(false);
    public ObservableField<String> uploadBtnText = new ObservableField<>("提交");
    public ObservableField<String> picCountText = new ObservableField<>("提交您的作品图片（3~9张）");
    /**
     * When false, the lower bound checked in clickCommit drops to one image.
     */
    public ObservableField<Boolean> isPublish = new ObservableField<>(true);//为true时作品图片不能少于3张

    private void protocolClick() {
        IntentUtil.startHtmlActivity(context, "投食项目发起协议", "http://static.publisher.example/works/activity/protocol/project.html", null, false);
    }

    /**
     * 选择类别
     */
    private void chooseType() {
        String[] typeArr = {"模玩", "宅品", "本子"};
        // The cast requires the context passed in to be an Activity, otherwise it throws
        // ClassCastException.
        OptionPicker picker = new OptionPicker((Activity) context, typeArr);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int position, String option) {
                onChooseTypeText.set(option);
                // Maps the picked index to the stored type code: 0 to "cartoon", 1 to "game", 2 to
                // "movie"; the shown label is set in every case.
                switch (position) {
                    case 0:
                        project.setType("cartoon");
                        break;
                    case 1:
                        project.setType("game");
                        break;
                    case 2:
                        project.setType("movie");
                        break;
                }
            }
        });
        picker.show();
    }

    private void onCheck() {

    }

    private void uploadProject() {
        // Called only after the image upload has set works and cover; both failure callbacks
        // restore the submit button and the loading state.
        new PublishModel().uploadProject(context, project, new OnResponseListener() {
            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "提交失败！");
                isLoading.set(false);
                uploadBtnText.set("提交");
                loadingDialog.dismiss();
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "提交失败！");
                isLoading.set(false);
                uploadBtnText.set("提交");
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(Object response) {
                AppToastUtils.showShortPositiveTipToast(context, "提交成功！");
                loadingDialog.dismiss();
                // Sends a message with no payload under this token through the default Messenger,
                // then closes the hosting Activity, which also ends this form.
                Messenger.getDefault().sendNoMsg("token.add.tag.result");
                ((Activity)context).finish();
                isLoading.set(false);
            }
        });
    }

    /**
     * Checks run in this order: name, phone present, phone format, WeChat, title; the first
     * failure shows a toast, clears isLoading and returns. An empty description gets default text
     * instead of failing.
     */
    public void clickCommit() {
        isLoading.set(true);
        if (project.getRealName() == null || project.getRealName().length() == 0) {
            AppToastUtils.showShortNegativeTipToast(context, "请输入姓名");
            isLoading.set(false);
            return;
        }
        if (project.getPhone() == null || project.getPhone().length() == 0) {
            AppToastUtils.showShortNegativeTipToast(context, "请输入手机号码");
            isLoading.set(false);
            return;
        }
        if (!Helper.isMobileNO(project.getPhone())) {
            AppToastUtils.showShortNegativeTipToast(context, "手机号码不合法，请检查");
            isLoading.set(false);
            return;
        }
        if (project.getWeChat() == null || project.getWeChat().length() == 0) {
            AppToastUtils.showShortNegativeTipToast(context, "请输入微信号");
            isLoading.set(false);
            return;
        }
        if (project.getTitle() == null || project.getTitle().length() == 0) {
            AppToastUtils.showShortNegativeTipToast(context, "请输入作品名称");
            isLoading.set(false);
            return;
        }
        if (project.getDesc() == null || project.getDesc().length() == 0) {
            project.setDesc("作者很懒，什么都没留下...");
        }
        // userId is read from AccountCenter at commit time, after the text checks but before the
        // image checks.
        project.setUserId(AccountCenter.newInstance().userId.get());
        // Image counts use the fragment's compressed files. For example, isPublish true with 2
        // files fails the three-image check, while isPublish false with 2 files goes on to upload.
        if (fragment.getSelectedFiles().size() == 0) {
            AppToastUtils.showShortNegativeTipToast(context, "请提交作品图片");
            isLoading.set(false);
            return;
        }
        if (fragment.getSelectedFiles().size() < 3 && isPublish.get()) {
            AppToastUtils.showShortNegativeTipToast(context, "作品图片不能少于3张");
            isLoading.set(false);
            return;
        }
        if (fragment.getSelectedFiles().size() < 1 && !isPublish.get()) {
            AppToastUtils.showShortNegativeTipToast(context, "作品图片不能少于1张");
            isLoading.set(false);
            return;
        }
        // From here the dialog stays up and isLoading stays true until one of the callbacks below
        // ends the request.
        loadingDialog.show();
        uploadBtnText.set("提交中...");

        new PublishModel().uploadFiles(context, fragment.getSelectedFiles(), new OnResponseListener<List<String>>() {

            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "提交出错，请确认后重试（请降低图片大小，或检测网络环境）");
                isLoading.set(false);
                uploadBtnText.set("提交");
                loadingDialog.dismiss();
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "提交出错，请确认后重试（请降低图片大小，或检测网络环境）");
                isLoading.set(false);
                uploadBtnText.set("提交");
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(List<String> response) {
                //图片上传成功，将上传的图片赋值到project.works
                if (response != null && response.size() > 0) {
                    project.setWorks(response);
                    project.setCoverPic(response.get(0));
                    uploadProject();
                } else {
                    AppToastUtils.showShortNegativeTipToast(context, "提交出错，请确认后重试（请降低图片大小，或检测网络环境）");
                    isLoading.set(false);
                    loadingDialog.dismiss();
                    uploadBtnText.set("提交");
                }
            }
        });
    }
}
