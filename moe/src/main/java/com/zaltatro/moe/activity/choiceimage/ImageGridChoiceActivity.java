/*
 * Lets the user pick images from the device's albums or take a new photo, then hands the chosen
 * paths back to the caller or on to ImageMusicActivity. Intent extras set single- or multi-select
 * mode, the selection limit (written to the static ImageSelectConfig.maxCount) and where the
 * results go. Once storage permission is granted, a background thread asks ImageBucketLoader for
 * sorted albums, and the UI thread shows the first, all-images album with cropped images from
 * CropPathCache in front. The folder popup switches the grid between albums; chosen paths are
 * gathered in the shared ImageUtils path list, which confirmSelection, the camera result and the
 * detail screen's result all update.
 */
package com.zaltatro.moe.activity.choiceimage;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.common.permissions.PermissionUtils;
import com.zaltatro.common.permissions.Permissions;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.EmptyListTemplate;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.activity.choiceimage.adapter.ImageFolderAdapter;
import com.zaltatro.moe.activity.choiceimage.adapter.ImageGridAdapter;
import com.zaltatro.moe.base.utils.CommonUtils;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.ImageUtils;
import com.pixiv.dfghsa.R;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageGridChoiceActivity extends SingBaseCompatActivity implements View.OnClickListener {
    // 获得已选择图片地址
    public static final String RESULT_IMG_PATH = "RESULT_IMG_PATH";
    // 最多选择图片的个数,默认为15
    public static final String UPLOAD_IMG_SIZE = "UPLOAD_IMG_SIZE";
    /**
     * Boolean extra; false switches to single-select, where the adapter's one-select listener
     * confirms at once and the sure button is hidden.
     */
    public static final String MULTI_SELECT = "MULTI_SELECT";
    public static final int ACTIVITY_REQUEST_CODE_CHOICE_IMG = 99;
    /**
     * Request code for ImageMusicActivity; onActivityResult forwards its RESULT_OK data to this
     * activity's caller.
     */
    public static final int ACTIVITY_REQUEST_CODE_MUSIC_IMG = 100;
    /**
     * Extra key that picks the exit route: FROM_COMMENT returns the paths straight to the caller,
     * and any other value goes on to ImageMusicActivity.
     */
    public static final String FROM = "from";
    public static final String FROM_COMMENT = "FROM_COMMENT";
    public static final String FROM_NULL = "FROM_NULL";

    private RelativeLayout topLayout;
    private LinearLayout photosLayout; // 文件夹按钮
    private TextView bucketTitleText;
    private ImageView arrowImage;
    private RecyclerView recyclerView; // 图片列表
    private TextView sureText;
    private Animation rotateAnim = null; // 文件夹箭头旋转动画
    private PhotoFolderPopup photoPopup = null; // 文件夹列表
    private ListView photoListView; // 文件夹列表
    private View nullView; // 文件夹列表空布局
    private ImageBucketLoader imageLoader; // 文件夹数据管理类
    /**
     * Popup row positions index straight into this list; after loading, index 0 is the all-images
     * album.
     */
    private List<ImageBucket> bucketList = new ArrayList<>(); // 文件夹数据源
    private ImageFolderAdapter bucketAdapter = null; // 文件夹列表适配器
    /**
     * The list the grid adapter is built with and the one addImageItem inserts camera photos into;
     * loading and folder switches give the adapter other lists through setImageItems.
     */
    private List<ImageItem> imageItems = new ArrayList<>();
    public boolean isMultiselect = true;
    public String from = FROM_NULL;
    /**
     * Instance copy of the limit; the checks in this class read ImageSelectConfig.maxCount
     * instead.
     */
    public int MAX;
    private final int storagePermissionRequestCode = 2;
    /**
     * Path of the file prepared for the last camera launch, empty until camera() runs; read by
     * onActivityResult and notifyMediaScanner.
     */
    public String cameraImgPath = "";
    private final int cameraPermissionRequestCode = 1;

    private ImageGridAdapter imageSelectAdapter;

    /**
     * Serializable taken from the KEY_ImgConfigInfos extra and passed unchanged to
     * ImageMusicActivity when present.
     */
    private Serializable configInfo;
    private View loadingView;

    @Override
    protected BaseLogic creatLogic() {
        return createActivityLogic();
    }

    /**
     * Returns null, so creatLogic supplies no logic object unless a subclass overrides this.
     */
    protected EmptyListTemplate createActivityLogic() {
        return null;
    }

    @Override
    protected void getCreateData(Intent mIntent) {
        // When extras exist but lack a key, the defaults are multi-select on, a limit of 15 and
        // FROM_NULL. With no extras at all only the limit is set, since the field initializers
        // already hold the other two defaults.
        if (mIntent != null && mIntent.getExtras() != null) {
            isMultiselect = mIntent.getExtras().getBoolean(MULTI_SELECT, true);
            configInfo = mIntent.getExtras().getSerializable("KEY_ImgConfigInfos");
            setMaxSelectCount(mIntent.getExtras().getInt(UPLOAD_IMG_SIZE, 15));
            from = mIntent.getExtras().getString(FROM, FROM_NULL);
        } else {
            setMaxSelectCount(15);
        }
    }

    /**
     * Writes the static ImageSelectConfig.maxCount, which confirmSelection and the camera result
     * check, so the most recent call sets the limit for all code that reads it.
     */
    private void setMaxSelectCount(int count) {
        ImageSelectConfig.maxCount = count;
        MAX = count;
    }

    @Override
    protected int createContetntView() {
        return R.layout.layout_image_grid_choice;
    }

    @Override
    protected void initClass() {
        // The loader keeps only this first context; the actual queries wait until beginAction
        // calls getSortedBuckets.
        imageLoader = new ImageBucketLoader();
        imageLoader.init(ImageGridChoiceActivity.this);
        bucketList = new ArrayList<>();
    }

    /**
     * Broadcasts a media-scan request for the captured photo so MediaStore indexes it. Does
     * nothing when no path is set or the file is gone, and any failure is only printed in debug
     * builds.
     */
    private void notifyMediaScanner() {
        if (!TextUtils.isEmpty(cameraImgPath)) {
            File file = new File(cameraImgPath);
            if (file.exists()) {
                try {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + cameraImgPath)));
                } catch (Exception e) {
                    if (KGLog.isDebug())
                        e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void findViews() {
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        photosLayout = (LinearLayout) findViewById(R.id.photos_layout);
        bucketTitleText = (TextView) findViewById(R.id.top_title_tv);
        photosLayout.setOnClickListener(this);
        arrowImage = (ImageView) findViewById(R.id.arrow_iv);
        findViewById(R.id.grid_cancle_text).setOnClickListener(this);
        sureText = (TextView) findViewById(R.id.grid_sure_text);
        sureText.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        loadingView = findViewById(R.id.loading_root);
    }

    @Override
    protected void initViews() {
        // Single-select hides the sure button because a tap on an image confirms directly.
        if (!isMultiselect) {
            sureText.setVisibility(View.INVISIBLE);
        } else {
            sureText.setVisibility(View.VISIBLE);
        }
        // 文件夹
        bucketAdapter = new ImageFolderAdapter(this, bucketList);
        // 图片列表
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 3);
        // Three-column grid with 3dp gaps converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new GridSpacingDecoration(DensityUtils.dp2px(this, 3.0F)));
        recyclerView.setLayoutManager(mGridLayoutManager);

        // The adapter starts on the empty imageItems list; the loaded all-images album replaces it
        // once the background query finishes.
        imageSelectAdapter = new ImageGridAdapter(ImageGridChoiceActivity.this, imageItems, isMultiselect);
        recyclerView.setItemAnimator(new GridItemAnimator());
        recyclerView.setAdapter(imageSelectAdapter);
    }

    @Override
    protected void addListeners() {

    }

    @Override
    protected void beginAction() {
        // Without storage permission this only requests it; onRequestPermissionsResult calls
        // beginAction again on grant and closes the screen on denial. It uses loadingView and
        // imageSelectAdapter, so findViews and initViews must have run first.
        boolean havePermission = PermissionUtils.checkPermissions(MyApplication.getContext(), Permissions.STORAGE_PERMISSIONS, false);
        if (!havePermission) {
            ActivityCompat.requestPermissions(this, Permissions.STORAGE_PERMISSIONS, storagePermissionRequestCode);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            // The popup has to exist before the folder button is tapped, because showPhotoPopup
            // uses it directly.
            initPhotoPopup();
            if (!isMultiselect) {
                imageSelectAdapter.setOneSelectClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmSelection();
                    }
                });
            }
            imageSelectAdapter.setCameraClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    camera();
                }
            });
            // The MediaStore queries run off the main thread, and the results are applied through
            // runOnUiThread because they touch views and the adapter.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean havePermission = PermissionUtils.checkPermissions(ImageGridChoiceActivity.this, Permissions.STORAGE_PERMISSIONS, false);
                    if (!havePermission) {
                        ActivityCompat.requestPermissions(ImageGridChoiceActivity.this, Permissions.STORAGE_PERMISSIONS, storagePermissionRequestCode);
                    } else {
                        final List<ImageBucket> oneDataList = imageLoader.getSortedBuckets();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingView.setVisibility(View.GONE);
                                // An empty result leaves the grid on its empty starting list and
                                // the popup with no folders.
                                if (oneDataList != null && oneDataList.size() > 0) {
                                    bucketList.addAll(oneDataList);
                                    // Cropped images go to the front of album 0 only, so they do
                                    // not appear in any other album; that album is then shown.
                                    oneDataList.get(0).images.addAll(0, getCropImageItems());
                                    imageSelectAdapter.setImageItems(oneDataList.get(0).images);
                                }
                            }
                        });
                    }
                }
            }).start();
        }
    }

    @Override
    public void onLogicCallback(UIGeter UIGeter, int callbackCode) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the adapter's selection and the album references, and empties Fresco's in-memory
        // image caches so images decoded for the grid do not stay in memory.
        imageSelectAdapter.clearSelection();
        bucketList.clear();
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearMemoryCaches();

    }

    @Override
    public void onBackPressed() {
        // Finishes without setResult, so the caller receives RESULT_CANCELED.
        finish();
    }

    private void initPhotoPopup() {

        // Builds the folder popup and gives it topLayout. The list shares bucketList with the
        // adapter, so row i selects bucketList.get(i). The arrow turns with rotateAnim when the
        // popup is shown and turns back with the return animation on any dismissal.
        View currentView = LinearLayout.inflate(ImageGridChoiceActivity.this, R.layout.item_pop_photos, null);
        photoListView = (ListView) currentView.findViewById(R.id.photo_list);
        nullView = currentView.findViewById(R.id.null_view);

        photoListView.setAdapter(bucketAdapter);
        photoPopup = new PhotoFolderPopup(ImageGridChoiceActivity.this, currentView, topLayout);
        rotateAnim = AnimationUtils.loadAnimation(ImageGridChoiceActivity.this,
                R.anim.choice_img_rotate);

        photoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Animation rotateAnim = AnimationUtils.loadAnimation(ImageGridChoiceActivity.this,
                        R.anim.choice_img_rotate_return);
                arrowImage.startAnimation(rotateAnim);
            }
        });
        photoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index,
                                    long id) {
                // Dismissing also fires the dismiss listener above, which turns the arrow back.
                photoPopup.dismiss();
                bucketTitleText.setText(bucketList.get(index).name);
                imageSelectAdapter.setImageItems(bucketList.get(index).images);
            }
        });
        // Tapping the popup's empty area closes it if it is open.
        nullView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (photoPopup.isShowing()) {
                    photoPopup.dismiss();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.grid_cancle_text:
                finish();
                break;
            case R.id.grid_sure_text:
                confirmSelection();
                break;
            case R.id.photos_layout:
                showPhotoPopup();
                break;
            default:
                break;
        }

    }

    private void showPhotoPopup() {
        photoPopup.showPopup();
        arrowImage.startAnimation(rotateAnim);
    }

    private void confirmSelection() {
        // Rebuilds the shared ImageUtils path list from the adapter's selection, keeping at most
        // maxCount paths in selection order. Example: with a limit of 3 and 5 items selected, the
        // first 3 are added and the other 2 are skipped. An empty selection only shows a toast
        // asking the user to pick photos.
        ImageUtils.clearImagePaths();
        if (imageSelectAdapter.selectedItems.size() > 0) {
            for (int i = 0; i < imageSelectAdapter.selectedItems.size(); i++) {
                ArrayList<String> selectedPaths = ImageUtils.getImagePaths();
                if (selectedPaths.size() < ImageSelectConfig.maxCount) {
                    ImageUtils.addImagePath(imageSelectAdapter.selectedItems.get(i).imagePath);
                }
            }
            toImageMusicActivity(ImageUtils.getImagePaths());
        } else {
            CommonUtils.showToast(ImageGridChoiceActivity.this, "请选择相片");
        }

    }


    public void toImageMusicActivity(ArrayList<String> selectedPaths) {
        // FROM_COMMENT returns the paths at once. Otherwise ImageMusicActivity receives them, plus
        // configInfo when set, and onActivityResult forwards its RESULT_OK reply.
        if (TextUtils.equals(from, FROM_COMMENT)) {
            toFinish(selectedPaths);
        } else {
            Intent intent = new Intent(ImageGridChoiceActivity.this, ImageMusicActivity.class);
            intent.putStringArrayListExtra(RESULT_IMG_PATH, selectedPaths);
            if (configInfo != null)
                intent.putExtra("KEY_ImgConfigInfos", configInfo);
            startActivityForResult(intent, ACTIVITY_REQUEST_CODE_MUSIC_IMG);
        }
    }

    public void toFinish(ArrayList<String> selectedPaths) {
        // Returns the paths under RESULT_IMG_PATH with RESULT_OK and closes the screen.
        Intent intent = new Intent();
        intent.putStringArrayListExtra(RESULT_IMG_PATH, selectedPaths);
        setResult(RESULT_OK, intent);
        finish();
    }

    private List<ImageItem> getCropImageItems() {
        // Wraps each cached crop path in an ImageItem with only imagePath set, so these items have
        // no id, thumbnail path or date; an empty cache gives an empty list.
        List<String> cropImgPathList = CropPathCache.INSTANCE.getCropPaths();
        List<ImageItem> tmpCropImgPaths = new ArrayList<>();
        if (cropImgPathList.size() > 0) {
            for (String imgPath : cropImgPathList) {
                ImageItem itemItem = new ImageItem();
                itemItem.imagePath = imgPath;
                tmpCropImgPaths.add(itemItem);
            }
        }
        return tmpCropImgPaths;
    }

    public void camera() {
        // Without camera permission this only requests it; onRequestPermissionsResult calls camera
        // again on grant.
        boolean havePermission = PermissionUtils.checkPermissions(this, Permissions.CAMERA_PERMISSIONS, false);
        if (!havePermission) {
            ActivityCompat.requestPermissions(this, Permissions.CAMERA_PERMISSIONS, cameraPermissionRequestCode);
        } else {
            // Prepares an empty file in the public Pictures directory, named by the current time
            // in milliseconds plus .jpg, for the camera app to write into.
            File file_folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!file_folder.exists() || !file_folder.isDirectory()) {
                file_folder.mkdirs();
            }

            String file_path = file_folder.getAbsolutePath() + File.separator
                    + System.currentTimeMillis() + ".jpg";

            File file = new File(file_path);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Stored before launch so onActivityResult can find the photo, or delete the file if
            // it is still empty.
            cameraImgPath = file.getPath();
            Intent OpenPhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            Uri imageUri;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

//          通过FileProvider创建一个content类型的Uri(android 7.0需要这样的方法跨应用访问)
                imageUri = FileProvider.getUriForFile(ImageGridChoiceActivity.this, "com.zaltatro.moe.permissions.fileProvider", file);
                //7.0以上要通过FileProvider将File转化为Uri
                OpenPhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                //7.0以下则直接使用Uri的fromFile方法将File转化为Uri
                imageUri = Uri.fromFile(file);
            }


            //  指定照片存储路径
            OpenPhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    imageUri);

            // If no app handles the capture intent, the placeholder file is deleted so no empty
            // image is left behind.
            if (OpenPhotoIntent.resolveActivity(getPackageManager()) != null) {
                // onActivityResult matches this request code as the camera result.
                startActivityForResult(OpenPhotoIntent, 261);
            } else {
                ToastUtils.show(ImageGridChoiceActivity.this, "打开相机失败");
                file.delete();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case cameraPermissionRequestCode:
                // 0 is PackageManager.PERMISSION_GRANTED; only the first requested permission's
                // result is checked.
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    camera();
                } else {
                    ToastUtils.show(ImageGridChoiceActivity.this, "你已经拒绝相机权限，无法使用相关功能");
                }
                break;
            case storagePermissionRequestCode:
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    beginAction();
                } else {
                    // The picker cannot list anything without storage access, so a denial closes
                    // it.
                    ToastUtils.show(ImageGridChoiceActivity.this, "你已经拒绝读取相册权限，无法使用该功能!");
                    finish();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The detail screen's result code is checked first, whatever the request code. Its list
        // extra replaces the shared ImageUtils paths and the grid's selection is refreshed from
        // them; a true select extra goes straight on with those paths.
        if (KGLog.isDebug()) {
            KGLog.e("ImageGridChoiceActivity", "resultCode  :" + resultCode + "  requestCode :" + requestCode);
        }

        if (resultCode == ChoiceImageDetailsActivity.RESULTCODE && data != null) {
            ArrayList<String> list = data.getStringArrayListExtra("list");
            if (imageSelectAdapter != null && list != null) {
                ImageUtils.clearImagePaths();
                ImageUtils.addImagePaths(list);
                if (!isMultiselect)
                    imageSelectAdapter.clearSelectedItems();
                imageSelectAdapter.reloadSelection();
                imageSelectAdapter.notifyDataSetChanged();
            }
            boolean select = data.getBooleanExtra("select", false);
            if (select) {
                toImageMusicActivity(ImageUtils.getImagePaths());
            }
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ACTIVITY_REQUEST_CODE_MUSIC_IMG://ImageMusicActivity 返回
                    // Copies ImageMusicActivity's reply, passes it unchanged to this activity's
                    // caller, then closes.
                    Intent intent = new Intent(data);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;

                case 261:// 拍照返回
                    // Single-select returns just the new photo at once.
                    if (!isMultiselect) {
                        ArrayList<String> cameraPaths = new ArrayList<>();
                        cameraPaths.add(cameraImgPath);
                        toFinish(cameraPaths);
                    } else {
                        // Multi-select adds the photo only while under the limit, then has it
                        // scanned and shown at the top of the grid; at the limit the photo is
                        // neither added nor shown.
                        if (ImageUtils.getImagePaths().size() < ImageSelectConfig.maxCount) {
                            ImageUtils.addImagePath(cameraImgPath);
                            notifyMediaScanner();
                            addImageItem(cameraImgPath);
                        }
                    }
                    break;
                // Request code 265 goes on with the current shared path list.
                case 265:
                    toImageMusicActivity(ImageUtils.getImagePaths());
                    break;
            }

        } else if (requestCode == 261 && !TextUtils.isEmpty(cameraImgPath)) {
            // A cancelled or failed capture leaves the placeholder file empty. A zero-length file
            // is deleted, while one the camera app wrote to is kept.
            File file = new File(cameraImgPath);
            if (file.length() == 0) {
                file.delete();
            }
        }
    }

    /**
     * Inserts the photo at index 0 of imageItems, then rebuilds the adapter's selection with
     * clearSelectedItems and reloadSelection, the same pair the detail-screen result uses after
     * the ImageUtils paths change, and redraws the grid.
     */
    private void addImageItem(String cameraImgPath) {
        ImageItem itemItem = new ImageItem();
        itemItem.imagePath = cameraImgPath;
        imageItems.add(0, itemItem);
        imageSelectAdapter.clearSelectedItems();
        imageSelectAdapter.reloadSelection();
        imageSelectAdapter.notifyDataSetChanged();
    }
}
