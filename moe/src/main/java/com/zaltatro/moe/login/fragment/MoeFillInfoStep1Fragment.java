/*
 * Collects a nickname and an optional avatar as the first profile step of phone registration, then
 * passes everything gathered so far to the next step through the LoginNavigator. The registration
 * values from earlier steps arrive as string arguments, and getCreateData copies them into fields.
 * Tapping the avatar opens an image picker. The picked image is cropped and then uploaded through
 * ImageUploader, whose onSuccess and onFailure callbacks store the URL and clear the uploading
 * flag. The finish button refuses to continue while the nickname is blank or an upload is running;
 * otherwise it builds a GsonRegObject and calls showFillInfoStep2.
 */
package com.zaltatro.moe.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.utils.ImageUtils;
import com.zaltatro.moe.login.BackHandleFragment;
import com.zaltatro.moe.login.LoginNavigator;
import com.zaltatro.moe.login.entity.GsonRegObject;
import com.zaltatro.moe.login.request.RegisterRequest;
import com.zaltatro.moe.utils.ImageUploader;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.pixiv.dfghsa.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

public class MoeFillInfoStep1Fragment extends BackHandleFragment implements ImageUploader.UploadCallback {

    private RelativeLayout rootLayout;

    private FrescoDraweeView avatarView;
    private EditText nicknameInput;
    private TextView finishButton;


    private LoginNavigator loginCallback;
    private String regPass;
    private String check;
    private String mobile;
    private String verCode;
    private String password;
    /**
     * Stays empty unless an upload succeeds, so registration can continue without an avatar and
     * then sends this value as it is.
     */
    private String avatarUrl = "";
    /**
     * Set to true just before uploadAsync and back to false in both upload callbacks; while it is
     * true, the finish button only shows a wait toast.
     */
    private boolean uploading = false;
    private File avatarFile;
    public String avatarFileName = "moe_user_icon.png";


    @Override
    protected BaseLogic createLogic() {
        return createRegisterRequest();
    }

    /**
     * Puts the five registration values into the arguments under the same keys getCreateData
     * reads; the navigator is not in the bundle and is kept only in a field.
     */
    public static MoeFillInfoStep1Fragment newInstance(String reg_pass, String check, String mobile, String ver_code, String password, LoginNavigator loginCallback) {
        MoeFillInfoStep1Fragment regFragment = new MoeFillInfoStep1Fragment();
        Bundle data = new Bundle();
        data.putString("reg_pass", reg_pass);
        data.putString("check", check);
        data.putString("mobile", mobile);
        data.putString("ver_code", ver_code);
        data.putString("password", password);

        regFragment.setArguments(data);
        regFragment.setLoginCallback(loginCallback);
        return regFragment;
    }

    public void setLoginCallback(LoginNavigator loginCallback) {
        this.loginCallback = loginCallback;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_moe_phone_fill_info;
    }

    protected RegisterRequest createRegisterRequest() {
        return new RegisterRequest(pageName, this);
    }


    @Override
    protected void getCreateData(Bundle data) {
        regPass = data.getString("reg_pass");
        check = data.getString("check");
        mobile = data.getString("mobile");
        verCode = data.getString("ver_code");
        password = data.getString("password");


    }


