/*
 * Runs a certification form: it loads the current user's existing submission, shows it, and lets
 * the user fill in or correct names, city, post link, phone and three photos before submitting
 * them. Loading and submitting go through a CertificateLogic whose results come back as numbered
 * codes in onLogicCallback. The editable flag, set only once the load result arrives, gates every
 * edit and submit handler. Photos are compressed with Luban and uploaded; the returned URLs sit in
 * three string fields and are joined with '|' for submission, mirroring how parsePhotoUrls splits
 * them on load. The review status of a loaded record decides the button label, whether editing
 * stays locked and whether back needs a discard confirmation.
 */
package com.zaltatro.moe.me.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.luban.Luban;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.utils.ActivityLauncher;
import com.zaltatro.moe.base.utils.TipsViewHelper;
import com.zaltatro.moe.base.utils.city.CityDataLoader;
import com.zaltatro.moe.base.utils.city.entity.ChooseCityBean;
import com.zaltatro.moe.community.MyPostActivity;
import com.zaltatro.moe.me.dialog.EditNameDialog;
import com.zaltatro.moe.me.entity.BindInfoEntity;
import com.zaltatro.moe.me.entity.CnCertificateInfoEntity;
import com.zaltatro.moe.me.entity.UpdateUserInfo;
import com.zaltatro.moe.me.logic.CertificateLogic;
import com.zaltatro.moe.stats.UserTrack;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.utils.AppConstants;
import com.zaltatro.moe.utils.DialogUtils;
import com.zaltatro.moe.utils.ImageUploader;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.dialog.ConfirmDialog;
import com.zaltatro.moe.widget.dialog.IndicatorLoadingDialog;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Also acts as the TipsViewHelper callback, so the helper's network-error view can ask this screen
 * to reload through requestData.
 */
public class CnActivity extends SingBaseCompatActivity implements TipsViewHelper.TipsCallback {

