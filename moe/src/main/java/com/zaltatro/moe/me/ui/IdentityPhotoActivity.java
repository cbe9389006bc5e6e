/*
 * Drives a photographer-verification form: it loads any earlier application through
 * IdentityPhotoLogic, fills the text fields and three work photos from it, and lets the user edit
 * the names, platform, city, phone, post link and photos before sending them all back as one map.
 * Results from the logic arrive as numeric codes in onLogicCallback, which renders the record,
 * shows messages or opens the phone-binding screen. The canEdit flag is the shared gate: it starts
 * false, is set from the record's status or a load error, and every editing and submit entry point
 * checks it first. Photos go through the image picker, optional compression and an async upload
 * whose URL is kept in the matching photoUrl field.
 */
package com.zaltatro.moe.me.ui;

import android.app.Activity;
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
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.luban.Luban;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.utils.ActivityLauncher;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.TipsViewHelper;
import com.zaltatro.moe.base.utils.city.CityDataLoader;
import com.zaltatro.moe.base.utils.city.entity.ChooseCityBean;
import com.zaltatro.moe.community.MyPostActivity;
import com.zaltatro.moe.me.dialog.EditNameDialog;
import com.zaltatro.moe.me.dialog.PhotoSubmitDialog;
import com.zaltatro.moe.me.entity.BindInfoEntity;
import com.zaltatro.moe.me.entity.IdentityPhotoEntity;
import com.zaltatro.moe.me.entity.UpdateUserInfo;
import com.zaltatro.moe.me.logic.IdentityPhotoLogic;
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

public class IdentityPhotoActivity extends SingBaseCompatActivity implements TipsViewHelper.TipsCallback {


    /**
     * Delegates to the protected createLogic factory, so a subclass can swap the logic by
     * overriding that one method while the base class keeps calling this hook.
     */
    @Override
    protected BaseLogic creatLogic() {
        return createLogic();
    }