    @Override
    protected void initViews(View contentView) {
        bindViews(contentView);

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void addListeners() {

    }

    @Override
    protected void beginAction() {

        // Tapping the background dismisses the soft keyboard.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(getActivity());
            }
        });
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 99 passed here is the same value onActivityResult matches to read the picked
                // image paths.
                Navigator.pickImageFromFragment(MoeFillInfoStep1Fragment.this, false, 1, 99, null);
            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: a blank trimmed nickname is reported before an upload
                // in progress, so whitespace-only input is rejected even during an upload.
                String name = nicknameInput.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入昵称");
                } else if (uploading) {
                    showToast("正在上传头像，请稍等");
                } else {
                    GsonRegObject regObject = new GsonRegObject();
                    // Long.parseLong and Integer.parseInt throw NumberFormatException if mobile or
                    // check is null or not numeric, so the earlier step must supply digits only.
                    regObject.setMobile(Long.parseLong(mobile));
                    regObject.setVer_code(verCode);
                    regObject.setReg_pass(regPass);
                    regObject.setCheck(Integer.parseInt(check));
                    regObject.setPassword(password);
                    regObject.setNickname(name);
                    // Birth is filled with the current time in whole seconds; for example, 5,250
                    // ms becomes 5 after the division.
                    regObject.setBirth((int) (System.currentTimeMillis() / 1000));
                    regObject.setAvatar(avatarUrl);
                    // loginCallback is used without a null check, so it must have been set through
                    // newInstance or setLoginCallback.
                    loginCallback.showFillInfoStep2(regObject);

                }


            }
        });
    }

    protected void bindViews(View contentView) {
        rootLayout = (RelativeLayout) contentView.findViewById(R.id.root_layout);
        avatarView = (FrescoDraweeView) contentView.findViewById(R.id.photo_head);
        nicknameInput = (EditText) contentView.findViewById(R.id.et_nickname);
        finishButton = (TextView) contentView.findViewById(R.id.tv_finish);
    }


    @Override
    protected void initClass() {

    }


    @Override
    public void onStop() {
        super.onStop();
        // handled is inherited: once a back press has been handled, leaving the screen clears the
        // nickname, and onResume resets the flag so an ordinary stop keeps the text.
        if (handled) {
            nicknameInput.setText("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        handled = false;
    }

    @Override
    public void onBackHandled() {
        nicknameInput.setText("");
    }


    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A crop error only shows a toast, because its result code is not RESULT_OK and the switch
        // below is skipped.
        if (resultCode == UCrop.RESULT_ERROR) {
            showToast("裁剪失败：不支持的格式");
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 99:
                    if (data != null) {
                        // Only the first returned path is used; a missing or empty list leaves the
                        // current avatar unchanged.
                        ArrayList<String> imgs = data.getStringArrayListExtra("RESULT_IMG_PATH");
                        if (imgs == null || imgs.size() == 0) {
                            return;
                        }
                        avatarFile = new File(imgs.get(0));
                        // Starts cropping the picked file into avatarFileName; the cropped result
                        // comes back through the UCrop.REQUEST_CROP case.
                        ImageUtils.startCrop(this, Uri.fromFile(avatarFile), avatarFileName, 400, 400, 1, 1);
                    }
                    break;
                case UCrop.RESULT_ERROR:
                    showToast(R.string.modify_userinfo_get_img_fail);
                    break;
                case UCrop.REQUEST_CROP:
                    Uri resultUri = UCrop.getOutput(data);
                    if (resultUri != null) {
                        int height = data.getIntExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, -1);
                        int width = data.getIntExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, -1);
                        File photoFile = new File(resultUri.getPath());
                        // The upload starts only when the crop output path is an existing regular
                        // file; otherwise the failure toast is shown and uploading stays false.
                        if (photoFile.isFile()) {
                            uploading = true;
                            ImageUploader.getInstance().uploadAsync(photoFile, this);
                        } else {
                            showToast(R.string.modify_userinfo_get_img_fail);
                        }
                    } else {
                        showToast(R.string.modify_userinfo_get_img_fail);
                    }
                    break;
            }

        }
    }

    @Override
    public void onSuccess(String pic) {
        // Stores the uploaded URL for the registration object and shows it in the avatar view at
        // 67 by 67 dp before clearing the busy flag.
        avatarUrl = pic;
        avatarView.setImageUrlInDp(pic, 67, 67);
        uploading = false;
    }

    @Override
    public void onFailure(String msg) {
        // On failure avatarUrl keeps its previous value, so a later finish still sends the last
        // good upload or the empty default.
        showToast(msg);
        uploading = false;
    }

    /**
     * Rebuilds the arguments with the same keys as newInstance, replacing the earlier bundle
     * completely; the navigator is left unchanged.
     */
    public void updateArguments(String reg_pass, String check, String mobile, String ver_code, String password) {
        Bundle data = new Bundle();
        data.putString("reg_pass", reg_pass);
        data.putString("check", check);
        data.putString("mobile", mobile);
        data.putString("ver_code", ver_code);
        data.putString("password", password);
        setArguments(data);
    }
}
