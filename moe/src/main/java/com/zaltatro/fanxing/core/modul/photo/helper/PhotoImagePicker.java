/*
 * Turns activity results from photo selection or capture into an image for a listener. Small
 * images are passed on as a Uri, while large ones are decoded into a Bitmap first. Request 11 and
 * the two result codes of request 16 carry the selected size and largest side in extras. Request
 * 12 carries no such extras and falls back to a fixed temporary file when no Uri is returned.
 */
package com.zaltatro.fanxing.core.modul.photo.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.zaltatro.fanxing.core.common.utils.ImageUtils;
import com.zaltatro.fanxing.core.common.utils.TakingUserImageUtil;
import com.zaltatro.fanxing.core.widget.crop.CropImage;
import com.zaltatro.fanxing.core.widget.crop.CropImageCollection;
import com.zaltatro.fanxing.core.widget.crop.CropImageManager;

import java.io.File;

public class PhotoImagePicker {

    private Activity activity;
    /**
     * Optional; when null, the processed image is dropped silently.
     */
    private PhotoSelectListener listener;

    private Dialog progressDialog;

    public PhotoImagePicker(Activity ctx) {
        this.activity = ctx;
    }

    public void setListener(PhotoSelectListener listener) {
        this.listener = listener;
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Request 16 reads from data directly, so it needs a non-null intent. Requests 11 and 12
     * handle a missing one.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 11:
                // Any result other than cancel is accepted, so both missing extras default to 0
                // and the image passes through uncropped.
                if (resultCode != Activity.RESULT_CANCELED && data != null) {
                    processImage(data.getData(), data.getLongExtra("key_select_size", 0), data.getIntExtra("key_select_max_side", 0));
                }
                break;
            case 12:
                if (resultCode == Activity.RESULT_CANCELED) {
                    break;
                }
                Uri uri = null;
                if (data != null) {
                    uri = data.getData();
                }
                if (uri == null) {// 未返回数据时读取拍照保存的临时文件
                    // The temporary path is used as is, without checking that the file exists.
                    uri = Uri.fromFile(new File(TakingUserImageUtil.userImageTmpPath));
                }

                // Passing 0 for size and side means a captured photo always takes the pass-through
                // branch.
                processImage(uri, 0, 0);
                break;
        }
        // Checked after the switch, which has no case for 16. Result code 19 supplies a content
        // Uri, and result code 18 supplies a file path extra instead.
        if(requestCode == 16){
            if (resultCode == 19) {
                processImage(data.getData(), data.getLongExtra("key_select_size", 0), data.getIntExtra("key_select_max_side", 0));
            }else if(resultCode == 18){
                String path = data.getStringExtra("EXTRA_SELECTION_PATH");
                processImage(Uri.fromFile(new File(path)), data.getLongExtra("key_select_size", 0), data.getIntExtra("key_select_max_side", 0));
            }
        }
    }

    private void processImage(Uri image, long imageSize, int imageWidth) {
        // The limit is 2,097,152 bytes and a 2048 side. For example, 1,500,000 bytes at 2048
        // passes the Uri through, while 3,000,000 bytes or a 3000 side goes to the decode branch.
        if (imageSize < 1024 * 1024 * 2 && imageWidth <= 2048) {// 选择的图片小于2MB免裁剪截取
            if (listener != null) {
                // Exactly one argument is set here: the bitmap is null and the Uri is the original
                // image.
                listener.onSelectPhotoReady(null, image);
            }
        } else {// 大图问题处理
            ContentResolver mContentResolver = activity.getContentResolver();
            // Builds an image list from the Uri so its CropImage entry can be found; that entry
            // may be null.
            CropImageCollection mAllImages = CropImageManager.getImageList(mContentResolver, image, 1);
            CropImage mImage = mAllImages.getImageForUri(image);

            Bitmap mBitmap = null;
            if (mImage != null) {
                mBitmap = mImage.getBitmap(true);

                if (mBitmap == null) {

                    // When the CropImage gives no bitmap, the file at its data path is decoded
                    // through ImageUtils with 800 and 800 as arguments.
                    mBitmap = ImageUtils.decodeFile(new File(mImage.getDataPath()), 800, 800);
                }
            }
            if (listener != null) {
                // The Uri is null here, and the bitmap may also be null when no entry or decode
                // succeeded.
                listener.onSelectPhotoReady(mBitmap, null);
            }
        }
    }

    public interface PhotoSelectListener {
        void onSelectPhotoReady(Bitmap bitmap, Uri uri);
    }
}
