/*
 * Collects three ID photos (front, back, holding), uploads each one as soon as the picker returns
 * it, and then submits the name, card number and token from the launching intent together with the
 * three upload paths. Each image click opens the crop picker with its own request code.
 * onActivityResult hands that code to handleImageResult, which decodes the bitmap, uploads it and,
 * on success, stores the returned path and shows a rounded preview in the matching view.
 * updateSubmitState enables the submit button only when all three paths are set. submit calls the
 * certification protocol under a loading dialog; on success it opens the success page with the
 * people-auth source, posts an event and closes.
 */
package com.zaltatro.fanxing.modul.auth.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.common.utils.ImageUtils;
import com.zaltatro.fanxing.core.common.utils.TakingUserImageUtil;
import com.zaltatro.fanxing.core.modul.user.helper.PhotoUploader;
import com.zaltatro.fanxing.core.protocol.realname.CertificationApplyProtocol;
import com.zaltatro.fanxing.shortvideo.event.ZmAuthEvent;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;

import de.greenrobot.event.EventBus;

/**
 * The activity is its own click listener for the three image views and the submit button.
 */
public class PeopleAuthActivity extends BaseUIActivity implements View.OnClickListener{

    /**
     * Keys for the intent extras that onCreate reads.
     */
    public static final String CARD_NO = "cardNo";
    public static final String NAME = "name";
    public static final String TOKEN = "token";

    /**
     * Request codes for the photo picker; they come back as requestCode and select which image
     * view and path field an upload fills.
     */
    public static final int REQUEST_PHOTO_FRONT = 0;
    public static final int REQUEST_PHOTO_BACK = 1;
    public static final int REQUEST_PHOTO_HOLDING = 16;

    private ImageView frontImageView;
    private ImageView backImageView;
    private ImageView holdingImageView;
    private TextView submitView;
    /**
     * Paths from the uploader's success callback; an empty or null value means that photo is still
     * missing.
     */
    private String frontPath;
    private String backPath;
    private String holdingPath;
    /**
     * Created on the first showProgress(true) and reused after that.
     */
    private Dialog progressDialog;

    private String name;
    private String cardNo;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDisplayHomeAsUpEnabled(true);
        setContentView(AppResources.LayoutRes2.fx_people_auth_activity);
        initViews();

