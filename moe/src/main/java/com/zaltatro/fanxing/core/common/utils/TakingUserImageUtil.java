/*
 * Starts the camera app to take a photo into a chosen file, and builds the settings and intent for
 * the in-app crop screen. The two shorter take methods fall through to takeUserImageToPath. That
 * method prepares the output file, records in shared preferences that a capture is in progress,
 * and launches the capture for a result with request code 12 or 15. CropOptions carries crop
 * settings through a Parcel, and buildCropIntent copies them into extras for CropImageActivity.
 * defaultCropOptions and userAvatarCropOptions return preset square settings.
 */
package com.zaltatro.fanxing.core.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.zaltatro.fanxing.core.common.config.AppPaths;
import com.zaltatro.fanxing.core.modul.crop.CropImageActivity;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.FileUriUtils;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.shortvideo.common.utils.FileUtils2;
import com.zaltatro.shortvideoapp.R;

import java.io.File;

/**
 * 拍照，图片剪裁工具
 */

public class TakingUserImageUtil {

    /**
     * Fixed default output file, so every capture without an explicit path overwrites the same
     * file.
     */
    public static final String userImageTmpPath = AppPaths.imageDir + "user_image_tmp.jpg";

    /**
     * The name comes from the current millisecond, so two calls in the same millisecond return the
     * same path.
     */
    public static String getCameraImageSavePath() {
        return AppPaths.imageDir + System.currentTimeMillis() + ".jpg";
    }

    /**
     * 启动后置摄像头进行拍照
     *
     * @param cropImage true时以剪裁请求码(12)启动拍照；否则以不剪裁请求码(15)启动
     */
    public static void takeUserImage(Activity activity,
                                     boolean cropImage) {
        takeUserImageFacing(activity, cropImage, false);
    }

    /**
     * 启动摄像头进行拍照
     *
     * @param cropImage     true时以剪裁请求码(12)启动拍照；否则以不剪裁请求码(15)启动
     * @param frontCamera   true表示使用前置摄像头；否则使用后置摄像头(默认)
     */
    public static void takeUserImageFacing(Activity activity,
                                           boolean cropImage, boolean frontCamera) {
        takeUserImageToPath(activity, cropImage, frontCamera, null);
    }

