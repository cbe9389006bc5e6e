/*
 * Screen for composing a photo-shoot wish, or editing an existing one. The user fills in a date, a
 * city, a description and up to three uploaded images, then publishes a new wish or updates an
 * existing one. It has two start modes. A dating type plus other id starts a new wish. A datingId
 * starts an edit: beginAction loads the order, and onLogicCallback passes the result to fillOrder
 * to fill the form. Each image goes from pickImage to onActivityResult, where Luban compresses it,
 * then to uploadImage, which stores the remote path and a size string in the slot fields. submit
 * later reads those fields into a JSON array for ShootOrderRequest.
 */
package com.zaltatro.moe.promise_shoot.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.base.BaseLogic;
import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.luban.Luban;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.utils.MoePrefs;
import com.zaltatro.moe.base.utils.city.CityDataLoader;
import com.zaltatro.moe.base.utils.city.entity.ChooseCityBean;
import com.zaltatro.moe.base.utils.DateUtils;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.base.utils.TipsViewHelper;
import com.zaltatro.moe.community.entity.PostImage;
import com.zaltatro.moe.h5.H5Activity;
import com.zaltatro.moe.me.dialog.EditNameDialog;
import com.zaltatro.moe.promise_shoot.model.EmptyPlaceholder;
import com.zaltatro.moe.promise_shoot.logic.ShootOrderRequest;
import com.zaltatro.moe.promise_shoot.entity.ShootOrderEntity;
import com.zaltatro.moe.stats.HomeTrack;
import com.zaltatro.moe.utils.AppConstants;
import com.zaltatro.moe.utils.DialogUtils;
import com.zaltatro.moe.utils.ImageUploader;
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
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShootSendActivity extends SingBaseCompatActivity implements TipsViewHelper.TipsCallback {
    public static final int SHOOE_SEND_TYPE_ONE = 0;
    public static final int SHOOE_SEND_TYPE_TWO = 1;
    /**
     * Read from the intent, defaulting to -1 when the extra is absent. In edit mode the loaded
     * order overwrites it, and publish receives it.
     */
    private int datingType;
    /**
     * Defaults to 0 when the extra is absent, and is sent with publish only.
     */
    private int otherId;
    /**
     * -1 means a new wish. Any positive value makes beginAction load the order and makes submit
     * call update instead of publish.
     */
    private long datingId = -1;
    private TipsViewHelper pageStateHelper;

    private TextView demandText;
    private LinearLayout demandLayout;
    private TextView timeText;
    private LinearLayout timeLayout;
    private EditText descEdit;
    private TextView cityText;
    private LinearLayout cityLayout;
    /**
     * Holds the last city chosen in the picker. submit and onBackPressed read cityText rather than
     * this field.
     */
    private String city;
    private TextView submitButton;
    private FrescoDraweeView photoOne;
    private FrescoDraweeView photoTwo;
    private FrescoDraweeView photoThree;
    private ImageView addOne;
    private ImageView addTwo;
    private ImageView addThree;
    private ViewGroup loadingRoot;
    private LinearLayout imgTwoLayout;
    private LinearLayout imgThreeLayout;
    /**
     * Set by fillOrder from the load result.
     */
    private ShootOrderEntity orderEntity;

    /**
     * These request codes also identify the image slot. They pass through pickImage,
     * onActivityResult and uploadImage, where they pick which path, size, photo view and add icon
     * to change.
     */
    public static final int ACTIVITY_REQUEST_CODE_CHOICE_PHOTO_ONE = 1;
    public static final int ACTIVITY_REQUEST_CODE_CHOICE_PHOTO_TWO = 2;
    public static final int ACTIVITY_REQUEST_CODE_CHOICE_PHOTO_THREE = 3;
    /**
     * Remote path of each slot's uploaded image. An empty string marks the slot as unused, which
     * drives the submit check, the back-press check and the JSON array.
     */
    private String imagePath1 = "";
    private String imagePath2 = "";
    private String imagePath3 = "";
    /**
     * For fresh uploads this is the "WIDTHxHEIGHT" string from getImageSize. For a loaded order it
     * is the size stored with the image.
     */
    private String imageSize1 = "";
    private String imageSize2 = "";
    private String imageSize3 = "";
    /**
     * Set in onDestroy so that upload callbacks arriving after the screen closes leave the views
     * alone.
     */
    private boolean destroyed = false;
    /**
     * showLoading dismisses any previous instance before creating a new one, so at most one of
     * these is on screen.
     */
    IndicatorLoadingDialog loadingDialog;

    /**
     * Create mode. Both extras are needed, or getCreateData closes the screen.
     */
    public static void toStartActivity(Context context, int dating_type, int other_id) {
        Intent intent = new Intent(context, ShootSendActivity.class);
        intent.putExtra("dating_type", dating_type);
        intent.putExtra("other_id", other_id);
        context.startActivity(intent);
    }

    /**
     * Edit mode. dating_type and other_id stay at their defaults, and the positive id sends the
     * screen down the load and update path.
     */
    public static void toStartActivity(Context context, long id) {
        Intent intent = new Intent(context, ShootSendActivity.class);
        intent.putExtra("datingId", id);
        context.startActivity(intent);
    }

    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    protected ShootOrderRequest createPresenter() {
        return new ShootOrderRequest(TAG, this);
    }

    @Override
    protected BaseLogic creatLogic() {
        return createPresenter();
    }

    @Override
    protected boolean setIsFragment() {
        return false;
    }

    @Override
    protected void getCreateData(Intent createIntent) {
        if (createIntent != null && createIntent.getExtras() != null) {
            datingType = createIntent.getExtras().getInt("dating_type", -1);
            otherId = createIntent.getExtras().getInt("other_id", 0);
            datingId = createIntent.getExtras().getLong("datingId", -1);
        }
        // If the intent has no extras, datingType keeps its field default 0 and otherId is 0, so
        // (0==-1 || 0==0) && -1==-1 is true and the screen closes. With only datingId 42, datingId
        // is not -1, so the screen stays open.
        if ((datingType == -1 || otherId == 0) && datingId == -1) {
            showToast("数据有误!");
            finish();
        }
    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_shoot_send;
    }

    @Override
    protected void initClass() {

    }

    @Override
    protected void findViews() {
        bindTitleBar();
        demandLayout = findViewById(R.id.rl_shoot_demand);
        demandText = findViewById(R.id.tv_shoot_demand);
        timeLayout = findViewById(R.id.rl_shoot_time);
        timeText = findViewById(R.id.tv_shoot_time);
        descEdit = findViewById(R.id.shoot_desc_edit);
        cityLayout = findViewById(R.id.rl_city);
        cityText = findViewById(R.id.tv_city);
        submitButton = findViewById(R.id.submit_btn);
        photoOne = findViewById(R.id.photo_one);
        photoTwo = findViewById(R.id.photo_two);
        photoThree = findViewById(R.id.photo_three);
        addOne = findViewById(R.id.add_one);
        addTwo = findViewById(R.id.add_two);
        addThree = findViewById(R.id.add_three);
        loadingRoot = findViewById(R.id.loading_root);
        imgTwoLayout = findViewById(R.id.shoot_send_img_two_layout);
        imgThreeLayout = findViewById(R.id.shoot_send_img_three_layout);

        // The back arrow goes through onBackPressed so that the discard confirmation applies to it
        // too.
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                ShootSendActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void initViews() {
        titleText.setText("发起心愿");
        // Wraps the root layout for error states. This activity is the TipsCallback, so a retry
        // ends in requestData.
        pageStateHelper = new TipsViewHelper(findViewById(R.id.root_layout), this);
    }


    @Override
    public void onLogicCallback(UIGeter geter, int logicKey) {
        // The loading dialog is dismissed first, for every result key, including unknown ones.
        dismissLoading();
        switch (logicKey) {
            case ShootOrderRequest.MSG_LOAD:
                // Hides the full-page loading view that beginAction shows in edit mode.
                loadingRoot.setVisibility(View.GONE);
                pageStateHelper.hideTips();
                fillOrder(geter);
                break;
            case ShootOrderRequest.MSG_LOAD_FAILED:
                loadingRoot.setVisibility(View.GONE);
                pageStateHelper.showNetworkError();
                showToast(geter.getMessage());
                break;
            case ShootOrderRequest.MSG_PUBLISH:
                // After a successful publish, the wish H5 page opens and this screen finishes.
                H5Activity.startActivity(this, AppConstants.wishUrl, "", true);
                showToast(geter.getMessage());
                finish();
                break;
            case ShootOrderRequest.MSG_PUBLISH_FAILED:
            case ShootOrderRequest.MSG_UPDATE_FAILED:
                showToast(geter.getMessage());
                break;
            case ShootOrderRequest.MSG_UPDATE:
                showToast(geter.getMessage());
                // Posts an EmptyPlaceholder on the default EventBus so subscribers can react to
                // the update before the screen closes.
                EventBus.getDefault().post(new EmptyPlaceholder());
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Puts the loaded order into the form. The description cursor goes to the end of the text, the
     * time goes through DateUtils.formatDate and datingType is replaced. The demand label and the
     * city field are not set here.
     */
    private void fillOrder(UIGeter geter) {
        orderEntity = (ShootOrderEntity) geter.getReturnObject();
        if (orderEntity != null) {
            if (orderEntity.getContent() != null) {
                descEdit.setText(orderEntity.getContent());
                if (orderEntity.getContent().length() > 0) {
                    descEdit.setSelection(orderEntity.getContent().length());
                }
            }

            timeText.setText(DateUtils.formatDate(orderEntity.getDating_time()));
            cityText.setText(orderEntity.getCity());
            datingType = orderEntity.getDating_type();
            showImages(orderEntity.getImages());
        }
    }

    /**
     * With one image only the second slot becomes visible, and with two or more the third does
     * too. The loop fills at most the first three entries. Example: with two images both layouts
     * show, slots one and two get paths, and slot three keeps its add icon so a third can be
     * uploaded.
     */
    private void showImages(List<PostImage> urls) {
        if (urls == null || urls.size() == 0) {
            return;
        }
        if (urls.size() == 1) {
            imgTwoLayout.setVisibility(View.VISIBLE);
        } else {
            imgTwoLayout.setVisibility(View.VISIBLE);
            imgThreeLayout.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < urls.size(); i++) {
            if (i == 0) {
                addOne.setVisibility(View.GONE);
                imagePath1 = urls.get(0).getPath();
                imageSize1 = urls.get(0).getSize();
                photoOne.setImageUrlInDp(imagePath1, 100, 100);
            }
            if (i == 1) {
                addTwo.setVisibility(View.GONE);
                imagePath2 = urls.get(1).getPath();
                imageSize2 = urls.get(1).getSize();
                photoTwo.setImageUrlInDp(imagePath2, 100, 100);
            }
            if (i == 2) {
                addThree.setVisibility(View.GONE);
                imagePath3 = urls.get(2).getPath();
                imageSize3 = urls.get(2).getSize();
                photoThree.setImageUrlInDp(imagePath3, 100, 100);
            }
        }
    }

    @Override
    public void onBackPressed() {
        String demand = demandText.getText().toString().trim();
        String time = timeText.getText().toString().trim();
        String city = cityText.getText().toString().trim();
        // The screen closes directly only when the demand, time and city labels and all three
        // image paths are empty. Otherwise a confirm dialog appears, and only its right button
        // finishes the screen.
        if (TextUtils.isEmpty(demand) && TextUtils.isEmpty(time) && TextUtils.isEmpty(imagePath1) && TextUtils.isEmpty(city) && TextUtils.isEmpty(imagePath3) && TextUtils.isEmpty(imagePath2)) {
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

    @Override
    protected void addListeners() {
        // The submit button passes its own debounce interval of 1000 to DebouncedClickListener.
        // The other clicks use the default.
        submitButton.setOnClickListener(new DebouncedClickListener(1000) {
            @Override
            public void onViewClick(View v) {
                submit();
            }
        });

        demandLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                showDemandDialog();
            }
        });

        timeLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View view) {
                // The date picker opens only when the network is available. Otherwise a no-network
                // toast is shown.
                if (!ScreenUtils.isNetworkAvailable(ShootSendActivity.this)) {
                    showToast(R.string.err_no_net);
                } else {
                    showDatePicker();
                }
            }
        });

        cityLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View view) {
                showCityPicker();
            }
        });
        // Each photo view starts the picker with its own slot's request code. That code comes back
        // in onActivityResult and tells which slot to fill.
        photoOne.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View view) {
                pickImage(ACTIVITY_REQUEST_CODE_CHOICE_PHOTO_ONE);
            }
        });
        photoTwo.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View view) {
                pickImage(ACTIVITY_REQUEST_CODE_CHOICE_PHOTO_TWO);
            }
        });
        photoThree.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View view) {
                pickImage(ACTIVITY_REQUEST_CODE_CHOICE_PHOTO_THREE);
            }
        });
    }

    /**
     * Checks run in order: time, city, description non-empty, description at least 10 characters
     * after trimming, then at least one image. The first failure shows a toast and stops. Example:
     * "   short  " trims to "short", which has 5 characters, fewer than 10, so the length toast is
     * shown.
     */
    private void submit() {
        String time = timeText.getText().toString().trim();
        if (TextUtils.isEmpty(time)) {
            showToast("请填写约拍时间");
            return;
        }

        String city = cityText.getText().toString().trim();
        if (TextUtils.isEmpty(city)) {
            showToast("请填写约拍地点");
            return;
        }

        String desc = descEdit.getText().toString().trim();
        if (TextUtils.isEmpty(desc)) {
            showToast("请填写约拍需求");
            return;
        }

        if (desc.length() < 10) {
            showToast("需求至少需要10个字");
            return;
        }

        if (TextUtils.isEmpty(imagePath1) && TextUtils.isEmpty(imagePath2) && TextUtils.isEmpty(imagePath3)) {
            showToast("请上传图片");
            return;
        }

        // Entries are added in slot order and empty slots are skipped. Example: if only slots one
        // and three are set, the array is [{url:path1,size:size1},{url:path3,size:size3}]. A
        // JSONException is printed only in debug builds, and submission goes on with whatever was
        // built.
        JSONObject image;
        JSONArray imgsArray = new JSONArray();
        try {
            if (!TextUtils.isEmpty(imagePath1)) {
                image = new JSONObject();
                image.put("url", imagePath1);
                image.put("size", imageSize1);
                imgsArray.put(image);
            }
            if (!TextUtils.isEmpty(imagePath2)) {
                image = new JSONObject();
                image.put("url", imagePath2);
                image.put("size", imageSize2);
                imgsArray.put(image);
            }
            if (!TextUtils.isEmpty(imagePath3)) {
                image = new JSONObject();
                image.put("url", imagePath3);
                image.put("size", imageSize3);
                imgsArray.put(image);
            }
        } catch (JSONException e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
        // On the first submit the tip dialog replaces the request, so the user has to tap submit
        // again to send.
        if (showTipsIfNeeded()) {
            return;
        }
        showLoading();
        HomeTrack.trackHome1035();
        // The demand label is not part of either request. publish receives an empty string in its
        // second argument and also gets otherId.
        if (datingId > 0) {
            ((ShootOrderRequest) logic).update(datingId, desc, imgsArray.toString(), city, time);
        } else {
            ((ShootOrderRequest) logic).publish(datingType, "", desc, imgsArray.toString(), city, time, otherId);
        }
    }

    /**
     * Returns true while the preference, which defaults to true, is still set. The flag is cleared
     * only in the dialog's confirm handler. Until then every submit shows the tip and stops there.
     */
    private boolean showTipsIfNeeded() {
        //发起心愿页面第一次点击提交时提示
        boolean needShow = MoePrefs.getSharedBoolean(this, "KEY_SHOOT_SEND_TIPS", true);
        if (needShow) {
            ConfirmDialog tipsDialog = new ConfirmDialog(this);
            tipsDialog.setTitle("受邀人同意后，大家即可浏览约拍心愿，进行预约看片，请再次检查文案~");
            tipsDialog.setConfirmText("确定");
            tipsDialog.setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    MoePrefs.putSharedBoolean(ShootSendActivity.this, "KEY_SHOOT_SEND_TIPS", false);
                }
            });
            tipsDialog.setSingleButton(true);
            tipsDialog.show();
            return true;
        }
        return false;
    }


    @Override
    protected void beginAction() {
        // In edit mode the full-page loading view is shown and the order is requested. The answer
        // comes back as MSG_LOAD or MSG_LOAD_FAILED in onLogicCallback. requestData also runs this
        // method on retry, so the tracking call fires again then.
        if (datingId > 0) {
            loadingRoot.setVisibility(View.VISIBLE);
            ((ShootOrderRequest) logic).loadOrder(datingId);
        }
        HomeTrack.trackHome1034();
    }


    protected void pickImage(int reqCode) {
        // Asks for exactly one image. reqCode comes back as the requestCode in onActivityResult.
        Navigator.pickImageFromActivity(this, false, 1, reqCode, null);
    }

    /**
     * Opens a text dialog prefilled with the current demand and limited to a length of 30. The
     * result is written only to demandText.
     */
    protected void showDemandDialog() {
        EditNameDialog mChangeNickNameDialog = new EditNameDialog(this);
        mChangeNickNameDialog.setOnNameChangedListener(new EditNameDialog.OnNameChangedListener() {
            @Override
            public void onNameChanged(String name) {
                demandText.setText(name);
            }
        });
        mChangeNickNameDialog.setTitle("需求");
        mChangeNickNameDialog.setHint("限制输入15个汉字或30个英文字符");
        mChangeNickNameDialog.setNameLengthLimit(30, "输入超过长度限制");
        mChangeNickNameDialog.showWithName(demandText.getText().toString().trim());
    }

    /**
     * The picker shows only year, month and day. Both the default and the earliest selectable day
     * are tomorrow, and the upper bound is a fixed Calendar date. The choice is written to
     * timeText as yyyy-MM-dd, and submit sends that text as the time.
     */
    private void showDatePicker() {
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.add(Calendar.DATE, 1);

        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.DATE, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2030, 1, 1);

        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                timeText.setText(sdf.format(date));
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setCancelText("取消").setSubmitText("确定").setSubCalSize(20).setTitleText("日期选择").setOutSideCancelable(true).isCyclic(false).setDate(selectedDate).setRangDate(startDate, endDate).setSubmitColor(SkinManager.getInstance().getColor(R.color.b_color_c33)).setCancelColor(SkinManager.getInstance().getColor(R.color.b_color_t3)).setBgColor(SkinManager.getInstance().getColor(R.color.b_color_c4)).setContentTextSize(20).setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(true).build();
        pvTime.show();
    }

    /**
     * With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates no
     * pixel data. Example: a 1080 by 1920 photo returns "1080x1920".
     */
    private String getImageSize(File file) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), opts);
        KGLog.d("opts.outWidth :" + opts.outWidth + "   opts.outHeight :" + opts.outHeight);
        return opts.outWidth + "x" + opts.outHeight;
    }

    private void showCityPicker() {
        // The runnable is posted to cityLayout so the picker is built and shown on the UI thread,
        // whatever thread delivers the callback.
        CityDataLoader.loadCities(new CityDataLoader.CityCallback() {
            @Override
            public void onCitiesLoaded(ArrayList<ChooseCityBean> options1Items, ArrayList<ArrayList<String>> options2Items, ArrayList<ArrayList<ArrayList<String>>> options3Items) {
                cityLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        OptionsPickerView pvOptions = new OptionsPickerBuilder(ShootSendActivity.this, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                // Only two levels are set in the picker, so the third index is
                                // ignored. Example: options1=2 and option2=0 stores
                                // options2Items.get(2).get(0).
                                city = options2Items.get(options1).get(option2);
                                cityText.setText(String.format("%s", city));
                            }
                        }).setTitleText("约拍城市").setSubmitColor(SkinManager.getInstance().getColor(R.color.b_color_c33)).setCancelColor(SkinManager.getInstance().getColor(R.color.b_color_t3)).setBgColor(SkinManager.getInstance().getColor(R.color.b_color_c4)).setContentTextSize(20).setOutSideCancelable(true).build();
                        pvOptions.setPicker(options1Items, options2Items);
                        pvOptions.show();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A UCrop error only shows a toast. Processing continues only for RESULT_OK with one of
        // the three slot codes, and only the first returned path is used.
        super.onActivityResult(requestCode, resultCode, data);
        // crop error result code
        if (resultCode == UCrop.RESULT_ERROR) {
            showToast("裁剪失败：不支持的格式");
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ACTIVITY_REQUEST_CODE_CHOICE_PHOTO_ONE:
                case ACTIVITY_REQUEST_CODE_CHOICE_PHOTO_TWO:
                case ACTIVITY_REQUEST_CODE_CHOICE_PHOTO_THREE: {
                    if (data != null) {
                        ArrayList<String> photos = data.getStringArrayListExtra("RESULT_IMG_PATH");
                        if (photos == null || photos.size() == 0) {
                            return;
                        }
                        File file;
                        try {
                            // Luban compresses the image, skipping files under
                            // AppConstants.compressIgnoreSizeKb. If compression throws, the
                            // original file is uploaded instead.
                            file = Luban.with(this).ignoreBy(AppConstants.compressIgnoreSizeKb).get(photos.get(0));
                        } catch (Exception e) {
                            file = new File(photos.get(0));
                            if (KGLog.isDebug()) {
                                e.printStackTrace();
                            }
                        }
                        uploadImage(file, requestCode);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Shows the loading dialog and uploads asynchronously. On success the matching slot gets the
     * remote path and the local size, the preview replaces the add icon, and the next slot becomes
     * visible. Slot three has no next slot to reveal. On failure the error message is shown. Both
     * callbacks return early once destroyed is set.
     */
    private void uploadImage(final File file, final int type) {
        showLoading();
        ImageUploader.getInstance().uploadAsync(file, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(String path) {
                if (destroyed) {
                    return;
                }
                if (type == ACTIVITY_REQUEST_CODE_CHOICE_PHOTO_ONE) {
                    imagePath1 = path;
                    imageSize1 = getImageSize(file);
                    photoOne.setImageUrlSized(path, 200, 200);
                    addOne.setVisibility(View.GONE);
                    imgTwoLayout.setVisibility(View.VISIBLE);
                } else if (type == ACTIVITY_REQUEST_CODE_CHOICE_PHOTO_TWO) {
                    imagePath2 = path;
                    imageSize2 = getImageSize(file);
                    photoTwo.setImageUrlSized(path, 200, 200);
                    addTwo.setVisibility(View.GONE);
                    imgThreeLayout.setVisibility(View.VISIBLE);
                } else if (type == ACTIVITY_REQUEST_CODE_CHOICE_PHOTO_THREE) {
                    imagePath3 = path;
                    imageSize3 = getImageSize(file);
                    photoThree.setImageUrlSized(path, 200, 200);
                    addThree.setVisibility(View.GONE);
                }
                dismissLoading();
            }

            @Override
            public void onFailure(String errorMsg) {
                if (destroyed) {
                    return;
                }
                showToast(errorMsg);
                dismissLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The flag is set before super.onDestroy so that any upload callback arriving later sees
        // it.
        destroyed = true;
        super.onDestroy();
    }

    private void showLoading() {
        // Skips the dialog once the activity is destroyed. The previous dialog is dismissed before
        // a new one is shown.
        if (isDestroyed()) return;
        dismissLoading();
        loadingDialog = new IndicatorLoadingDialog(this);
        loadingDialog.show();
    }

    private void dismissLoading() {
        // Closing is left to DialogUtils.dismissDialog, which is also called before the first
        // dialog exists, when loadingDialog is still null.
        DialogUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void requestData() {
        beginAction();
    }
}
