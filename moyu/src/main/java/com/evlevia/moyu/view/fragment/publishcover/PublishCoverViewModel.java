/*
 * Drives the cover step of publishing: CropClick opens the cropper on the first picked image at a
 * fixed aspect ratio, and publishFish runs the submission. Submission checks that a phone is
 * bound, stamps the chosen category from model onto fish, shows the loading dialog, uploads one
 * picture, then posts fish, each step starting only from the previous step's onSuccess. Every
 * failure path shows a toast and dismisses the dialog. Full success broadcasts refresh and close
 * messages, deletes the fish's local image files and finishes the activity.
 */
package com.evlevia.moyu.view.fragment.publishcover;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.FileEntity;
import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.entity.PublishFish;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.view.dialog.LoadingDialog;
import com.evlevia.moyu.view.dialog.TwoButtonDialog;
import com.evlevia.moyu.view.fragment.publish.PublishModel;
import com.evlevia.moyu.view.fragment.recommend.HomeListLayout;
import com.evlevia.moyu.view.fragment.setphone.SetPhoneFragment;
import com.evlevia.moyu.web.FishApi;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.TemplateUtils;
import com.lanlalin.common.widget.rv.msg.RefreshMsg;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.List;

public class PublishCoverViewModel extends ViewModel {
    public PublishFish fish;
    public HomeListLayout listLayout = new HomeListLayout();
    private Activity context;
    private LoadingDialog loadingDialog;
    private String firstUri;
    public PublishFishCategoryListModel model;

    public PublishCoverViewModel(Activity context, PublishFish fish, String firstUri) {
        this.context = context;
        this.fish = fish;
        this.firstUri = firstUri;
        // Category list shown on this page; publishFish reads the selected category from it when
        // posting.
        model = new PublishFishCategoryListModel(context, R.string.no_data);
        loadingDialog = new LoadingDialog(context);
    }

    public ReplyCommand onCropClick = new ReplyCommand(this::CropClick);

    private void CropClick() {
        if (firstUri != null) {
            CropImage.ActivityBuilder builder = CropImage.activity(Uri.parse(firstUri));
            builder.setGuidelines(CropImageView.Guidelines.ON_TOUCH);
            builder.setActivityTitle(" ");
            builder.setCropShape(CropImageView.CropShape.RECTANGLE);
            builder.setCropMenuCropButtonTitle("Done");
            builder.setAllowRotation(false);
            builder.setAllowFlipping(false);
            // Width to height is 100:55, so a crop 1000 pixels wide comes out 550 pixels tall.
            builder.setAspectRatio(100, 55);
            builder.setCropMenuCropButtonIcon(R.mipmap.ic_crop);
            builder.start(context);
        } else {
            AppToastUtils.showShortNegativeTipToast(context, "没有找到照片本地地址");
        }
    }

    private boolean checkPhone() {
        // A phone counts as bound when it is neither the placeholder string nor empty; otherwise a
        // dialog offers to open SetPhoneFragment and the caller stops publishing.
        if (!AccountCenter.newInstance().phone.get().equals("未绑定") && !AccountCenter.newInstance().phone.get().equals("")) {
            return true;
        } else {
            String content = "绑定手机号才能发帖哦~";
            new TwoButtonDialog(context)
                    .setDetailText(content)
                    .setRightButtonText("绑定手机")
                    .setListener(() -> {
                        TemplateUtils.startTemplate(context, SetPhoneFragment.class, "绑定手机");
                    })
                    .show();
            return false;
        }
    }

    public void publishFish(String filePath, FileEntity entity) {
        if (!checkPhone()) return;

        // Set before any upload so the posted fish carries the category; getSelectFishCategory
        // falls back to the first item, or an empty category, when none is checked.
        fish.setType(model.getSelectFishCategory().getKey());

        loadingDialog.show();

        // A non-null path means a crop succeeded: the compressed entity is uploaded if it holds a
        // file, otherwise the dialog closes and nothing is posted. With no crop, the fish's first
        // image becomes the cover.
        if (filePath != null) {
            if (entity.getFile() != null) {
                uploadFile(entity);
            } else {
                loadingDialog.dismiss();
            }

        } else {
            uploadFile(fish.getImagesEntity().get(0));
        }
    }

    private void uploadFile(FileEntity entity) {
        // The picture URLs must be on fish before uploadFish sends it, which is why the post is
        // chained from onSuccess. On failure a toast is shown and the dialog dismissed.
        new PublishModel().uploadPic(context, entity, true, new OnResponseListener<Project>() {
            @Override
            public void onSuccess(Project project) {
                // The returned URL becomes the picture and the icon URL becomes the share picture,
                // both read by uploadFish.
                fish.setPicUrl(project.getUrl());
                fish.setSharePicUrl(project.getIconUrl());
                uploadFish();
            }

            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "提交失败！");
                loadingDialog.dismiss();
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "提交失败！");
                loadingDialog.dismiss();
            }
        });
    }

    private void uploadFish() {
        FishApi.uploadFish(context, fish, new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                AppToastUtils.showShortPositiveTipToast(context, "提交成功！");
                // Tell the fish list to refresh and the publish page to close before this activity
                // finishes; the isFinishing check avoids finishing it twice.
                Messenger.getDefault().send(RefreshMsg.create(), "token.refresh.fish.page");
                Messenger.getDefault().sendNoMsg("token.close.publish.fish.page");
                loadingDialog.dismiss();
                // Runs only after a successful post, so the local images remain after a failed
                // attempt and can be uploaded again.
                deleteFile();
                if (!context.isFinishing()) context.finish();
            }

            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "提交失败！");
                loadingDialog.dismiss();
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "提交失败！");
                loadingDialog.dismiss();
            }
        });
    }

    private void deleteFile() {
        try {
            List<FileEntity> fileEntities = fish.getImagesEntity();

            // A null or empty list means nothing to delete; files already gone are skipped, and
            // any exception is only logged so it cannot interrupt the success handling that called
            // this.
            if (fileEntities == null || fileEntities.size() == 0) return;

            for (FileEntity entity : fileEntities) {
                File file = entity.getFile();
                if (file != null && file.exists()) {
                    if (file.delete()) {
                        Log.i("image---", "delete success");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