    /**
     * 启动摄像头进行拍照
     *
     * @param cropImage     true时以剪裁请求码(12)启动拍照；否则以不剪裁请求码(15)启动
     * @param frontCamera   true表示使用前置摄像头；否则使用后置摄像头(默认)
     * @param imageSavePath 照片保存路径，传空时保存到默认路径
     */
    public static void takeUserImageToPath(Activity activity,
                                           boolean cropImage, boolean frontCamera, String imageSavePath) {
        // A null or empty path falls back to the shared temp file.
        if (TextUtils.isEmpty(imageSavePath)) {
            imageSavePath = userImageTmpPath;
        }

        // Prepares the target file before a URI for it is passed to the camera app.
        FileUtils2.createFile(imageSavePath, 1);

        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera app writes the full-size photo to this URI instead of
        // returning a thumbnail in the result intent.
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtils.getFileUri(AppFacade.getApplication(), new File(imageSavePath)));
        // Plain string extra rather than a MediaStore constant: 1 asks for the front lens and 0
        // for the back, and a camera app that does not read it keeps its own choice.
        intentCamera.putExtra("android.intent.extras.CAMERA_FACING", frontCamera ? 1 : 0);
        // Without this check startActivityForResult would throw when no app handles image capture;
        // here the user gets a toast instead and the flag is left untouched.
        if (intentCamera.resolveActivity(activity.getPackageManager()) != null) {
            // Kept in shared preferences rather than a field, so the value outlives this activity
            // instance while the camera app is in front.
            setTakingCameraFlag(activity, true);
            activity.startActivityForResult(intentCamera, cropImage ? 12 : 15);
        } else {
            CustomToast.makeTextToastWithDuration(activity, "当前设备不支持该操作", Toast.LENGTH_SHORT);
        }
    }

    // 是否是拍照的界面
    public static void setTakingCameraFlag(Context context, boolean is_camera) {
        // Stored under a fixed key that isTakingCamera reads back, and that read returns false
        // when the key was never written.
        SharedPreferencesUtil.put(context,
                "TakingUserImageUtil_is_camera", is_camera);
    }

    public static boolean isTakingCamera(Context context) {
        return (boolean) SharedPreferencesUtil.get(context,
                "TakingUserImageUtil_is_camera", false);
    }

    /**
     * Parcelable so crop settings can travel in an Intent or Bundle; the field order in
     * writeToParcel must match the Parcel constructor exactly.
     */
    public static class CropOptions implements Parcelable {
        /**
         * 图片裁剪之后的宽度
         */
        public int outputX;
        /**
         * 图片裁剪之后的高度
         */
        public int outputY;
        /**
         * 视图裁剪的宽高比
         */
        public int aspectX;
        public int aspectY;

        public boolean scale;
        public boolean setWallpaper;
        public boolean noFaceDetection;
        /**
         * 自定义剪裁之设置，是否允许自由剪裁
         */
        public boolean freeCrop;

        /**
         * Reads in the same order writeToParcel writes: aspect, output size, then the four flags
         * as single bytes. Reordering either side shifts every later value.
         */
        protected CropOptions(Parcel in) {
            aspectX = in.readInt();
            aspectY = in.readInt();
            outputX = in.readInt();
            outputY = in.readInt();
            scale = in.readByte() != 0;
            setWallpaper = in.readByte() != 0;
            noFaceDetection = in.readByte() != 0;
            freeCrop = in.readByte() != 0;
        }

        public CropOptions() {}

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(aspectX);
            dest.writeInt(aspectY);
            dest.writeInt(outputX);
            dest.writeInt(outputY);
            // Booleans are written as 1 or 0 and read back as true for any non-zero byte.
            dest.writeByte((byte) (scale ? 1 : 0));
            dest.writeByte((byte) (setWallpaper ? 1 : 0));
            dest.writeByte((byte) (noFaceDetection ? 1 : 0));
            dest.writeByte((byte) (freeCrop ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CropOptions> CREATOR = new Creator<CropOptions>() {
            @Override
            public CropOptions createFromParcel(Parcel in) {
                return new CropOptions(in);
            }

            @Override
            public CropOptions[] newArray(int size) {
                return new CropOptions[size];
            }
        };
    }

    /**
     * Each option is put under an extra named after its field for CropImageActivity to read; no
     * image source or output location is attached here.
     */
    public static Intent buildCropIntent(Activity activity, CropOptions options) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra("aspectX", options.aspectX);
        intent.putExtra("aspectY", options.aspectY);
        intent.putExtra("outputX", options.outputX);
        intent.putExtra("outputY", options.outputY);
        intent.putExtra("scale", options.scale);
        intent.putExtra("setWallpaper", options.setWallpaper);
        intent.putExtra("noFaceDetection", options.noFaceDetection);
        intent.putExtra("freeCrop", options.freeCrop);
        return intent;
    }

    public static CropOptions defaultCropOptions(Context context) {
        CropOptions options = new CropOptions();
        // getDimension returns pixels for the current display and the cast truncates, so for
        // example 80dp at density 1.5 gives 120 px for both sides.
        float userSize = context.getResources().getDimension(R.dimen.fx_user_image_size);
        int outputSize = (int) userSize;
        // A 1:1 aspect matches the equal outputX and outputY. freeCrop keeps its default of false.
        options.aspectX = 1;
        options.aspectY = 1;
        options.outputX = outputSize;
        options.outputY = outputSize;
        options.scale = true;
        options.setWallpaper = false;
        options.noFaceDetection = true;
        return options;
    }

    public static CropOptions userAvatarCropOptions(Context context) {
        CropOptions options = defaultCropOptions(context);
        // Same square presets, with freeCrop switched on; how CropImageActivity weighs it against
        // the 1:1 aspect is decided there.
        options.freeCrop = true;
        return options;
    }
}
