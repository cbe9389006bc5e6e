/*
 * Shares to Weibo by building a WeiboMultiMessage from the Bundle and passing it to a
 * WeiboShareHelper created on first use. The message carries the description as text, the Bundle's
 * image when one is present, scaled down first when its pixel data passes 2 MB, and a webpage
 * object with the thumbnail, the description and the url.
 */
package com.zaltatro.fanxing.share2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.zaltatro.fanxing.core.common.base.BaseActivity;
import com.zaltatro.fanxing.modul.capture.BitmapUtils;
import com.zaltatro.fanxing.share.WeiboShareHelper;
import com.zaltatro.shortvideoapp.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.utils.Utility;

/**
 * 分享到微博 微博SDK
 * 
 */
public class WeiboShare extends BaseShareAction {

    private WeiboShareHelper weiboShareApi = null;// 分享到微博

    public WeiboShare(Activity activity) {
        super(activity);
    }

    @Override
    public int getId() {
        return R.drawable.fx_comm_share_logo_weibo;
    }

    @Override
    public String getName() {
        return activity.getString(R.string.fx_share_title_sina);
    }

    @Override
    public int getSortOrder() {
        return 5;
    }

    @Override
    public void onCreate(Bundle datas) {
        if (datas != null) {
            // Created once and reused for later shares from this instance.
            if (weiboShareApi == null) {
                weiboShareApi = new WeiboShareHelper(activity);
            }
            WeiboMultiMessage weiboMessage = buildWeiboMessage(datas);
            weiboShareApi.shareToWeibo(weiboMessage);
        }
    }

    private WeiboMultiMessage buildWeiboMessage(Bundle datas) {
        String desc = getDesc(datas);
        Bitmap bitmap = getImage(datas);

        // 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        TextObject textObject = new TextObject();
        textObject.text = desc;

        if (bitmap != null) {
            Bitmap shareBitmap = bitmap;
            try {
                // 超过2M时先缩小
                if (bitmap.getByteCount() > 2 * 1024 * 1024) {
                    shareBitmap = BitmapUtils.scaleBitmap(bitmap, 2L * 1024 * 1024, 0.8f);
                }
            } catch (OutOfMemoryError e) {
                ((BaseActivity) activity).showToastShort("内存不足");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If scaling throws, shareBitmap still holds the original, so the image is attached at
            // full size.
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(shareBitmap);
            weiboMessage.imageObject = imageObject;
        }

        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID identifies each webpage object, so repeated shares of the same url get
        // distinct ids.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = "";
        mediaObject.description = desc;
        // getThumb yields a 100x100 thumbnail or the launcher icon, so the webpage object always
        // has a thumbnail.
        mediaObject.setThumbImage(getThumb(datas));
        mediaObject.actionUrl = getUrl(datas);
        mediaObject.defaultText = desc;

        weiboMessage.textObject = textObject;
        weiboMessage.mediaObject = mediaObject;

        return weiboMessage;
    }

}
