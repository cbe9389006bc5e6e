/*
 * Image helpers in three groups: a comma-joined list of file paths stored under the preference key
 * image_path_list; bitmap probing, scaling, cropping and JPEG saving; and launchers for the UCrop
 * crop screen. The path-list methods read the whole stored string, edit it in memory and write it
 * back. Each crop launcher builds a UCrop request with skin colors and an output file named by the
 * current time. It then starts the request from an Activity or Fragment, whose onActivityResult
 * receives the cropped image.
 */
package com.zaltatro.moe.base.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.videoupload.util.FolderManager;
import com.pixiv.dfghsa.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImageUtils {

    /**
     * Width and height pair, in the same order getImageSize returns.
     */
    public static int[] defaultSize = new int[]{720, 1080};

    public static void clearImagePaths() {
        if (KGLog.isDebug()) {
            KGLog.d("hzd", "clearDatas");
        }
        // Writing the empty string makes getImagePaths return an empty list.
        MoePrefs.putSharedString(MyApplication.getContext(), "image_path_list", "");
    }

    /**
     * Paths must not contain commas, since the stored list is split on them.
     */
    public static ArrayList<String> getImagePaths() {
        ArrayList<String> images = new ArrayList<>();
        String imageListStr = MoePrefs.getSharedString(MyApplication.getContext(), "image_path_list");
        if (!TextUtils.isEmpty(imageListStr)) {
            // split drops trailing empty strings, so a stored "," gives zero elements and is
            // skipped by the length check, while "a,,b" still yields an empty middle entry.
            String[] imageList = imageListStr.split(",");
            if (imageList.length > 0) {
                images.addAll(Arrays.asList(imageList));
            }
        }
        return images;
    }

    /**
     * Null or empty paths are ignored and duplicates are not checked. The new path is joined with
     * a comma only when something is already stored.
     */
    public static void addImagePath(String path) {
        if (!TextUtils.isEmpty(path)) {
            String imageListStr = MoePrefs.getSharedString(MyApplication.getContext(), "image_path_list");
            StringBuilder images;
            if (!TextUtils.isEmpty(imageListStr)) {
                images = new StringBuilder(imageListStr);
                images.append(",").append(path);
            } else {
                images = new StringBuilder();
                images.append(path);
            }
            KGLog.d("hzd", images.toString().trim());
            MoePrefs.putSharedString(MyApplication.getContext(), "image_path_list", images.toString().trim());
        }
    }

    /**
     * Null or empty lists change nothing. With "a" stored, [b, c] gives "a,b,c"; with nothing
     * stored, the loop builds "b,c," and the trailing comma is removed.
     */
    public static void addImagePaths(ArrayList<String> images) {
        if (images == null || images.size() == 0)
            return;
        String imageListStr = MoePrefs.getSharedString(MyApplication.getContext(), "image_path_list");
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(imageListStr)) {
            builder.append(imageListStr);
            if (images.size() > 0) {
                for (String imagepath : images) {
                    builder.append(",");
                    builder.append(imagepath);
                }
            }
        } else {
            for (String imagepath : images) {
                builder.append(imagepath + ",");
            }
            builder.deleteCharAt(builder.length() - 1);
        }
        KGLog.d("hzd", builder.toString().trim());
        MoePrefs.putSharedString(MyApplication.getContext(), "image_path_list", builder.toString().trim());
    }

    @NotNull
    @Contract("_ -> new")
    public static int[] getImageSize(String path) {
        int width = 0;
        int height = 0;
        //----------------取得图片的宽高-----------------//
        BitmapFactory.Options options = new BitmapFactory.Options();
        //只做解码处理，不分配内存
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A file that cannot be decoded leaves both values at -1, and they are returned unchanged.
        width = options.outWidth;
        height = options.outHeight;
        if (KGLog.isDebug()) {
            KGLog.d("imgWidth  ：" + width + "  imgHeight:" + height);
        }
        return new int[]{width, height};
    }

    /**
     * @return 按比例 缩放
     */
    public static Bitmap scaleBitmap(String path, int... size) {
        // Returns null when the file cannot be decoded; the decoded source is recycled once a
        // distinct scaled copy exists.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        Bitmap newBitMap = null;//声明一个新的缓冲区
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Only size[0], the target width, is used, and the same factor scales both axes to keep
        // the aspect ratio: a 1440x2560 image with size 720 scales by 0.5 to 720x1280. Calling
        // with no sizes throws ArrayIndexOutOfBoundsException.
        float scaleWidth = (float) size[0] / (float) w;
        //缩放比例
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        //使用缩放后的宽高按比例创建一个新的bitmap
        newBitMap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        if (newBitMap != null) {
            // createBitmap can hand back the source itself when nothing changes, as with a factor
            // of exactly 1, so the source is recycled only when a different object came back.
            if (!bitmap.equals(newBitMap) && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } else {
            newBitMap = bitmap;
        }
        return newBitMap;
    }


    /**
     * @param src      原图
     * @param x        开始坐标X
     * @param y        开始坐标Y        根据这两个点可以做切割
     * @param w        希望切割的宽
     * @param h        希望切割的高
     * @param isRecyle 是否回收原图
     */
    public static Bitmap cropBitmap(Bitmap src, int x, int y, int w, int h, boolean isRecyle) {
        if (src == null) {
            return null;
        }
        if (KGLog.isDebug()) {
            KGLog.d("danxx", "cropBitmapRight before w : " + src.getWidth());
        }
        if (KGLog.isDebug()) {
            KGLog.d("danxx", "cropBitmapRight before h : " + src.getHeight());
        }
        // Width and height are clamped to what remains right of x and below y: with src 100 wide,
        // x = 80 and w = 50 give a width of 20. x and y must lie inside src, or createBitmap
        // throws.
        Bitmap bmp = Bitmap.createBitmap(src, x, y, x + w > src.getWidth() ? src.getWidth() - x : w, y + h > src.getHeight() ? src.getHeight() - y : h);
        if (KGLog.isDebug()) {
            KGLog.d("danxx", "cropBitmapRight after w : " + bmp.getWidth());
        }
        if (KGLog.isDebug()) {
            KGLog.d("danxx", "cropBitmapRight after h : " + bmp.getHeight());
        }
        // The source is recycled only on request and only when a distinct bitmap came back, so the
        // returned bitmap is never recycled here.
        if (isRecyle && !src.equals(bmp) && !src.isRecycled()) {
            src.recycle();
        }
        return bmp;
    }


    /**
     * Null for a null or empty path; any other string is parsed as a URI with no checks.
     */
    @Nullable
    public static Uri toUri(String path) {
        return TextUtils.isEmpty(path) ? null : Uri.parse(path);
    }


    /**
     * 是否是图片文件
     */
    public static boolean isImageFile(@NonNull String source) {
        boolean isImgFile = false;
        try {
            // Looks for _<digits>x<digits>.<ext> anywhere in source, case-sensitive:
            // "photo_720x1280.jpg" is true, while "photo.jpg" and "photo_720x1280.JPG" are false.
            String regex = "\\_[0-9]+x[0-9]+\\.(jpg|png|jpeg|bmp|webp)";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(source);
            isImgFile = matcher.find();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isImgFile;
    }

    /**
     * Fixed ratioX:ratioY crop, written under FolderManager's image crop directory, with the
     * result delivered to the activity.
     */
    public static void startCrop(Activity activity, Uri sourcePath, String fileName, int maxWidth, int maxHeigth, float ratioX, float ratioY) {
        buildCropWithRatio(sourcePath, fileName, maxWidth, maxHeigth, ratioX, ratioY).start(activity);
    }

    /**
     * Opens the multi-ratio crop with a 1080x1920 cap; imgWH supplies the image's own ratio,
     * offered first.
     */
    public static void startCropCover(Activity activity, Uri sourcePath, int[] imgWH) {
        String fileNama = System.currentTimeMillis() + ".jpg";
        startSendPostCrop(activity, sourcePath, fileNama, 1080, 1920, imgWH);
    }

    /**
     * Fixed 3:4 crop capped at 600x800.
     */
    public static void startCropSmall(Activity activity, Uri sourcePath, int[] imgWH) {
        String fileNama = System.currentTimeMillis() + ".jpg";
        startCoverCrop(activity, sourcePath, fileNama, 600, 800, imgWH);
    }

    private static void startCoverCrop(Activity activity, Uri sourcePath, String fileName, int maxWidth, int maxHeigth, int[] imgWH) {
        buildCropWithRatio(sourcePath, fileName, maxWidth, maxHeigth, 3, 4).start(activity);
    }

    /**
     * 帖子图片
     **/
    private static void startSendPostCrop(Activity activity, Uri sourcePath, String fileName, int maxWidth, int maxHeigth, int[] imgWH) {
        buildCrop(sourcePath, fileName, maxWidth, maxHeigth, imgWH).start(activity);
    }


    /**
     * Saves into the public Pictures directory, falling back to the app cache directory when it is
     * missing and cannot be created. Free-style cropping is off, so the frame keeps one of the
     * four listed ratios, with index 0, the imgWH ratio, preselected; imgWH must hold at least two
     * values. The name adds another timestamp prefix, so startCropCover files end as
     * <millis>_<millis>.jpg.
     */
    private static UCrop buildCrop(Uri sourcePath, String fileName, int maxWidth, int maxHeigth, int[] imgWH) {
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            storageDir = MyApplication.getContext().getCacheDir();
        }
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(SkinManager.getInstance().getColor(R.color.b_color_c4));
        options.setStatusBarColor(SkinManager.getInstance().getColor(R.color.transparent));
        options.setToolbarWidgetColor(SkinManager.getInstance().getColor(R.color.b_color_t1));
        options.setFreeStyleCropEnabled(false);
        options.setAspectRatioOptions(0,
                new AspectRatio("原比例", imgWH[0], imgWH[1]),
                new AspectRatio("3:4", 3, 4),
                new AspectRatio("1:1", 1, 1),
                new AspectRatio("4:3", 4, 3)
        );

        return UCrop.of(sourcePath, Uri.fromFile(new File(storageDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + "_" + fileName)))
                .withOptions(options)
                .withMaxResultSize(maxWidth, maxHeigth);
    }


    @SuppressWarnings("ResultOfMethodCallIgnored")
    private static UCrop buildCropWithRatio(Uri sourcePath, String fileName, int maxWidth, int maxHeigth, float ratioX, float ratioY) {
        File fileDir = new File(FolderManager.getManager().getImageUcropDir());
        if (!fileDir.exists() && !fileDir.mkdirs()) {
            fileDir = MyApplication.getContext().getCacheDir();
        }
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(SkinManager.getInstance().getColor(R.color.b_color_c4));
        options.setStatusBarColor(SkinManager.getInstance().getColor(R.color.transparent));
        options.setToolbarWidgetColor(SkinManager.getInstance().getColor(R.color.b_color_t1));
        return UCrop.of(sourcePath, Uri.fromFile(new File(fileDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + "_" + fileName)))
                .withOptions(options)
                .withAspectRatio(ratioX, ratioY)
                .withMaxResultSize(maxWidth, maxHeigth);
    }


    /**
     * Starting with the fragment routes the crop result to that fragment; the fragment must be
     * attached, or getActivity returns null.
     */
    public static void startCrop(Fragment fragment, Uri sourcePath, String fileName, int maxWidth, int maxHeigth, float ratioX, float ratioY) {
        buildCropWithRatio(sourcePath, fileName, maxWidth, maxHeigth, ratioX, ratioY).start(fragment.getActivity(), fragment);
    }

    /**
     * Returns 1 after writing a quality-100 JPEG, and -1 for a null bitmap or any file error. An
     * existing file is overwritten, and a missing parent directory makes createNewFile throw
     * IOException, reported as -1.
     */
    public static int saveBitmap(Bitmap temp, String photopath) {
        int flag = -1;
        if (temp != null) {
            File photofile = new File(photopath);
            try {
                photofile.createNewFile();
                OutputStream out;
                //定义filesteam
                out = new FileOutputStream(photofile);
                try {
                    //定义压缩并把bitmapfile转换成jpeg格式
                    temp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } finally {
                    // The finally block closes the stream even when compress or flush throws.
                    out.close();
                }
                flag = 1;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                KGLog.w("ImageFileCache", "FileNotFoundException");
            } catch (IOException e) {
                e.printStackTrace();
                KGLog.w("ImageFileCache", "IOException");
            }
        }
        return flag;
    }
}
