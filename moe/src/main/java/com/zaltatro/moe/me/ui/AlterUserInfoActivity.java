/*
 * Lets the user edit the profile passed in the launching intent and save all edits in one request.
 * Each row opens a dialog, a picker or an image flow. An accepted choice updates the row's text at
 * once and records a key-value pair in pendingChanges, and the size of that map decides whether
 * the Save button is enabled. Save hands the map to UserProfileLogic, and onLogicCallback clears
 * it only on the success code. Images go through pick, then crop, then upload, and only the
 * returned URL is queued.
 */
package com.zaltatro.moe.me.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.utils.DateUtils;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.ImageUtils;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.base.utils.city.CityDataLoader;
import com.zaltatro.moe.base.utils.city.entity.ChooseCityBean;
import com.zaltatro.moe.me.dialog.EditNameDialog;
import com.zaltatro.moe.me.dialog.SexDialog;
import com.zaltatro.moe.me.entity.UpdateUserInfo;
import com.zaltatro.moe.me.logic.UserProfileLogic;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.utils.AppConstants;
import com.zaltatro.moe.utils.ImageUploader;
import com.zaltatro.moe.widget.BoldTextView;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.dialog.ConfirmDialog;
import com.zaltatro.moe.widget.dialog.IndicatorLoadingDialog;
import com.pixiv.dfghsa.R;
import com.yalantis.ucrop.UCrop;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

/***
 * @desc 修改用户信息
 */

public class AlterUserInfoActivity extends SingBaseCompatActivity {
    /**
     * Request codes for the image picker started by pickAvatarImage and pickBgImage.
     * onActivityResult tells the two picks apart by these codes, so they must stay distinct from
     * each other and from UCrop.REQUEST_CROP.
     */
    public static final int ACTIVITY_REQUEST_CODE_CHOICE_IMG = 3;
    public static final int ACTIVITY_REQUEST_CODE_CHOICE_BG_IMG = 4;

    /**
     * The profile as received, assigned only in getCreateData. initViews uses it to fill the
     * views, and showSexDialog uses it to preselect the gender. Pending edits are never written
     * back into it, so the sex dialog always opens on the original gender.
     */
    private MoeUserEntity userEntity;

    /**
     * The base class takes its logic object from here. Going through newLogic lets a subclass
     * supply its own, but the save handler casts the logic to UserProfileLogic, so any override
     * must still return one.
     */
    @Override
    protected BaseLogic creatLogic() {
        return newLogic();
    }

