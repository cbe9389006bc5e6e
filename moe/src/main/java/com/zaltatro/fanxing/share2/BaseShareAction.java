/*
 * Base for share targets that read their parameters from a Bundle under fixed keys ("url",
 * "title", "desc", "imgUrl", "imgPath", "image", "type") and keep the host Activity for resources
 * and strings. Subclasses call these getters while building platform-specific messages. getTitle
 * supplies default text when the title is empty. getThumb turns the Bundle's image into a square
 * 100x100 thumbnail, or falls back to the launcher icon. toJpegBytes converts a bitmap into JPEG
 * bytes for SDKs that take raw image data, and onActivityResult does nothing unless a target
 * overrides it.
 */
package com.zaltatro.fanxing.share2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.shortvideo.core.share.ShareTarget;
import com.zaltatro.shortvideoapp.R;

import java.io.ByteArrayOutputStream;

/**
 * 分享action的顶层抽象类，对分享参数做统一管理
 * 
 */
public abstract class BaseShareAction implements ShareTarget {
    // 宿主activity
    protected Activity activity;

    /**
     * The activity is kept for the life of the action and is used by getThumb and by subclasses
     * for strings, resources and SDK helpers.
     */
    public BaseShareAction(Activity activity) {
        super();
        this.activity = activity;
    }

    protected String getUrl(Bundle datas) {
        return datas.getString("url");
    }

    protected String getTitle(Bundle datas) {
        String title = datas.getString("title");
        if (TextUtils.isEmpty(title)) {
            // Empty covers both a missing key and an empty string, so every target that reads the
            // title gets non-empty text.
            title = "我很喜欢，你觉得呢？";
        }
        return title;
    }

    protected String getDesc(Bundle datas) {
        return datas.getString("desc");
    }

    protected String getImageUrl(Bundle datas) {
        return datas.getString("imgUrl");
    }

    protected String getImagePath(Bundle datas) {
        return datas.getString("imgPath");
    }

    protected Bitmap getThumb(Bundle datas) {
        Bitmap thumb = null;
        Bitmap bitmap = getImage(datas);
        if(bitmap != null && !bitmap.isRecycled()){
            // 非正方形时先居中裁剪成正方形
            if(bitmap.getHeight() != bitmap.getWidth()){
                // Example: a 300x200 image gives a side of 200 and an offset of ((300-200)/2,
                // (200-200)/2) = (50, 0), which crops the middle 200x200 square.
                int budingWH = Math.min(bitmap.getWidth(), bitmap.getHeight());
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - budingWH)/2, (bitmap.getHeight() - budingWH)/2, budingWH, budingWH);
            }
            // The output size is fixed at 100x100 whatever the source size, and the true flag
            // turns on filtering for a smoother downscale.
            thumb = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
            // createScaledBitmap can return its input when the size already matches, so the source
            // is recycled only when a new bitmap was made. The Bundle's own image is never
            // recycled here.
            if(thumb != bitmap && bitmap != getImage(datas)){
                 try {
                    bitmap.recycle();
                } catch (Exception e) {
                    // 回收失败时忽略
                }
            }
        }
        // Reached when the Bundle has no usable image, so callers always receive a non-null
        // thumbnail.
        if(thumb == null){
            thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sv_ic_launcher);
        }
        
        return thumb;
    }

    protected Bitmap getImage(Bundle datas) {
        return (Bitmap) datas.getParcelable("image");
    }

    /**
     * Returns 0 when the key is absent, and callers treat any unknown code as their default case.
     */
    protected int getType(Bundle datas) {
        return datas.getInt("type");
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Quality 100 is the highest JPEG setting, so thumbnails are encoded with no extra loss.
     */
    protected static byte[] toJpegBytes(Bitmap bmp, boolean needRecycle) {
        return toJpegBytes(bmp, 100, needRecycle);
    }

    /**
     * Returns null for a null or already recycled bitmap, so callers must accept a null byte
     * array.
     */
    protected static byte[] toJpegBytes(Bitmap bmp, int quality, boolean needRecycle) {
        byte[] datas = null;
        if (null != bmp && !bmp.isRecycled()) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            // Recycling comes after compress has written every byte to the stream, so the output
            // is not affected.
            if (needRecycle) {
                bmp.recycle();
            }
            datas = stream.toByteArray();
            try {
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return datas;
    }

}
