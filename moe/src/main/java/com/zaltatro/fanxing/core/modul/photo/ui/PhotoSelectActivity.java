/*
 * Lets the user pick a local JPEG or PNG image of at least 200x200 pixels from the media store, or
 * take one with the camera, and hands it back to the caller through setResult. Callers build the
 * launch intent with one of the makeIntent factories, and readIntentExtras copies its extras into
 * fields that initView, the adapter callbacks and onActivityResult then consult. A CursorLoader
 * queries the media store, loadPhotos turns each row into a PhotoItem for the grid adapter, and
 * the adapter reports choices back through the SelectCallback methods. Gallery picks go back
 * directly or through a crop activity, camera shots come back through onActivityResult, and each
 * successful path ends in handleResult, which sets the result and finishes.
 */
package com.zaltatro.fanxing.core.modul.photo.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.zaltatro.fanxing.common.widget.FixGridLayoutManager;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.TakingUserImageUtil;
import com.zaltatro.fanxing.core.modul.photo.adapter.PhotoSelectAdapter;
import com.zaltatro.fanxing.shortvideo.utils.ShortVideoPermissionHelper;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.FileUriUtils;
import com.zaltatro.shortvideo.common.utils.FileUtils2;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.utils.MaterialPathResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地图片选择界面
 */
public class PhotoSelectActivity extends BaseUIActivity implements LoaderManager.LoaderCallbacks, PhotoSelectAdapter.SelectCallback {
    public static final int REQUEST_PHOTO = 0x10;
    /**
     * Result codes handed to setResult by handleResult: RESULT_CROP after request 13 returns,
     * RESULT_NO_CROP_FROM_CAMERA for request 15, and RESULT_NO_CROP_FROM_PHOTOLIB for a gallery
     * pick without cropping.
     */
    public static final int RESULT_CROP = 0x11;
    public static final int RESULT_NO_CROP_FROM_CAMERA = 0x12;
    public static final int RESULT_NO_CROP_FROM_PHOTOLIB = 0x13;
    /**
     * These two extras carry the photoSize and photoMaxSide values the adapter reports, and they
     * are set only on the gallery path without cropping.
     */
    public static final String KEY_SELECT_SIZE = "key_select_size";
    public static final String KEY_SELECT_MAX_SIDE = "key_select_max_side";
    /**
     * loadPhotos looks up _ID, SIZE, WIDTH and HEIGHT from these columns by name, so a column it
     * reads must stay in this list.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
    /**
     * Bound in order to the two '?' placeholders of the MIME type test in onCreateLoader's
     * selection.
     */
    private static final String[] MIME_TYPES = {"image/jpeg", "image/png"};
    //Exchange result which is selected image path
    public static final String EXTRA_SELECTION_PATH = "EXTRA_SELECTION_PATH";
    private RecyclerView photoList;
    private PhotoSelectAdapter photoAdapter;
    //用于标识是否支持多选
    private boolean multiChoose;
    //标识是否需要裁切
    private boolean needCrop;
    //裁切参数
    private TakingUserImageUtil.CropOptions cropOptions;
    //多选确认按钮
    private Button confirmButton;
    //相机存储路径
    private String cameraSavePath = "";


    /**
     * No camera path is passed, so a camera shot goes through TakingUserImageUtil.takeUserImage
     * and is read back from userImageTmpPath.
     */
    public static Intent makeIntentNoCrop(Context context, boolean multiChoose) {
        Intent intent = new Intent(context, PhotoSelectActivity.class);
        intent.putExtra("multi_choose", multiChoose);
        intent.putExtra("need_corp", false);
        return intent;
    }

    /**
     * Forces single choice and sets a camera path, which onCameraSelect writes the shot to and
     * onActivityResult reads it back from.
     */
    public static Intent makeIntentNoCrop(Context context, String cameraFilePath) {
        Intent intent = new Intent(context, PhotoSelectActivity.class);
        intent.putExtra("multi_choose", false);
        intent.putExtra("need_corp", false);
        intent.putExtra("camera_save_path", cameraFilePath);
        return intent;
    }