    /**
     * Records a tracking event, then launches with a bare intent; getCreateData reads nothing, so
     * no extras are needed.
     */
    public static void startActivity(Context context) {
        UserTrack.trackUser1421();
        Intent intent = new Intent(context, IdentityPhotoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Builds the same bare intent as the one-argument overload, with no extras added.
     */
    public static void startActivity(Context context, int userId) {
        UserTrack.trackUser1421();
        Intent intent = new Intent(context, IdentityPhotoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    /**
     * The logic gets this activity so it can report back through onLogicCallback.
     */
    protected IdentityPhotoLogic createLogic() {
        return new IdentityPhotoLogic(TAG, IdentityPhotoActivity.this);
    }

    @Override
    protected boolean setIsFragment() {
        return false;
    }

    @Override
    protected void getCreateData(Intent intent) {

    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_identity_photo;
    }

    @Override
    protected void initClass() {

    }

    /**
     * bindTitleBar runs first so backButton exists before its click listener is replaced at the
     * end of this method.
     */
    @Override
    protected void findViews() {
        bindTitleBar();
        cnNameLayout = findViewById(R.id.rl_cn_name);
        cnNameText = findViewById(R.id.tv_cn_name);
        realNameLayout = findViewById(R.id.rl_real_name);
        realNameText = findViewById(R.id.tv_real_name);
        workSendLayout = findViewById(R.id.rl_work_send);
        workSendText = findViewById(R.id.tv_work_send);
        cityLayout = findViewById(R.id.rl_city);
        cityText = findViewById(R.id.tv_city);
        phoneLayout = findViewById(R.id.phone_layout);
        phoneText = findViewById(R.id.tv_phone);
        submitButton = findViewById(R.id.submit_btn);

        photoOne = findViewById(R.id.photo_one);
        photoTwo = findViewById(R.id.photo_two);
        photoThree = findViewById(R.id.photo_three);
        addOneIcon = findViewById(R.id.add_one);
        addTwoIcon = findViewById(R.id.add_two);
        addThreeIcon = findViewById(R.id.add_three);

        loadingRoot = findViewById(R.id.loading_root);

        tipsText = findViewById(R.id.tips_tv_bottom);

        postUrlEnterText = (TextView) findViewById(R.id.post_url_enter_tv);
        postUrlIcon = (ImageView) findViewById(R.id.post_url_enter_iv);
        postUrlText = (TextView) findViewById(R.id.post_url_tv);

        // Replaces the plain finish listener set in bindTitleBar, so the title-bar back arrow goes
        // through onBackPressed and its discard prompt instead of closing at once.
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void bindTitleBar() {
        titleText = (TextView) this.findViewById(R.id.client_layer_title_text);
        backButton = (ImageView) this.findViewById(R.id.client_layer_back_button);
        helpButton = (TextView) this.findViewById(R.id.client_layer_help_button);

        this.helpButton.setVisibility(View.GONE);
        active = true;

        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        titleText.setText("摄影师认证");
        // The helper wraps the root layout with this activity as its TipsCallback, whose
        // requestData re-runs the initial query.
        loadingHelper = new TipsViewHelper(findViewById(R.id.root_layout), this);
    }

    @Override
    public void onLogicCallback(UIGeter uiData, int responseCode) {
        // Codes come from IdentityPhotoLogic; a code not listed here is ignored.
        switch (responseCode) {
            case 2:
                // The QQ group is set only when a record has already been loaded; otherwise the
                // dialog shows without it.
                PhotoSubmitDialog dialog = new PhotoSubmitDialog(IdentityPhotoActivity.this);
                if (identityInfo != null) {
                    dialog.setQqGroup(identityInfo.getQQ());
                }
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;
            case 5:
                // Both the overlay and the tips view are hidden before rendering, so the form
                // becomes visible.
                loadingRoot.setVisibility(View.GONE);
                loadingHelper.hideTips();
                showIdentityInfo(uiData);
                break;
            case 6:
                // After a load failure editing is unlocked, so the form can still be filled in
                // while the error tips are shown.
                loadingRoot.setVisibility(View.GONE);
                canEdit = true;
                loadingHelper.showNetworkError();
                break;
            case 3:
            case 10:
                showToast(uiData.getMessage());
                break;
            case 9:
                // The return object is cast to BindInfoEntity and handed on, so the change screen
                // starts from the current binding.
                openChangeBindPhone((BindInfoEntity) uiData.getReturnObject());
                break;
        }
    }

    private void openChangeBindPhone(BindInfoEntity bindInfo) {
        ChangeBindPhoneActivity.startActivity(this, bindInfo);
    }


    /**
     * Masks the number before display by keeping the first three and last four digits of an
     * eleven-digit run, e.g. "12345678901" becomes "123****8901"; a string with no such run is
     * shown unchanged.
     */
    public void onEventMainThread(BindInfoEntity bindInfo) {
        if (bindInfo != null && bindInfo.getBind_info() != null) {
            phoneText.setText(bindInfo.getBind_info().getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        }
    }

    private void showIdentityInfo(UIGeter uiData) {
        // Kept as a field because the code 2 dialog and onBackPressed read it later.
        identityInfo = (IdentityPhotoEntity) uiData.getReturnObject();
        if (identityInfo != null && !TextUtils.isEmpty(identityInfo.getQQ())) {
            tipsText.setText(String.format("官方摄影交流群：%s与大家交流～", identityInfo.getQQ()));
        }
        // The loaded number is shown as is, unlike the masked form written by onEventMainThread.
        if (identityInfo != null && identityInfo.getBind_info() != null && !TextUtils.isEmpty(identityInfo.getBind_info().getMobile())) {
            phoneText.setText(identityInfo.getBind_info().getMobile());
        }
        // A non-empty real name is taken as the sign of an earlier application; without one the
        // fields stay blank and the form is unlocked.
        if (identityInfo != null && !TextUtils.isEmpty(identityInfo.getReal_name())) {
            province = identityInfo.getProvince();
            city = identityInfo.getCity();
            postUrl = identityInfo.getPost_url();
            // Same "province city" format pickCity writes, e.g. province "A" and city "B" show "A
            // B".
            cityText.setText(String.format("%s %s", province, city));
            cnNameText.setText(identityInfo.getPlatform_name());
            workSendText.setText(identityInfo.getIssue_platform());
            realNameText.setText(identityInfo.getReal_name());
            // The add icons are hidden whether or not loadPhotos accepted the works string.
            loadPhotos(identityInfo.getWorks());
            addOneIcon.setVisibility(View.GONE);
            addTwoIcon.setVisibility(View.GONE);
            addThreeIcon.setVisibility(View.GONE);

            postUrlText.setText(postUrl);
            // Status 0 locks the form, greys the post-link entry and shows the pending label; -1
            // shows the rejection reason and unlocks for resubmission; 1 locks, shows the level,
            // e.g. level 2 gives "已通过LV2认证", and posts UpdateUserInfo on the default EventBus; -2
            // unlocks with a plain submit label. Any other status leaves canEdit unchanged.
            if (identityInfo.getStatus() == 0) {
                postUrlEnterText.setTextColor(getResources().getColor(R.color.b_color_t3));
                postUrlIcon.setImageResource(R.drawable.rightmore_a0a0a0_icon);
                submitButton.setText("审核中");
                canEdit = false;
                submitButton.setBackground(getResources().getDrawable(R.drawable.b_shape_circle_t10));
            } else if (identityInfo.getStatus() == -1) {
                showRefuseDialog(identityInfo.getReject_reason());
                submitButton.setText("重新提交");
                canEdit = true;
            } else if (identityInfo.getStatus() == 1) {
                canEdit = false;
                submitButton.setText(String.format("已通过LV%s认证", identityInfo.getLevel()));
                submitButton.setAlpha(0.5f);
                EventBus.getDefault().post(new UpdateUserInfo());
            } else if (identityInfo.getStatus() == -2) {
                canEdit = true;
                submitButton.setText("提交");
            }
        } else {
            canEdit = true;
        }
    }

    /**
     * Single-button notice with no listener set, carrying the rejection reason as its title.
     */
    private void showRefuseDialog(String tips) {
        ConfirmDialog tipsDialog = new ConfirmDialog(this);
        tipsDialog.setTitle(tips);
        tipsDialog.setSingleButton(true);
        tipsDialog.setConfirmText("知道了");
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.show();
    }

    @Override
    public void onBackPressed() {
        // A record under review or approved cannot be edited, so the screen closes without asking.
        if (identityInfo != null && (identityInfo.getStatus() == 0 || identityInfo.getStatus() == 1)) {
            finish();
        } else {
            String cnName = cnNameText.getText().toString().trim();
            String realName = realNameText.getText().toString().trim();
            String workSend = workSendText.getText().toString().trim();
            String city_ = cityText.getText().toString().trim();
            // Closes silently only when names, platform, city and all three photo URLs are empty;
            // phone and post link are not checked, so a loaded phone number alone does not trigger
            // the prompt.
            if (TextUtils.isEmpty(cnName) && TextUtils.isEmpty(realName) && TextUtils.isEmpty(workSend) && TextUtils.isEmpty(photoUrlOne) && TextUtils.isEmpty(city_) && TextUtils.isEmpty(photoUrlThree) && TextUtils.isEmpty(photoUrlTwo)) {
                finish();
            } else {
                ConfirmDialog tipsDialog = new ConfirmDialog(IdentityPhotoActivity.this);
                tipsDialog.setTitle("是否放弃已填写的内容？");
                tipsDialog.setCancelText("取消");
                tipsDialog.setConfirmText("确定");
                // Only the confirm button closes the screen; cancelling keeps the entered content.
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
     * Expects exactly three comma-separated URLs, e.g. "u1,u2,u3" fills slots one to three; any
     * other count, or empty input, leaves the photoUrl fields and images as they were.
     */
    private void loadPhotos(String str) {
        if (!TextUtils.isEmpty(str)) {
            String[] temp = str.split(",");
            if (temp.length == 3) {
                photoUrlOne = temp[0];
                photoUrlTwo = temp[1];
                photoUrlThree = temp[2];

                // Images are requested at 104dp square, the same size uploadPhoto uses.
                photoOne.setImageUrlSized(photoUrlOne, DensityUtils.dp2px(104), DensityUtils.dp2px(104));
                photoTwo.setImageUrlSized(photoUrlTwo, DensityUtils.dp2px(104), DensityUtils.dp2px(104));
                photoThree.setImageUrlSized(photoUrlThree, DensityUtils.dp2px(104), DensityUtils.dp2px(104));
            }
        }
    }

    @Override
    protected void addListeners() {
        // Opens the post list for a result with fromKey set to 1; a returned intent's "post_url"
        // extra replaces postUrl whatever the result code, while a null intent leaves it
        // unchanged.
        postUrlEnterText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                if (canEdit) {
                    Intent intent = new Intent(v.getContext(), MyPostActivity.class);
                    intent.putExtra(AppConstants.fromKey, 1);
                    ActivityLauncher.from(IdentityPhotoActivity.this).startActivityForResult(intent, new ActivityLauncher.ResultCallback() {
                        @Override
                        public void onActivityResult(int resultCode, Intent intent) {
                            if (intent != null) {
                                postUrl = intent.getStringExtra("post_url");
                                postUrlText.setText(postUrl);
                            }
                        }
                    });
                }
            }
        });
        submitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                submit();
            }
        });
        cnNameLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                editCnName();
            }
        });
        realNameLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                editRealName();
            }
        });
        workSendLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                editWorkSendPlatform();
            }
        });
        phoneLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                bindPhone();
            }
        });
        cityLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                pickCity();
            }
        });
        // Each tile passes its own request code, which comes back in onActivityResult and selects
        // the slot to fill.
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
     * Fields are checked in a fixed order and the method stops at the first empty one with its own
     * toast, so each tap shows at most one message.
     */
    private void submit() {
        if (canEdit) {
            UserTrack.trackUser1422();
            String realName = realNameText.getText().toString().trim();
            if (TextUtils.isEmpty(realName)) {
                showToast("请输入真实姓名");
                return;
            }
            String workSend = workSendText.getText().toString().trim();
            if (TextUtils.isEmpty(workSend)) {
                showToast("请输入常用作品发布平台");
                return;
            }
            String cnName = cnNameText.getText().toString().trim();
            if (TextUtils.isEmpty(cnName)) {
                showToast("请输入平台昵称");
                return;
            }
            String city = cityText.getText().toString().trim();
            if (TextUtils.isEmpty(city)) {
                showToast("请选择活跃城市");
                return;
            }
            String phone = phoneText.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                showToast("请输入手机号");
                return;
            }
            if (TextUtils.isEmpty(postUrl)) {
                showToast("贴子链接不能为空哦");
                return;
            }
            if (TextUtils.isEmpty(photoUrlOne)) {
                showToast("请上传作品1");
                return;
            }
            if (TextUtils.isEmpty(photoUrlTwo)) {
                showToast("请上传作品2");
                return;
            }
            if (TextUtils.isEmpty(photoUrlThree)) {
                showToast("请上传社交平台主页截图");
                return;
            }

            // LinkedHashMap keeps the keys in the order they are put.
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("real_name", realName);
            map.put("issue_platform", workSend);
            map.put("platform_name", cnName);
            // The local city holds the displayed text and is used only for the emptiness check;
            // the map takes the city field, set by the picker or the loaded record, and province
            // comes from a field the same way.
            map.put("city", this.city);
            map.put("cell_number", phone);
            map.put("post_url", postUrl);

            // Joined as "u1,u2,u3", the same form loadPhotos splits.
            String str = String.format("%s,%s,%s", photoUrlOne, photoUrlTwo, photoUrlThree);
            map.put("works", str);
            map.put("province", province);

            ((IdentityPhotoLogic) logic).submitIdentity(map);
        }
    }

    /**
     * Starts the initial query; its outcome is handled in onLogicCallback.
     */
    @Override
    protected void beginAction() {
        ((IdentityPhotoLogic) logic).requestIdentityPhoto();
    }

    /**
     * position serves both as the picker's request code and as the slot number later read in
     * onActivityResult.
     */
    protected void choosePhoto(final int position) {
        if (canEdit) {
            Navigator.pickImageFromActivity(IdentityPhotoActivity.this, false,
                    1, position, null);
        }
    }

    /**
     * The dialog opens prefilled with the current text, and a confirmed name is written straight
     * back to the field; the limit of 24 is paired with the hint text.
     */
    protected void editCnName() {
        if (canEdit) {
            EditNameDialog mChangeNickNameDialog = new EditNameDialog(IdentityPhotoActivity.this);
            mChangeNickNameDialog.setOnNameChangedListener(new EditNameDialog.OnNameChangedListener() {
                @Override
                public void onNameChanged(String newName) {
                    cnNameText.setText(newName);
                }
            });
            mChangeNickNameDialog.setTitle("常用平台昵称");
            mChangeNickNameDialog.setHint("限制输入12个汉字或24个英文字符");
            mChangeNickNameDialog.setNameLengthLimit(24, "输入超过长度限制");
            mChangeNickNameDialog.showWithName(cnNameText.getText().toString().trim());
        }
    }


    /**
     * Same pattern as editCnName with a limit of 18 for the real name.
     */
    protected void editRealName() {
        if (canEdit) {
            EditNameDialog mChangeNickNameDialog = new EditNameDialog(IdentityPhotoActivity.this);
            mChangeNickNameDialog.setOnNameChangedListener(new EditNameDialog.OnNameChangedListener() {
                @Override
                public void onNameChanged(String newName) {
                    realNameText.setText(newName);
                }
            });
            mChangeNickNameDialog.setTitle("真实名字");
            mChangeNickNameDialog.setHint("限制输入9个汉字或18个英文字符");
            mChangeNickNameDialog.setNameLengthLimit(18, "输入超过长度限制");
            mChangeNickNameDialog.showWithName(realNameText.getText().toString().trim());
        }
    }


    /**
     * Same pattern as editCnName with a limit of 24 for the publishing platform.
     */
    protected void editWorkSendPlatform() {
        if (canEdit) {
            EditNameDialog mChangeNickNameDialog = new EditNameDialog(IdentityPhotoActivity.this);
            mChangeNickNameDialog.setOnNameChangedListener(new EditNameDialog.OnNameChangedListener() {
                @Override
                public void onNameChanged(String newName) {
                    workSendText.setText(newName);
                }
            });
            mChangeNickNameDialog.setTitle("常用作品发布平台");
            mChangeNickNameDialog.setHint("限制输入12个汉字或24个英文字符");
            mChangeNickNameDialog.setNameLengthLimit(24, "输入超过长度限制");
            mChangeNickNameDialog.showWithName(workSendText.getText().toString().trim());
        }
    }

    protected void bindPhone() {
        if (canEdit) {
            UserTrack.trackUser1423();
            // With no phone shown, a confirm dialog leads to the change screen with an empty
            // BindInfoBean, so that screen receives non-null bind info; otherwise the current
            // binding is fetched for the logged-in user and the reply reaches onLogicCallback.
            if (TextUtils.isEmpty(phoneText.getText().toString().trim())) {
                ConfirmDialog tipsDialog = new ConfirmDialog(IdentityPhotoActivity.this);
                tipsDialog.setTitle("进行认证请绑定手机号");
                tipsDialog.setConfirmText("确定");
                tipsDialog.setCancelText("取消");
                tipsDialog.setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                    @Override
                    public void onRightClick() {
                        BindInfoEntity tempBindInfo = new BindInfoEntity();
                        tempBindInfo.setBind_info(new BindInfoEntity.BindInfoBean());
                        openChangeBindPhone(tempBindInfo);
                    }
                });
                tipsDialog.show();
            } else {
                ((IdentityPhotoLogic) logic).requestBindInfo(MoeUserDao.getUserID());
            }
        }
    }


    private void pickCity() {
        if (canEdit) {
            // Posting to cityLayout builds and shows the picker on the main thread, whichever
            // thread the loader calls back on.
            CityDataLoader.loadCities(new CityDataLoader.CityCallback() {
                @Override
                public void onCitiesLoaded(final ArrayList<ChooseCityBean> options1Items, final ArrayList<ArrayList<String>> options2Items, ArrayList<ArrayList<ArrayList<String>>> options3Items) {
                    cityLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            //选项选择器
                            OptionsPickerView pvOptions = new OptionsPickerBuilder(IdentityPhotoActivity.this, new OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                    // Province comes from the first column's bean and city from
                                    // the second-column list at the same index, e.g. options1 2
                                    // and option2 0 read options2Items.get(2).get(0).
                                    province = options1Items.get(options1).getPickerViewText();
                                    city = options2Items.get(options1).get(option2);
                                    cityText.setText(String.format("%s %s", province, city));
                                }
                            }).setTitleText("活跃城市")
                                    .setSubmitColor(SkinManager.getInstance().getColor(R.color.b_color_c33))
                                    .setCancelColor(SkinManager.getInstance().getColor(R.color.b_color_t3))
                                    .setBgColor(SkinManager.getInstance().getColor(R.color.b_color_c4))
                                    .setContentTextSize(20).setOutSideCancelable(true)
                                    .build();
                            // Only two levels are passed, so the third-level list from the loader
                            // and the options3 index are not read.
                            pvOptions.setPicker(options1Items, options2Items);//二级选择器
                            pvOptions.show();
                        }
                    });

                }
            });
        }
    }

    /**
     * Starts empty so submit's check catches a missing link; set from the loaded record or the
     * post list result.
     */
    private String postUrl = "";


    /**
     * Starts false, so taps during the initial load do nothing until a result sets it.
     */
    private boolean canEdit = false;
    /**
     * Set in onDestroy; upload callbacks check it before touching any view.
     */
    private boolean isDestroyed = false;

    private TextView postUrlEnterText, helpButton;
    private View loadingRoot;
    private TipsViewHelper loadingHelper;
    private LinearLayout cnNameLayout;
    private TextView cnNameText;
    private LinearLayout realNameLayout;
    private TextView realNameText;
    private LinearLayout workSendLayout;
    private TextView workSendText;
    private LinearLayout cityLayout;
    private TextView cityText;
    private LinearLayout phoneLayout;
    private TextView phoneText;
    /**
     * Sent by submit as the "province" and "city" values; set from the loaded record or the city
     * picker.
     */
    private String province;
    private String city;
    private FrescoDraweeView photoOne;
    private FrescoDraweeView photoTwo;
    private FrescoDraweeView photoThree;
    private ImageView addOneIcon;
    private ImageView addTwoIcon;
    private ImageView addThreeIcon;
    private TextView submitButton;
    private IdentityPhotoEntity identityInfo;
    private TextView tipsText;

    /**
     * The dialog currently shown by showLoading, replaced on each call.
     */
    IndicatorLoadingDialog loadingDialog;


    /**
     * An empty string marks an unfilled slot; set by loadPhotos or a successful upload and checked
     * by submit and onBackPressed.
     */
    private String photoUrlOne = "";
    private String photoUrlTwo = "";
    private String photoUrlThree = "";

    private ImageView postUrlIcon;
    private TextView postUrlText;


    /**
     * Used as picker request codes and as slot numbers; uploadPhoto compares against the same
     * values 1 to 3.
     */
    public static final int ACTIVITY_REQUEST_CODE_CHOICE_PHOTO_ONE = 1;
    public static final int ACTIVITY_REQUEST_CODE_CHOICE_PHOTO_TWO = 2;
    public static final int ACTIVITY_REQUEST_CODE_CHOICE_PHOTO_THREE = 3;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 96: the crop step rejected the image format
        if (resultCode == 96) {
            showToast("裁剪失败：不支持的格式");
        }

        // Only a successful result for one of the three photo codes is handled; the first path in
        // "RESULT_IMG_PATH" is used and any further paths are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ACTIVITY_REQUEST_CODE_CHOICE_PHOTO_ONE:
                case ACTIVITY_REQUEST_CODE_CHOICE_PHOTO_TWO:
                case ACTIVITY_REQUEST_CODE_CHOICE_PHOTO_THREE:
                    if (data != null) {
                        ArrayList<String> filePaths = data
                                .getStringArrayListExtra("RESULT_IMG_PATH");
                        if (filePaths != null && filePaths.size() != 0) {
                            File imageFile = null;
                            try {
                                // Compression skips files under compressIgnoreSizeKb; on any
                                // exception the original file is uploaded instead, so a
                                // compression failure does not stop the upload.
                                imageFile = Luban.with(this)
                                        .ignoreBy(AppConstants.compressIgnoreSizeKb)
                                        .get(filePaths.get(0));
                            } catch (Exception e) {
                                if (KGLog.isDebug()) {
                                    e.printStackTrace();
                                }
                                imageFile = new File(filePaths.get(0));
                            }
                            // The request code doubles as the slot number passed to uploadPhoto.
                            final int photoOrder = requestCode;
                            uploadPhoto(imageFile, photoOrder);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    private void uploadPhoto(File file, final int type) {
        // The loading dialog stays up until either callback hides it, unless the activity was
        // destroyed first.
        showLoading();
        ImageUploader.getInstance().uploadAsync(file, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                if (isDestroyed)
                    return;
                // A type outside 1 to 3 stores no URL but still hides the loading dialog.
                if (type == 1) {
                    photoUrlOne = url;
                    photoOne.setImageUrlSized(url, DensityUtils.dp2px(104), DensityUtils.dp2px(104));
                    addOneIcon.setVisibility(View.GONE);
                } else if (type == 2) {
                    photoUrlTwo = url;
                    photoTwo.setImageUrlSized(url, DensityUtils.dp2px(104), DensityUtils.dp2px(104));
                    addTwoIcon.setVisibility(View.GONE);
                } else if (type == 3) {
                    photoUrlThree = url;
                    photoThree.setImageUrlSized(url, DensityUtils.dp2px(104), DensityUtils.dp2px(104));
                    addThreeIcon.setVisibility(View.GONE);
                }
                hideLoading();
            }

            @Override
            public void onFailure(String msg) {
                if (isDestroyed)
                    return;
                showToast(msg);
                hideLoading();
            }
        });
    }

    private void showLoading() {
        // Any earlier dialog is dismissed first, so overlapping uploads leave only the newest one
        // referenced.
        DialogUtils.dismissDialog(loadingDialog);
        loadingDialog = new IndicatorLoadingDialog(this);
        loadingDialog.show();
    }

    private void hideLoading() {
        DialogUtils.dismissDialog(loadingDialog);
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so upload callbacks arriving afterwards skip all view
        // updates.
        isDestroyed = true;
        super.onDestroy();
    }

    @Override
    public void requestData() {
        beginAction();
    }

}