        name = getIntent().getStringExtra(NAME);
        cardNo = getIntent().getStringExtra(CARD_NO);
        token = getIntent().getStringExtra(TOKEN);
    }

    private void initViews() {
        setTitle("上传证件");
        frontImageView = (ImageView) findView(AppResources.IdRes2.fx_people_auth_idcard_front);
        backImageView = (ImageView) findView(AppResources.IdRes2.fx_people_auth_idcard_back);
        holdingImageView = (ImageView) findView(AppResources.IdRes2.fx_people_auth_idcard_p);
        submitView = (TextView) findView(AppResources.IdRes2.fx_people_auth_sure);
        // The button stays disabled until updateSubmitState finds all three paths set.
        submitView.setEnabled(false);

        frontImageView.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        holdingImageView.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One set of crop options serves all three photos; it is built on every click, including
        // clicks on submit.
        TakingUserImageUtil.CropOptions cropOptions = TakingUserImageUtil.userAvatarCropOptions(this);
        int i = v.getId();
        if (i == AppResources.IdRes2.fx_people_auth_idcard_front) {
            PageRouter.openPhotoSelectWithCrop(this, REQUEST_PHOTO_FRONT, false, cropOptions);

        } else if (i == AppResources.IdRes2.fx_people_auth_idcard_back) {
            PageRouter.openPhotoSelectWithCrop(this, REQUEST_PHOTO_BACK, false, cropOptions);

        } else if (i == AppResources.IdRes2.fx_people_auth_idcard_p) {
            PageRouter.openPhotoSelectWithCrop(this, REQUEST_PHOTO_HOLDING, false, cropOptions);

        } else if (i == AppResources.IdRes2.fx_people_auth_sure) {
            submit();
        }
    }

    private void submit(){
        showProgress(true);
        CertificationApplyProtocol protocol = new CertificationApplyProtocol(this);
        // The three paths can only be non-empty here, because the button is enabled only after all
        // three uploads succeed.
        protocol.submitCertification(name, cardNo, token, frontPath, backPath, holdingPath, new CertificationApplyProtocol.ApplyCallback() {
            @Override
            public void onResult(int code, String msg, boolean isOk) {
                // If the page is already closing when the response arrives, all UI work is
                // skipped, including hiding the dialog.
                if(!isFinishing()) {
                    showProgress(false);
                    // Only code 0 with isOk true leaves the page; code 0 with isOk false shows msg
                    // as a toast.
                    if (code == 0) {
                        if (isOk) {
                            // 跳转到人工审核页
                            PageRouter.openAuthReportSuccess(getActivity(), msg, true, AuthReportSuccessActivity.FROM_PEOPLE_AUTH);
                            // Posted with the value 3 after the success page opens and before this
                            // page finishes.
                            EventBus.getDefault().post(new ZmAuthEvent(3));
                            finish();
                        } else {
                            CustomToast.makeToast(getApplicationContext(), msg);
                        }
                    } else if(code == 10002 || code == 10003) {
                        // For codes 10002 and 10003, msg appears in a confirm dialog instead of a
                        // toast, so it stays until the user dismisses it.
                        DialogUtils.showConfirmDialog(getActivity(), "提示", msg, "确定", null, null);
                    } else {
                        CustomToast.makeToast(getApplicationContext(), msg);
                    }
                }
            }

            @Override
            public void onResult(Integer errorCode, String message, String errorTYpe) {
                // In this second callback form, the error details are not shown; the user always
                // sees a fixed failure toast.
                showProgress(false);
                CustomToast.makeToast(getApplicationContext(), "提交失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 17 is handled; any other result, including a cancelled picker, is
        // ignored.
        if (resultCode == 17) {
            handleImageResult(requestCode, data);
        }
    }

    private void handleImageResult(final int requestCode, Intent data) {
        if (data != null) {
            String action = data.getAction();
            // Declared final so the upload callback can draw the same bitmap as the preview.
            final Bitmap newImg;

            Bitmap bm = null;
            // The action inline-data means the bitmap arrives in the data extra; any other action
            // is parsed as a content Uri and loaded through the content resolver.
            if (!TextUtils.isEmpty(action) && "inline-data".equals(action)) {
                bm = (Bitmap) data.getExtras().get("data");
                newImg = bm;

            } else {
                try {
                    Uri uri = Uri.parse(action);
                    bm = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);

                } catch (Exception e) {
                    // If loading fails, bm stays null and only the exception message is logged.
                    FanxingLogger.logError(e.getMessage());
                }

                newImg = bm;
            }

            PhotoUploader uploadHelper = new PhotoUploader(this);
            // requestCode is captured here so the callback knows which slot to fill, even though
            // several uploads can be pending.
            uploadHelper.upload("fxuseralbum", newImg, true, true, new PhotoUploader.UploadCallback() {
                @Override
                public void onUploadSuccess(String name, String absPath, long fileSize) {
                    // An empty path counts as no result, so nothing is stored and the submit state
                    // is not rechecked.
                    if(TextUtils.isEmpty(absPath)) return;
                    switch (requestCode) {
                        case REQUEST_PHOTO_FRONT:
                            frontImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            // The corner radius is 5 dp converted to pixels, for example 15 px at
                            // a density of 3.
                            frontImageView.setImageBitmap(ImageUtils.toRoundCorner(newImg, DisplayUtils.dip2px(getApplicationContext(), 5F)));
                            frontPath = absPath;
                            break;
                        case REQUEST_PHOTO_BACK:
                            backImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            backImageView.setImageBitmap(ImageUtils.toRoundCorner(newImg, DisplayUtils.dip2px(getApplicationContext(), 5F)));
                            backPath = absPath;
                            break;
                        case REQUEST_PHOTO_HOLDING:
                            holdingImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            holdingImageView.setImageBitmap(ImageUtils.toRoundCorner(newImg, DisplayUtils.dip2px(getApplicationContext(), 5F)));
                            holdingPath = absPath;
                            break;
                        // An unknown request code fills no slot but still reaches
                        // updateSubmitState.
                        default:
                            break;
                    }

                    updateSubmitState();
                }

                @Override
                public void onUploadFail(Integer errorCode, String errorMessage) {
                    // The slot keeps its earlier image and path, so a previous successful upload
                    // for it still counts.
                    CustomToast.makeToast(getApplicationContext(), "上传图片失败");
                }
            });
        }
    }

    private void updateSubmitState(){
        // Example: if front and back are uploaded but holding is empty, the button stays disabled;
        // the third successful upload enables it.
        if(TextUtils.isEmpty(frontPath) || TextUtils.isEmpty(backPath) || TextUtils.isEmpty(holdingPath)){
            submitView.setEnabled(false);

        }else{
            submitView.setEnabled(true);
        }
    }

    private void showProgress(boolean visible){
        if(visible){
            if(progressDialog == null){
                progressDialog = DialogUtils.showLoading(this);

            }else{
                progressDialog.show();
            }

        }else{
            // Hiding does nothing if the dialog was never created.
            if(progressDialog != null) progressDialog.dismiss();
        }
    }
}