    /**
     * The cropOptions are handed to buildCropIntent for both gallery picks and camera shots.
     */
    public static Intent makeIntentWithCrop(Context context, boolean multiChoose, TakingUserImageUtil.CropOptions cropOptions) {
        Intent intent = new Intent(context, PhotoSelectActivity.class);
        intent.putExtra("multi_choose", multiChoose);
        intent.putExtra("need_corp", true);
        intent.putExtra("crop_options", cropOptions);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDisplayHomeAsUpEnabled(true);
        setContentView(AppResources.LayoutRes2.fx_photo_select_activity);
        // finish() only schedules the close, so return to skip the rest of onCreate.
        if (!DisplayUtils.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            finish();
            CustomToast.makeTextToastWithDuration(AppFacade.getApplication(), "读写手机存储权限没有开启，请到系统设置开启权限", 0);
            return;
        }
        // Extras must be read before initView, because the adapter and the confirm bar are built
        // from multiChoose and needCrop.
        readIntentExtras();
        initView();
        // Loader id 0 with this activity as callbacks; the cursor arrives in onLoadFinished.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    /**
     * 读取intent的传参extras
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        multiChoose = intent.getBooleanExtra("multi_choose", false);
        needCrop = intent.getBooleanExtra("need_corp", false);
        cropOptions = intent.getParcelableExtra("crop_options");
        // getStringExtra returns null when the extra is absent, which replaces the "" default;
        // every later check uses TextUtils.isEmpty, so null and "" both mean no custom camera
        // path.
        cameraSavePath = intent.getStringExtra("camera_save_path");
    }