    /**
     * The logic object comes from newCnLogic so that a subclass can swap it; callers later cast
     * logic to CertificateLogic, so any replacement must still be one.
     */
    @Override
    protected BaseLogic creatLogic() {
        return newCnLogic();
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CnActivity.class);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, int userId) {
        Intent intent = new Intent(context, CnActivity.class);

        context.startActivity(intent);
    }

    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    /**
     * Factory for the logic; every request in this screen (load, bind info, submit) goes through
     * the CertificateLogic returned here.
     */
    protected CertificateLogic newCnLogic() {
        return new CertificateLogic(TAG, this);
    }

    @Override
    protected boolean setIsFragment() {
        return false;
    }

    private LinearLayout phoneLayout;
    private TextView phoneText;
    /**
     * The record from the last successful load; it stays null until callback 5 arrives, and
     * onBackPressed reads its status to decide whether to confirm leaving.
     */
    private CnCertificateInfoEntity certificateInfo;
    /**
     * Province and city are kept apart from cityText because they are sent as separate params on
     * submit; they are filled either from the loaded record or from the city picker.
     */
    private String province;
    private String city;
    /**
     * Replaced on each showLoading call, after the previous one has been dismissed.
     */
    IndicatorLoadingDialog loadingDialog;

    @Override
    protected void getCreateData(Intent data) {
    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_cn;
    }

    @Override
    protected void initClass() {

    }

    private LinearLayout cnNameLayout;
    private TextView cnNameText;
    private LinearLayout realNameLayout;
    private TextView realNameText;
    private LinearLayout weiboNameLayout;
    private TextView weiboNameText;
    private LinearLayout cityLayout;
    private TextView cityText;
    private FrescoDraweeView photoOne;
    private FrescoDraweeView photoTwo;
    private FrescoDraweeView photoThree;
    private ImageView addOneIcon;
    private ImageView addTwoIcon;
    private ImageView addThreeIcon;
    private TextView submitBtn;
    private View loadingRoot;
    private ImageView postUrlEnterIcon;
    private TextView postUrlEnterText;
    private TextView postUrlText;
    /**
     * Starts empty and is filled from the loaded record or from the post picker; submitCertificate
     * refuses to send while it is empty.
     */
    private String postUrl = "";

    @Override
    protected void findViews() {
        bindTitleBar();
        phoneLayout = findViewById(R.id.phone_layout);
        phoneText = findViewById(R.id.tv_phone);
        postUrlText = findViewById(R.id.post_url_tv);
        postUrlEnterText = findViewById(R.id.post_url_enter_tv);
        postUrlEnterIcon = findViewById(R.id.post_url_enter_iv);
        cnNameLayout = findViewById(R.id.rl_cn_name);
        cnNameText = findViewById(R.id.tv_cn_name);
        realNameLayout = findViewById(R.id.rl_real_name);
        realNameText = findViewById(R.id.tv_real_name);
        weiboNameLayout = findViewById(R.id.rl_weibo_name);
        weiboNameText = findViewById(R.id.tv_weibo_name);
        cityLayout = findViewById(R.id.rl_city);
        cityText = findViewById(R.id.tv_city);
        submitBtn = findViewById(R.id.submit_btn);
        photoOne = findViewById(R.id.photo_one);
        photoTwo = findViewById(R.id.photo_two);
        photoThree = findViewById(R.id.photo_three);
        addOneIcon = findViewById(R.id.add_one);
        addTwoIcon = findViewById(R.id.add_two);
        addThreeIcon = findViewById(R.id.add_three);
        loadingRoot = findViewById(R.id.loading_root);

        // The title bar's back button goes through onBackPressed, so it gets the same discard
        // confirmation as the system back key.
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initViews() {
        titleText.setText("Coser认证");
        // The helper wraps the root layout so that loading failures can show an error view; this
        // activity is passed as its callback.
        loadingHelper = new TipsViewHelper(findViewById(R.id.root_layout), this);
    }

    /**
     * Routes logic results by code: 2 toasts and closes the screen, 3 only toasts, 5 binds the
     * loaded record, 6 shows the network error, and 9 opens the change-phone screen with the
     * returned bind info.
     */
    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
        switch (callbackCode) {
            case 2:
                showToast(geter.getMessage());
                finish();
                break;
            case 3:
                showToast(geter.getMessage());
                break;
            case 5:
                loadingRoot.setVisibility(View.GONE);
                loadingHelper.hideTips();
                bindCertificateInfo(geter);
                break;
            case 6:
                loadingRoot.setVisibility(View.GONE);
                // After a failed load the form is made editable anyway, so the user can still fill
                // it in from scratch.
                editable = true;
                loadingHelper.showNetworkError();
                break;
            case 9:
                startChangeBindPhone((BindInfoEntity) geter.getReturnObject());
                break;
        }
    }

    /**
     * Copies a loaded record into the views and sets editable from its status; it runs on callback
     * 5.
     */
    private void bindCertificateInfo(UIGeter geter) {
        certificateInfo = (CnCertificateInfoEntity) geter.getReturnObject();
        // The bound phone is shown whenever the record carries a mobile number, even if no
        // submission exists yet.
        if (certificateInfo != null && certificateInfo.getBind_info() != null && !TextUtils.isEmpty(certificateInfo.getBind_info().getMobile())) {
            phoneText.setText(certificateInfo.getBind_info().getMobile());
        }
        // Only a record with a non-empty coser name counts as an existing submission; otherwise
        // the form stays blank and editable.
        if (certificateInfo != null && !TextUtils.isEmpty(certificateInfo.getCoser_name())) {
            province = certificateInfo.getProvince();
            city = certificateInfo.getCity();
            // Shown as province and city joined by one space, e.g. province "A" and city "B" give
            // "A B"; the raw parts stay in the fields for submission.
            cityText.setText(String.format("%s %s", province, city));
            cnNameText.setText(certificateInfo.getCoser_name());
            weiboNameText.setText(certificateInfo.getWb_nickname());
            realNameText.setText(certificateInfo.getReal_name());
            // Parsing fills the three URL fields first, so the sized images below read the loaded
            // values, or empty strings where fewer than three were stored.
            parsePhotoUrls(certificateInfo.getPics());
            photoOne.setImageUrlSized(photoOneUrl,200, 200);
            photoTwo.setImageUrlSized(photoTwoUrl,200, 200);
            photoThree.setImageUrlSized(photoThreeUrl,200, 200);
            postUrl = certificateInfo.getPost_url();
            postUrlText.setText(postUrl);
            // All three add icons are hidden once a submission exists, however many photo URLs it
            // held.
            addOneIcon.setVisibility(View.GONE);
            addTwoIcon.setVisibility(View.GONE);
            addThreeIcon.setVisibility(View.GONE);
            // Status 0 greys the post-link entry, labels the button as under review and locks
            // editing.
            if (certificateInfo.getStatus() == 0) {
                postUrlEnterText.setTextColor(getResources().getColor(R.color.b_color_t3));
                postUrlEnterIcon.setImageResource(R.drawable.rightmore_a0a0a0_icon);
                submitBtn.setText("审核中");
                editable = false;
                submitBtn.setBackground(this.getResources().getDrawable(R.drawable.b_shape_circle_t10));
            } else if (certificateInfo.getStatus() == -1) {
                showRefuseDialog(certificateInfo.getRejected_reason());
                submitBtn.setText("重新提交");
                editable = true;
            } else if (certificateInfo.getStatus() == 1) {
                editable = false;
                submitBtn.setText("已通过");
                submitBtn.setAlpha(0.5f);
                EventBus.getDefault().post(new UpdateUserInfo());
            } else if (certificateInfo.getStatus() == -2) {
                editable = true;
                submitBtn.setText("提交");
            }
        } else {
            editable = true;
        }
    }

    /**
     * If no phone is shown, the user is asked to bind one first; confirming opens the change-phone
     * screen with an empty bind-info bean. Otherwise the current bind info is requested, and
     * callback 9 then opens the same screen.
     */
    protected void verifyPhone() {
        if (editable) {
            UserTrack.trackUser1423();
            if (TextUtils.isEmpty(phoneText.getText().toString().trim())) {
                ConfirmDialog tipsDialog = new ConfirmDialog(this);
                tipsDialog.setTitle("进行认证请绑定手机号");
                tipsDialog.setConfirmText("确定");
                tipsDialog.setCancelText("取消");
                tipsDialog.setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                    @Override
                    public void onRightClick() {
                        BindInfoEntity bindInfoEntity = new BindInfoEntity();
                        bindInfoEntity.setBind_info(new BindInfoEntity.BindInfoBean());
                        startChangeBindPhone(bindInfoEntity);
                    }
                });
                tipsDialog.show();
            } else
                ((CertificateLogic) logic).requestBindInfo(MoeUserDao.getUserID());
        }
    }

    private void startChangeBindPhone(BindInfoEntity bindInfoEntity) {
        ChangeBindPhoneActivity.startActivity(CnActivity.this, bindInfoEntity);
    }

    /**
     * EventBus handler for bind-info events; the mobile number is masked before display, so
     * "13812345678" becomes "138****5678" because the regex keeps the first three and last four
     * digits of an 11-digit run.
     */
    public void onEventMainThread(BindInfoEntity event) {
        if (event != null && event.getBind_info() != null) {
            phoneText.setText(event.getBind_info().getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        }
    }

    /**
     * 显示失败提示
     */
    private void showRefuseDialog(String refuseTips) {
        // A single-button dialog that cannot be dismissed by tapping outside it, so the rejection
        // reason must be acknowledged.
        ConfirmDialog tipsDialog = new ConfirmDialog(this);
        tipsDialog.setTitle(refuseTips);
        tipsDialog.setSingleButton(true);
        tipsDialog.setConfirmText("知道了");
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.show();
    }

    @Override
    public void onBackPressed() {
        // A record under review or approved cannot be edited, so leaving needs no confirmation.
        if (certificateInfo != null && (certificateInfo.getStatus() == 0 || certificateInfo.getStatus() == 1))
            finish();
        else {
            final String cnName = cnNameText.getText().toString().trim();
            final String realName = realNameText.getText().toString().trim();
            final String weiboName = weiboNameText.getText().toString().trim();
            final String city = cityText.getText().toString().trim();
            // Leaves at once only when every name, the city and all three photo URLs are empty;
            // anything filled in triggers a confirm dialog whose right button finishes the
            // activity.
            if (TextUtils.isEmpty(cnName) && TextUtils.isEmpty(realName) && TextUtils.isEmpty(weiboName)
                    && TextUtils.isEmpty(photoOneUrl) && TextUtils.isEmpty(city) && TextUtils.isEmpty(photoThreeUrl) && TextUtils.isEmpty(photoTwoUrl)) {
                finish();
            } else {
                ConfirmDialog tipsDialog = new ConfirmDialog(this);
                tipsDialog.setTitle("是否放弃已填写的内容？");
                tipsDialog.setCancelText("取消");
                tipsDialog.setConfirmText("确定");
                tipsDialog.setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                    @Override
                    public void onRightClick() {
                        finish();
                    }
                });
                tipsDialog.show();
            }
        }
    }

    /**
     * Splits the stored '|'-joined string and assigns the first three parts to the photo slots in
     * order. For example, "a|b|c" fills all three, "a|b" leaves the third slot as it was, and
     * extra parts are ignored. An empty input changes nothing.
     */
    private void parsePhotoUrls(String urls) {
        if (!TextUtils.isEmpty(urls)) {
            String[] urlArr = urls.split("\\|");
            if (urlArr != null && urlArr.length > 0) {
                for (int i = 0; i < urlArr.length; i++) {
                    if (i == 0) {
                        photoOneUrl = urlArr[0];
                    }
                    if (i == 1) {
                        photoTwoUrl = urlArr[1];
                    }
                    if (i == 2) {
                        photoThreeUrl = urlArr[2];
                    }
                }
            }
        }
    }

    @Override
    protected void addListeners() {
        // Every handler uses DebouncedClickListener; the handlers themselves check editable, so
        // taps in a locked state do nothing.
        phoneLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                verifyPhone();
            }
        });
        postUrlEnterText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // Opens the user's post list with fromKey set to 1 and reads "post_url" from the
                // returned intent; a null result intent keeps the previous link.
                if (editable) {
                    Intent intent = new Intent(v.getContext(), MyPostActivity.class);
                    intent.putExtra(AppConstants.fromKey, 1);
                    ActivityLauncher.from(CnActivity.this)
                            .startActivityForResult(intent, new ActivityLauncher.ResultCallback() {
                                @Override
                                public void onActivityResult(int resultCode, Intent data) {
                                    if (data != null){
                                        postUrl = data.getStringExtra("post_url");
                                        postUrlText.setText(postUrl);
                                    }
                                }
                            });
                }
            }
        });
        submitBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                submitCertificate();
            }
        });
        cnNameLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                editCoserName();
            }
        });
        realNameLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                editRealName();
            }
        });
        weiboNameLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                editWeiboName();
            }
        });
        cityLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                pickCity();
            }
        });
        // Each photo view passes its own request code, which later picks the slot that the
        // uploaded URL fills.
        photoOne.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                choosePhoto(ACTIVITY_REQUEST_CODE_CHOICE_PHOTO_ONE);
            }
        });
        photoTwo.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                choosePhoto(ACTIVITY_REQUEST_CODE_CHOICE_PHOTO_TWO);
            }
        });
        photoThree.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                choosePhoto(ACTIVITY_REQUEST_CODE_CHOICE_PHOTO_THREE);
            }
        });
    }

    /**
     * Checks the fields in a fixed order and stops at the first missing one, so the user sees one
     * toast at a time. The order is names, city, phone, post link, then the three photos.
     */
    private void submitCertificate() {
        if (editable) {
            final String cnName = cnNameText.getText().toString().trim();
            if (TextUtils.isEmpty(cnName)) {
                showToast("请输入CoserName");
                return;
            }
            final String realName = realNameText.getText().toString().trim();
            if (TextUtils.isEmpty(realName)) {
                showToast("请输入真实姓名");
                return;
            }
            final String weiboName = weiboNameText.getText().toString().trim();
            if (TextUtils.isEmpty(weiboName)) {
                showToast("请输入昵称");
                return;
            }
            final String city = cityText.getText().toString().trim();
            if (TextUtils.isEmpty(city)) {
                showToast("请选择活跃城市");
                return;
            }
            final String phone = phoneText.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                showToast("请输入手机号");
                return;
            }
            if (TextUtils.isEmpty(postUrl)) {
                showToast("贴子链接不能为空哦");
                return;
            }
            if (TextUtils.isEmpty(photoOneUrl)) {
                showToast("请上传定妆照1");
                return;
            }
            if (TextUtils.isEmpty(photoTwoUrl)) {
                showToast("请上传定妆照2");
                return;
            }
            if (TextUtils.isEmpty(photoThreeUrl)) {
                showToast("请上传社交平台主页截图");
                return;
            }
            UserTrack.trackUser1408();
            // LinkedHashMap keeps the parameters in insertion order when the logic builds the
            // request.
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("user_id", MoeUserDao.getUserID());
            params.put("nickname", MoeUserDao.getMoeUserEntity().getNickname());
            params.put("coser_name", cnName);
            params.put("real_name", realName);
            params.put("post_url", postUrl);
            params.put("cell_number", phone);
            params.put("wb_nickname", weiboName);
            // The three URLs are joined with '|', the same separator parsePhotoUrls splits on when
            // the record is loaded again.
            params.put("pics", String.format("%s|%s|%s", photoOneUrl, photoTwoUrl, photoThreeUrl));
            params.put("province", province);
            // The local city above holds the combined display text used only for the empty check,
            // so the field is named explicitly to send the bare city.
            params.put("city", this.city);
            ((CertificateLogic) logic).submitCertificate(params);
        }
    }

    /**
     * Loads the current user's certification record; the result arrives as callback 5 or 6.
     * requestData also calls this to reload.
     */
    @Override
    protected void beginAction() {
        ((CertificateLogic) logic).requestCertificate(MoeUserDao.getUserID());

    }

    /**
     * These request codes also serve as the slot selector passed to uploadPhoto, so their values
     * must stay distinct.
     */
    public static final int ACTIVITY_REQUEST_CODE_CHOICE_PHOTO_ONE = 1;
    public static final int ACTIVITY_REQUEST_CODE_CHOICE_PHOTO_TWO = 2;
    public static final int ACTIVITY_REQUEST_CODE_CHOICE_PHOTO_THREE = 3;

    /**
     * The picked image comes back through onActivityResult with the same request code.
     */
    protected void choosePhoto(int reqCode) {
        if (editable)
            Navigator.pickImageFromActivity(this, false, 1, reqCode, null);
    }

    /**
     * Opens a name dialog prefilled with the current text and writes the confirmed name back into
     * the view; the length limit passed is 24, matching the hint's figure for Latin characters.
     */
    protected void editCoserName() {
        if (editable) {
            EditNameDialog mChangeNickNameDialog = new EditNameDialog(this);
            mChangeNickNameDialog.setOnNameChangedListener(new EditNameDialog.OnNameChangedListener() {
                @Override
                public void onNameChanged(String name) {
                    cnNameText.setText(name);
                }
            });
            mChangeNickNameDialog.setTitle("Coser Name");
            mChangeNickNameDialog.setHint("限制输入12个汉字或24个英文字符");
            mChangeNickNameDialog.setNameLengthLimit(24, "输入超过长度限制");
            mChangeNickNameDialog.showWithName(cnNameText.getText().toString().trim());
        }
    }

    /**
     * Same pattern as editCoserName, with a limit of 18.
     */
    protected void editRealName() {
        if (editable) {
            EditNameDialog mChangeNickNameDialog = new EditNameDialog(this);
            mChangeNickNameDialog.setOnNameChangedListener(new EditNameDialog.OnNameChangedListener() {
                @Override
                public void onNameChanged(String name) {
                    realNameText.setText(name);
                }
            });
            mChangeNickNameDialog.setTitle("真实名字");
            mChangeNickNameDialog.setHint("限制输入9个汉字或18个英文字符");
            mChangeNickNameDialog.setNameLengthLimit(18, "输入超过长度限制");
            mChangeNickNameDialog.showWithName(realNameText.getText().toString().trim());
        }
    }

    /**
     * Same pattern again for the social-platform nickname, with a limit of 24.
     */
    protected void editWeiboName() {
        if (editable) {
            EditNameDialog mChangeNickNameDialog = new EditNameDialog(this);
            mChangeNickNameDialog.setOnNameChangedListener(new EditNameDialog.OnNameChangedListener() {
                @Override
                public void onNameChanged(String name) {
                    weiboNameText.setText(name);
                }
            });
            mChangeNickNameDialog.setTitle("社交平台昵称");
            mChangeNickNameDialog.setHint("限制输入12个汉字或24个英文字符");
            mChangeNickNameDialog.setNameLengthLimit(24, "输入超过长度限制");
            mChangeNickNameDialog.showWithName(weiboNameText.getText().toString().trim());
        }
    }

    /**
     * Cities load through a callback, and the picker is built inside cityLayout.post so that it is
     * created on the view's thread. Only the first two levels are handed to setPicker, so the
     * third-level list goes unused.
     */
    private void pickCity() {
        if (editable) {
            CityDataLoader.loadCities(new CityDataLoader.CityCallback() {
                @Override
                public void onCitiesLoaded(final ArrayList<ChooseCityBean> options1Items, final ArrayList<ArrayList<String>> options2Items, final ArrayList<ArrayList<ArrayList<String>>> options3Items) {
                    cityLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            com.bigkoo.pickerview.view.OptionsPickerView pvOptions = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(CnActivity.this, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                    // The province comes from the first-level item and the city
                                    // from the second-level list under that province, both indexed
                                    // by the picker's selection.
                                    province = options1Items.get(options1).getPickerViewText();
                                    city = options2Items.get(options1).get(options2);
                                    cityText.setText(String.format("%s %s", province, city));
                                }
                            }).setTitleText("活跃城市").setSubmitColor(SkinManager.getInstance().getColor(R.color.b_color_c33)).setCancelColor(SkinManager.getInstance().getColor(R.color.b_color_t3)).setBgColor(SkinManager.getInstance().getColor(R.color.b_color_c4)).setContentTextSize(20).setOutSideCancelable(true)
                                    .build();
                            pvOptions.setPicker(options1Items, options2Items);
                            pvOptions.show();
                        }
                    });
                }
            });
        }
    }

    /**
     * Result code 96 only produces a toast. A RESULT_OK result for one of the three photo codes
     * takes the first returned image path, compresses it and uploads it into that slot.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 96) {
            showToast("裁剪失败：不支持的格式");
        }
        // 处理结果
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ACTIVITY_REQUEST_CODE_CHOICE_PHOTO_ONE:
                case ACTIVITY_REQUEST_CODE_CHOICE_PHOTO_TWO:
                case ACTIVITY_REQUEST_CODE_CHOICE_PHOTO_THREE:
                    if (data != null) {
                        // 图片选择完成
                        // 拿到图片地址list，此处只有一张，直接取出即可
                        ArrayList<String> imgs = data.getStringArrayListExtra("RESULT_IMG_PATH");
                        // With no returned path there is nothing to upload, so the method ends
                        // without changing any slot.
                        if (imgs == null || imgs.size() == 0) {
                            return;
                        }
                        File file;
                        try {
                            // Compression goes through Luban with the threshold from
                            // AppConstants.compressIgnoreSizeKb. If anything throws, the original file
                            // is uploaded instead, so one bad compress does not lose the pick.
                            file = Luban.with(CnActivity.this)
                                    .ignoreBy(AppConstants.compressIgnoreSizeKb)
                                    .get(imgs.get(0));
                        } catch (Exception e) {
                            if (KGLog.isDebug()) {
                                e.printStackTrace();
                            }
                            //压缩失败就用原图
                            file = new File(imgs.get(0));
                        }
                        // requestCode is passed as the type, which decides which photo field and
                        // view the uploaded URL goes to.
                        uploadPhoto(file, requestCode);
                    }
                    break;
            }
        }

    }

    /**
     * Shows a loading dialog, then uploads asynchronously. On success the URL is stored in the
     * slot chosen by type, the thumbnail is shown and the add icon hidden; on failure the error
     * message is toasted. Both paths skip all work once destroyed is set, so no views are touched
     * after the activity is gone.
     */
    private void uploadPhoto(File file, final int type) {
        showLoading();
        ImageUploader.getInstance().uploadAsync(file, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                if (!destroyed) {
                    if (type == ACTIVITY_REQUEST_CODE_CHOICE_PHOTO_ONE) {
                        photoOneUrl = url;
                        photoOne.setImageUrlSized(url, 200, 200);
                        addOneIcon.setVisibility(View.GONE);
                    } else if (type == ACTIVITY_REQUEST_CODE_CHOICE_PHOTO_TWO) {
                        photoTwoUrl = url;
                        photoTwo.setImageUrlSized(url, 200, 200);
                        addTwoIcon.setVisibility(View.GONE);
                    } else if (type == ACTIVITY_REQUEST_CODE_CHOICE_PHOTO_THREE) {
                        photoThreeUrl = url;
                        photoThree.setImageUrlSized(url, 200, 200);
                        addThreeIcon.setVisibility(View.GONE);
                    }
                    dismissLoading();
                }
            }

            @Override
            public void onFailure(String errMsg) {
                if (!destroyed) {
                    showToast(errMsg);
                    dismissLoading();
                }

            }
        });
    }

    /**
     * Created in initViews and used to hide tips or show the network error.
     */
    private TipsViewHelper loadingHelper;
    /**
     * False until a load result arrives; bindCertificateInfo and the load-failure branch set it,
     * and every edit, pick and submit handler checks it first.
     */
    private boolean editable = false;
    /**
     * Remote URLs of the uploaded or loaded photos; an empty string means the slot has no photo,
     * which both submit and back-press checks rely on.
     */
    private String photoOneUrl = "";
    private String photoTwoUrl = "";
    private String photoThreeUrl = "";

    @Override
    public void requestData() {
        beginAction();
    }

    /**
     * Set in onDestroy before the superclass call and read by the upload callbacks, which can
     * finish after the activity is gone.
     */
    private boolean destroyed = false;
    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Any dialog already showing is dismissed before a new one is created, so repeated uploads do
     * not stack dialogs from this method.
     */
    private void showLoading() {

        if (!isDestroyed()) {
            dismissLoading();
            loadingDialog = new IndicatorLoadingDialog(this);
            loadingDialog.show();
        }
    }

    /**
     * Delegates to DialogUtils with whatever dialog showLoading last created.
     */
    private void dismissLoading() {
        DialogUtils.dismissDialog(loadingDialog);
    }

}