    /**
     * The user is stored as a Parcelable under AppConstants.userKey, the same key getCreateData
     * reads back.
     */
    public static void startActivity(Context context, MoeUserEntity user) {
        Intent intent = new Intent();
        intent.setClass(context, AlterUserInfoActivity.class);

        Bundle bundle = new Bundle();
        bundle.putParcelable(AppConstants.userKey, user);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    protected UserProfileLogic newLogic() {
        return new UserProfileLogic(TAG, this);
    }

    @Override
    protected boolean setIsFragment() {
        return false;
    }

    /**
     * When the extra or the parcelled user is missing, the activity finishes and shows a toast.
     * initViews still checks userEntity for null, so in that case the views are left unfilled
     * instead of throwing.
     */
    @Override
    protected void getCreateData(Intent data) {
        if (data != null && data.getExtras() != null) {
            userEntity = data.getExtras().getParcelable(AppConstants.userKey);
        }
        if (userEntity == null) {
            finish();
            showToast("数据有误!");
        }
    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_moe_alter_user_info;
    }

    @Override
    protected void initClass() {

    }

    private FrescoDraweeView bgImageView;
    private FrescoDraweeView avatarView;
    private RelativeLayout photoLayout;
    private BoldTextView accountText;
    private LinearLayout bgEditLayout;
    private RelativeLayout nicknameLayout;
    private TextView nicknameText;
    private RelativeLayout sexLayout;
    private TextView sexText;
    private RelativeLayout birthdayLayout;
    private TextView birthdayText;
    private RelativeLayout schoolLayout;
    private TextView schoolText;
    private RelativeLayout localLayout;
    private TextView cityText;
    private TextView provinceText;
    private RelativeLayout memoLayout;
    private TextView memoText;

    @Override
    protected void findViews() {
        // Called here so that titleText, backButton and helpButtonText are looked up together with
        // the row views.
        bindTitleBar();
        bgImageView = (FrescoDraweeView) findViewById(R.id.userBg);
        avatarView = (FrescoDraweeView) findViewById(R.id.photo);
        photoLayout = (RelativeLayout) findViewById(R.id.photo_layout);
        accountText = (BoldTextView) findViewById(R.id.account_tv);
        bgEditLayout = (LinearLayout) findViewById(R.id.bg_edit_layout);
        nicknameLayout = (RelativeLayout) findViewById(R.id.up_nic);
        nicknameText = (TextView) findViewById(R.id.tv_upload_nickname);
        sexLayout = (RelativeLayout) findViewById(R.id.rl_sex);
        sexText = (TextView) findViewById(R.id.tv_sex);
        birthdayLayout = (RelativeLayout) findViewById(R.id.rl_birthday);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        schoolLayout = (RelativeLayout) findViewById(R.id.rl_school);
        schoolText = (TextView) findViewById(R.id.tv_school);
        localLayout = (RelativeLayout) findViewById(R.id.rl_local);
        cityText = (TextView) findViewById(R.id.tv_city);
        provinceText = (TextView) findViewById(R.id.tv_province);
        memoLayout = (RelativeLayout) findViewById(R.id.rl_memo);
        memoText = (TextView) findViewById(R.id.tv_memo);
    }

    /**
     * Edits not yet sent, keyed by server field name. A LinkedHashMap keeps first-insertion order.
     * Putting an existing key replaces its value without adding an entry, so renaming twice sends
     * only the last name, and the size counts distinct fields rather than edits.
     */
    private LinkedHashMap<String, String> pendingChanges = new LinkedHashMap<>();

    /**
     * Province and city are always stored together, so one location choice adds two entries to the
     * map.
     */
    private void saveLocation(String province, String city) {
        pendingChanges.put("province", province);
        pendingChanges.put("city", city);
        updateSaveButton();
    }

    /**
     * Shared entry point for single-field edits, so the Save button state follows every change to
     * the map.
     */
    private void putPendingChange(String key, String value) {
        pendingChanges.put(key, value);
        updateSaveButton();
    }

    /**
     * An entry in the map makes the button opaque and clickable. An empty map dims it to half
     * alpha and disables it. Every path that changes pendingChanges calls this afterwards,
     * including the clear after a successful save.
     */
    private void updateSaveButton() {
        if (pendingChanges.size() > 0) {
            helpButtonText.setAlpha(1);
            helpButtonText.setEnabled(true);
        } else {
            helpButtonText.setAlpha(0.5f);
            helpButtonText.setEnabled(false);
        }
    }

    /**
     * The title bar's help slot, reused as the Save button.
     */
    private TextView helpButtonText;

    @Override
    protected void bindTitleBar() {
        // The layout must provide the title and back views, or this throws. helpButtonText is looked
        // up without a check but is used unconditionally afterwards.
        titleText = (TextView) findViewById(R.id.client_layer_title_text);
        if (titleText == null)
            throw new RuntimeException("必须包含id为client_layer_title_text的TextView");
        backButton = (ImageView) findViewById(R.id.client_layer_back_button);
        if (backButton == null)
            throw new RuntimeException("必须包含id为client_layer_back_button的ImageButton");
        helpButtonText = (TextView) findViewById(R.id.client_layer_help_button);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Missing or unformattable profile values are shown as hints, so those rows still read as
     * unset.
     */
    @Override
    protected void initViews() {
        backButton.setVisibility(View.VISIBLE);
        helpButtonText.setText("保存");
        helpButtonText.setTextColor(getResources().getColor(R.color.b_color_c33));
        updateSaveButton();
        titleText.setText("个人资料");
        if (userEntity != null) {
            bgImageView.setCustomImgUrl(userEntity.getBg_img());
            avatarView.setImageUrlSized(userEntity.getAvatar(), DensityUtils.dp2px(80), DensityUtils.dp2px(80));
            accountText.setText("账号：" + userEntity.getUserId());
            nicknameText.setText(userEntity.getNickname());
            updateSexText(userEntity.getGender());
            try {
                // Any exception from formatting the birth value falls back to the 未设置 hint instead
                // of stopping the screen.
                birthdayText.setText(DateUtils.formatDate(userEntity.getBirth()));
            } catch (Exception e) {
                birthdayText.setHint("未设置");
            }
            if (!TextUtils.isEmpty(userEntity.getSchool())) {
                schoolText.setText(userEntity.getSchool());
            } else {
                schoolText.setHint("未设置");
            }
            // The combined text is shown only when both parts are present, as the province, two
            // spaces, then the city. The city picker later writes the two parts into separate
            // views.
            if (!TextUtils.isEmpty(userEntity.getCity()) && !TextUtils.isEmpty(userEntity.getProvince())) {
                cityText.setText(String.format("%s  %s", userEntity.getProvince(), userEntity.getCity()));
            } else {
                cityText.setHint("未设置");
            }
            if (!TextUtils.isEmpty(userEntity.getSignature())) {
                memoText.setText(userEntity.getSignature());
            } else {
                memoText.setHint("说点什么吧");
            }
        }

        // setOnClickListener replaces the earlier listener on backButton. Once this runs, the
        // direct finish() from bindTitleBar is overridden and the title-bar back goes through the
        // discard prompt in onBackPressed.
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Maps the gender code to its label: 1 shows 男, 0 shows 女, and any other value, such as -1 or
     * 2, shows 未知.
     */
    private void updateSexText(int sex) {
        if (sex == 1) {
            sexText.setText("男");
        } else if (sex == 0) {
            sexText.setText("女");
        } else {
            sexText.setText("未知");
        }
    }

    @Override
    protected void addListeners() {
        // Sends the whole pendingChanges map with the current user id from MoeUserDao. The loading
        // dialog opened here is closed in onLogicCallback when a known result code arrives.
        helpButtonText.setOnClickListener(new DebouncedClickListener(1000) {
            @Override
            public void onViewClick(View v) {
                if (pendingChanges.size() > 0) {
                    progressDialog = new IndicatorLoadingDialog(AlterUserInfoActivity.this);
                    progressDialog.show();
                    ((UserProfileLogic) logic).updateUserInfo(pendingChanges, MoeUserDao.getUserID());
                } else {
                    ToastUtils.show(AlterUserInfoActivity.this, "请修改信息!");
                }
            }
        });

        // The memo, birthday, location, sex, avatar and background rows check connectivity before
        // opening. The school and nickname rows open without that check.
        memoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ScreenUtils.isNetworkAvailable(AlterUserInfoActivity.this)) {
                    showToast(R.string.err_no_net);
                    return;
                }
                openMemoEditor();
            }
        });
        birthdayLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                if (!ScreenUtils.isNetworkAvailable(AlterUserInfoActivity.this)) {
                    showToast(R.string.err_no_net);
                    return;
                }
                showBirthdayPicker();
            }
        });
        localLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                if (!ScreenUtils.isNetworkAvailable(AlterUserInfoActivity.this)) {
                    showToast(R.string.err_no_net);
                    return;
                }
                showCityPicker();
            }
        });
        schoolLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {

                showSchoolDialog();
            }
        });
        sexLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                if (!ScreenUtils.isNetworkAvailable(AlterUserInfoActivity.this)) {
                    showToast(R.string.err_no_net);
                    return;
                }
                showSexDialog();
            }
        });
        nicknameLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                showNicknameDialog();
            }
        });
        photoLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                if (!ScreenUtils.isNetworkAvailable(AlterUserInfoActivity.this)) {
                    showToast(R.string.err_no_net);
                    return;
                }
                pickAvatarImage();
            }
        });
        bgEditLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                if (!ScreenUtils.isNetworkAvailable(AlterUserInfoActivity.this)) {
                    showToast(R.string.err_no_net);
                    return;
                }
                pickBgImage();
            }
        });
    }

    @Override
    protected void beginAction() {

    }

    /**
     * A new dialog is created on each save click and kept here so onLogicCallback can dismiss it.
     */
    IndicatorLoadingDialog progressDialog;

    /**
     * Result codes from UserProfileLogic. On 100002 the dialog closes, an UpdateUserInfo event is
     * posted on the default EventBus, the message is shown, and the pending map is emptied, which
     * dims Save again. The listed error codes close the dialog and show the message but keep
     * pendingChanges, so pressing Save again resends the same edits.
     */
    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
        switch (callbackCode) {
            case 100002:
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                EventBus.getDefault().post(new UpdateUserInfo());
                showToast(geter.getMessage());
                pendingChanges.clear();
                updateSaveButton();
                break;
            case 33000:
            case 33001:
            case 33002:
            case 40002:
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showToast(geter.getMessage());
                break;
        }
    }

    /**
     * EventBus handler for UpdateUserInfo, run on the main thread. Only a non-empty memo is
     * applied: it becomes the memo text and is queued under "signature". An event with a null or
     * empty memo changes nothing here.
     */
    public void onEventMainThread(UpdateUserInfo userInfo) {
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getMemo())) {
                memoText.setText(userInfo.getMemo());
                putPendingChange("signature", userInfo.getMemo());
            }
        }
    }

    /**
     * With nothing pending, the normal back behaviour runs. Otherwise a confirmation appears, and
     * its right button finishes the activity, which drops the pending edits.
     */
    @Override
    public void onBackPressed() {
        if (pendingChanges.size() == 0) {
            super.onBackPressed();
        } else {
            final ConfirmDialog tipsDialog = new ConfirmDialog(this);
            tipsDialog.setTitle("确定放弃修改吗?");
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

    /**
     * Started with startActivity rather than for a result, so no memo comes back through
     * onActivityResult; the memo row changes only in onEventMainThread. The current memo is passed
     * trimmed under "memo".
     */
    protected void openMemoEditor() {
        Intent intent = new Intent(this, ChangeMenoActivity.class);
        intent.putExtra("memo", memoText.getText().toString().trim());
        startActivity(intent);
    }

    /**
     * Built on first use and reused afterwards. It is kept as a field so onDestroy can dismiss it.
     */
    TimePickerView birthdayPicker;

    /**
     * The initial date and the range are computed on every call but used only when the picker is
     * first built. The upper bound therefore stays at the moment the picker was first opened. Only
     * the year, month and day columns are shown.
     */
    private void showBirthdayPicker() {
        final Calendar selectedDate = Calendar.getInstance();

        Calendar startDate = Calendar.getInstance();
        startDate.set(1920, 1, 1);

        Calendar endDate = Calendar.getInstance();

        if (birthdayPicker == null) {
            birthdayPicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    birthdayText.setText(format.format(date));
                    // The server value is Unix seconds: a Date of 946684800000 ms is sent as
                    // "946684800". The row shows the same date as yyyy-MM-dd in the default
                    // locale.
                    putPendingChange("birth", String.valueOf(date.getTime() / 1000));
                }
            }).setType(new boolean[]{true, true, true, false, false, false})
                    .setCancelText("取消").setSubmitText("确定")
                    .setSubCalSize(20)
                    .setTitleText("日期选择")
                    .setOutSideCancelable(true)
                    .isCyclic(false)
                    .setDate(selectedDate)
                    .setRangDate(startDate, endDate)
                    .setSubmitColor(SkinManager.getInstance().getColor(R.color.b_color_c33))
                    .setCancelColor(SkinManager.getInstance().getColor(R.color.b_color_t3))
                    .setBgColor(SkinManager.getInstance().getColor(R.color.b_color_c4))
                    .setContentTextSize(20)
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .isCenterLabel(true).build();

        }

        birthdayPicker.show();
    }

    /**
     * Last location chosen in the city picker. The same pair is also queued through saveLocation.
     */
    protected String selectedProvince;
    protected String selectedCity;

    /**
     * A new picker is built on each open, after CityDataLoader hands back the lists. post queues
     * the building onto localLayout's UI thread. Only the province and city lists are given to the
     * picker.
     */
    private void showCityPicker() {
        CityDataLoader.loadCities(new CityDataLoader.CityCallback() {
            @Override
            public void onCitiesLoaded(final ArrayList<ChooseCityBean> options1Items, final ArrayList<ArrayList<String>> options2Items, final ArrayList<ArrayList<ArrayList<String>>> options3Items) {
                localLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        OptionsPickerView pvOptions = new OptionsPickerBuilder(
                                AlterUserInfoActivity.this, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                // options1 indexes the province list, and options2 indexes the
                                // city list of that province. For example, options1 = 2 with
                                // options2 = 0 picks the first city of the third province.
                                selectedProvince = options1Items.get(options1).getPickerViewText();
                                selectedCity = options2Items.get(options1).get(options2);
                                cityText.setText(selectedCity);
                                provinceText.setText(selectedProvince);
                                saveLocation(selectedProvince, selectedCity);
                            }

                        }).setTitleText("城市选择").setSubmitColor(SkinManager.getInstance().getColor(R.color.b_color_c33))
                                .setCancelColor(SkinManager.getInstance().getColor(R.color.b_color_t3))
                                .setBgColor(SkinManager.getInstance().getColor(R.color.b_color_c4))
                                .setContentTextSize(20)
                                .setOutSideCancelable(true)
                                .build();
                        pvOptions.setPicker(options1Items, options2Items);
                        pvOptions.show();
                    }
                });
            }
        });

    }

    /**
     * The chosen code is queued as a string under "gender" before the label is updated.
     */
    protected void showSexDialog() {
        SexDialog changeSexDialog = new SexDialog(this);
        changeSexDialog.setOnSexSelectedListener(new SexDialog.OnSexSelectedListener() {
            @Override
            public void onSexSelected(int sex) {
                putPendingChange("gender", String.valueOf(sex));
                updateSexText(sex);
            }
        });
        changeSexDialog.showWithSex(userEntity.getGender());
    }

    /**
     * Reuses the name-editing dialog for the school, prefilled with the row's trimmed text. If the
     * row shows only its hint, getText is empty, so the dialog starts empty.
     */
    protected void showSchoolDialog() {
        EditNameDialog mChangeNickNameDialog = new EditNameDialog(this);
        mChangeNickNameDialog.setEmptyTip("请输入校名");
        mChangeNickNameDialog.setOnNameChangedListener(new EditNameDialog.OnNameChangedListener() {
            @Override
            public void onNameChanged(String name) {
                schoolText.setText(name);
                putPendingChange("school", name);
            }
        });
        mChangeNickNameDialog.setTitle("修改校名");
        mChangeNickNameDialog.showWithName(schoolText.getText().toString().trim());
    }

    /**
     * Same flow as showSchoolDialog, but it writes to the nickname row and the "nickname" key.
     */
    protected void showNicknameDialog() {
        EditNameDialog mChangeNickNameDialog = new EditNameDialog(this);
        mChangeNickNameDialog.setEmptyTip("请输入昵称");
        mChangeNickNameDialog.setOnNameChangedListener(new EditNameDialog.OnNameChangedListener() {
            @Override
            public void onNameChanged(String name) {
                nicknameText.setText(name);
                putPendingChange("nickname", name);
            }
        });
        mChangeNickNameDialog.setTitle("修改昵称");
        mChangeNickNameDialog.showWithName(nicknameText.getText().toString().trim());
    }

    /**
     * Crop output names. onActivityResult chooses avatar or background by checking whether the
     * cropped file's path contains one of them, which relies on ImageUtils.startCrop putting the
     * given name into the output path. The avatar check runs first and still separates the two,
     * because "user_bg.png" does not contain "user.png".
     */
    public String USER_TEMP_HEAD_PATH = "user.png";
    public String USER_TEMP_HEAD_PATH_BG = "user_bg.png";

    /**
     * Both pickers make the same Navigator call and differ only in the request code, which
     * onActivityResult uses to choose the crop settings.
     */
    protected void pickBgImage() {
        Navigator.pickImageFromActivity(this, false, 1, ACTIVITY_REQUEST_CODE_CHOICE_BG_IMG, null);
    }

    protected void pickAvatarImage() {
        Navigator.pickImageFromActivity(this, false, 1, ACTIVITY_REQUEST_CODE_CHOICE_IMG, null);
    }

    /**
     * The most recent uploaded URLs, set in uploadImage just before they are queued.
     */
    private String newAvatarUrl;
    private String newBgUrl;

    /**
     * Two stages share this method: a pick result starts a crop, and a crop result starts an
     * upload. The crop-error toast comes from the result code before the RESULT_OK check, which
     * then returns for every non-OK result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == UCrop.RESULT_ERROR) {
            showToast("裁剪失败：不支持的格式");
        }

        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case ACTIVITY_REQUEST_CODE_CHOICE_IMG:
                if (data == null) {
                    return;
                }
                // The picker returns file paths under "RESULT_IMG_PATH". Only the first path is
                // used, and a missing or empty list ends the flow without a message.
                ArrayList<String> imgs = data.getStringArrayListExtra("RESULT_IMG_PATH");
                if (imgs == null || imgs.size() == 0) {
                    return;
                }
                File file = new File(imgs.get(0));
                // The avatar crop is 959 by 959 (240 * 4 - 1) at a 1:1 ratio, written under
                // USER_TEMP_HEAD_PATH.
                ImageUtils.startCrop(this, Uri.fromFile(file), USER_TEMP_HEAD_PATH, 240 * 4 - 1, 240 * 4 - 1, 1, 1);
                break;
            case ACTIVITY_REQUEST_CODE_CHOICE_BG_IMG:
                if (data == null) {
                    return;
                }
                ArrayList<String> imgs2 = data.getStringArrayListExtra("RESULT_IMG_PATH");
                if (imgs2 == null || imgs2.size() == 0) {
                    return;
                }
                File file2 = new File(imgs2.get(0));
                // The background crop is 750 by 348 at a 2.15:1 ratio, close to 750 / 348 ≈ 2.155.
                ImageUtils.startCrop(this, Uri.fromFile(file2), USER_TEMP_HEAD_PATH_BG, 750, 348, 2.15f, 1);
                break;
            case UCrop.RESULT_ERROR:
                showToast(R.string.modify_userinfo_get_img_fail);
                break;
            case UCrop.REQUEST_CROP:
                // The cropped file must exist as a regular file before upload. A path that
                // contains neither temp name is dropped without a message.
                Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    final String filePath = resultUri.getPath();
                    File photoFile = new File(filePath);
                    if (!photoFile.isFile()) {
                        showToast(R.string.modify_userinfo_get_img_fail);
                        return;
                    }
                    if (filePath.contains(USER_TEMP_HEAD_PATH)) {
                        uploadImage(photoFile, 1);
                    } else if (filePath.contains(USER_TEMP_HEAD_PATH_BG)) {
                        uploadImage(photoFile, 2);
                    }
                } else {
                    showToast(R.string.modify_userinfo_get_img_fail);
                }
                break;
        }
    }

    /**
     * Uploads through the shared ImageUploader. A type of 1 means the avatar, and any other value
     * means the background. On success the preview switches to the returned URL, and that URL, not
     * the local file, is queued under "avatar" or "bg_img". A failure only shows the message and
     * queues nothing.
     */
    private void uploadImage(File file, final int type) {
        ImageUploader.getInstance().uploadAsync(file, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                if (type == 1) {//avatar
                    newAvatarUrl = url;
                    avatarView.setImageUrlSized(newAvatarUrl, DensityUtils.dp2px(80), DensityUtils.dp2px(80));
                    putPendingChange("avatar", newAvatarUrl);
                } else {//bg
                    newBgUrl = url;
                    bgImageView.setCustomImgUrl(newBgUrl);
                    putPendingChange("bg_img", newBgUrl);
                }

            }

            @Override
            public void onFailure(String errMsg) {
                showToast(errMsg);
            }
        });
    }

    /**
     * Dismisses the birthday picker if it was built, and asks the shared uploader to cancel its
     * uploads as the screen goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (birthdayPicker != null) {
            birthdayPicker.dismiss();
        }
        ImageUploader.getInstance().cancelUploads();
    }
}