    /**
     * 初始化控件
     */
    private void initView() {
        photoList = (RecyclerView) findView(AppResources.IdRes2.photo_list);
        // Three-column vertical grid.
        FixGridLayoutManager layoutManager = new FixGridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        layoutManager.setLogTag("PhotoSelectActivity");
        photoList.setLayoutManager(layoutManager);
        photoAdapter = new PhotoSelectAdapter(this, multiChoose, needCrop);
        photoAdapter.setSelectCallback(this);
        photoList.setAdapter(photoAdapter);

        // The confirm bar is shown only in multi-choice mode; otherwise confirmButton stays null.
        if (multiChoose) {
            findViewById(AppResources.IdRes2.select_confirm_layout).setVisibility(View.VISIBLE);
            confirmButton = (Button) findViewById(AppResources.IdRes2.select_confirm);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }


    /**
     * 从相机拍摄中选择，单张照片
     */
    @Override
    public void onCameraSelect() {
        // The camera is started only from the first Runnable, which runs once camera permission is
        // granted.
        ShortVideoPermissionHelper.requestCameraPermission(this, getString(AppResources.StringRes2.permission_denied_camera_sv_feedback),
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // With a custom path the shot is written there; otherwise
                            // takeUserImage is used and onActivityResult reads the shot from
                            // userImageTmpPath.
                            if (!TextUtils.isEmpty(cameraSavePath)) {
                                TakingUserImageUtil.takeUserImageToPath(PhotoSelectActivity.this, needCrop, false, cameraSavePath);
                            } else {
                                TakingUserImageUtil.takeUserImage(PhotoSelectActivity.this, needCrop);
                            }
                        } catch (ActivityNotFoundException e) {
                            CustomToast.makeToast(PhotoSelectActivity.this, "相机启动失败，稍后重试，或检测SD卡是否可用");
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                    }
                });
    }

    /**
     * 从相册中选择，单张照片
     */
    @Override
    public void onPhotoSelect(Uri uri, long photoSize, int photoMaxSide) {
        // A null uri is ignored and the picker stays open.
        if (uri != null) {
            if (needCrop) {
                Intent intent = TakingUserImageUtil.buildCropIntent(PhotoSelectActivity.this, cropOptions);
                intent.setData(uri);
                // Request code 13 is what onActivityResult turns into a RESULT_CROP result.
                startActivityForResult(intent, 13);
            } else {
                Intent intent = new Intent();
                intent.setData(uri);
                // Resolves the content uri to a file path so the caller receives both the uri and
                // a path.
                intent.putExtra(EXTRA_SELECTION_PATH, MaterialPathResolver.getPath(AppFacade.getApplication(), uri));
                intent.putExtra(KEY_SELECT_SIZE, photoSize);
                intent.putExtra(KEY_SELECT_MAX_SIDE, photoMaxSide);
                handleResult(intent, RESULT_NO_CROP_FROM_PHOTOLIB);
            }
        }
    }

    public void onPhotosSelect(List<String> photoPaths) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the picker open so the user can choose again.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String path;
        // Uses the same path choice as onCameraSelect, so the file written by the camera is the
        // one read here.
        if (TextUtils.isEmpty(cameraSavePath)) {
            path = TakingUserImageUtil.userImageTmpPath;
        } else {
            path = cameraSavePath;
        }
        switch (requestCode) {
            case 12:
                // Request 12 leads to a crop only when the camera flag is set and the file exists;
                // the crop is then started with request 13 and the flag is cleared.
                if (TakingUserImageUtil.isTakingCamera(this) && FileUtils2.fileExists(path)) {
                    File file = new File(path);
                    Intent intent = TakingUserImageUtil.buildCropIntent(getActivity(), cropOptions);
                    intent.setData(FileUriUtils.getFileUri(AppFacade.getApplication(), file));
                    intent.putExtra(EXTRA_SELECTION_PATH, path);
                    startActivityForResult(intent, 13);
                    TakingUserImageUtil.setTakingCameraFlag(this, false);
                }
                break;
            case 13:
                // The crop activity's data is passed on to the caller unchanged.
                handleResult(data, RESULT_CROP);
                break;
            case 15:
                // Request 15 returns the camera file as a file uri plus its path, with no
                // cropping.
                File file = new File(path);
                Intent intent = new Intent();
                intent.setData(FileUriUtils.getFileUri(AppFacade.getApplication(), file));
                intent.putExtra(EXTRA_SELECTION_PATH, path);
                handleResult(intent, RESULT_NO_CROP_FROM_CAMERA);
                break;
            default:
                break;
        }
    }


    /**
     * Every successful pick ends here, so the activity finishes right after setting its result.
     */
    public void handleResult(Intent data, int resultCode) {
        setResult(resultCode, data);
        finish();
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Keeps JPEG or PNG images whose width and height are both at least 200, newest modified
        // first; for example, a 150x800 PNG is left out because its width is below 200.
        CursorLoader loader = new CursorLoader(this, contentUri, PROJECTION,
                "(" + MediaStore.Images.Media.MIME_TYPE + "=? OR " + MediaStore.Images.Media.MIME_TYPE + "=?) AND "
                        + MediaStore.Images.Media.WIDTH + " >= 200 AND " + MediaStore.Images.Media.HEIGHT + " >= 200",
                MIME_TYPES, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        return loader;
    }


    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The loader is a raw type, so data arrives as Object and is cast only after this check.
        if (data == null || !(data instanceof Cursor)) return;
        loadPhotos((Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * Reads with moveToNext from the cursor's current position; a fresh cursor starts before the
     * first row, so every row is read.
     */
    private void loadPhotos(Cursor c) {
        if (null == c || c.isClosed()) {
            return;
        }

        List<PhotoSelectAdapter.PhotoItem> photos = new ArrayList<>();
        while (c.moveToNext()) {
            long id = c.getLong(c.getColumnIndex(MediaStore.Images.ImageColumns._ID));
            long size = c.getLong(c.getColumnIndex(MediaStore.Images.ImageColumns.SIZE));
            int width = c.getInt(c.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH));
            int height = c.getInt(c.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT));
            PhotoSelectAdapter.PhotoItem item = new PhotoSelectAdapter.PhotoItem();
            Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Builds a content uri from the row id; for example, id 42 gives the external images
            // uri with "/42" appended.
            item.uri = ContentUris.withAppendedId(contentUri, id);
            item.size = size;
            item.width = width;
            item.height = height;
            photos.add(item);
        }

        // An empty query result leaves the adapter's current list in place.
        if (photoAdapter != null && !photos.isEmpty()) {
            photoAdapter.setPhotos(photos);
        }
    }
}
