/*
 * Loads an avatar image into a SimpleDraweeView as a circle. A usable url is resized by
 * ImageUrlHelper to the requested size string, made absolute, and then handed to DraweeImageLoader
 * with a placeholder. An empty url, or one of two fixed avatar paths, shows a local drawable
 * instead. loadAvatar fills in the default drawables and a 200x200 size.
 */
package com.zaltatro.fanxing.shortvideo.utils;

import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltatro.fanxing.core.common.widget.ImageUrlHelper;
import com.zaltatro.shortvideo.common.utils.ImageUrlUtils;
import com.zaltatro.shortvideoapp.AppResources;

public class AvatarLoader {
    public static void loadAvatar(SimpleDraweeView draweeView, String url) {
        loadAvatarWithPlaceholder(draweeView, url, AppResources.Drawable2.dk_pub_label_icon_head2_160x160,
                AppResources.Drawable2.dk_pub_label_icon_head3_160x160, "200x200");
    }

    public static void loadAvatarWithPlaceholder(SimpleDraweeView draweeView, String url, int gifReplaceImg, int placeHolder, String defSize) {
        // Both listed paths, like an empty url, skip the network and show gifReplaceImg;
        // placeHolder only matters while a fetched url loads.
        if (!TextUtils.isEmpty(url) && !url.contains("/fxusercmdavata/system.gif") &&
                !url.contains("fxuserlogo/T1g6EmBCET1RCvBVdK.jpg")) {

            String newUrl = ImageUrlHelper.adjustVideoUrl(url, defSize);
            newUrl = ImageUrlUtils.toAbsoluteUrl(newUrl);
            DraweeImageLoader.loadUrl(draweeView, newUrl, placeHolder, true);
        } else {
            DraweeImageLoader.loadResource(draweeView, gifReplaceImg);
        }
    }

    public static void loadAvatarWithBorder(SimpleDraweeView draweeView, String url, int gifReplaceImg, int placeHolder, int borderColor, int borderWidth, String defSize) {
        if (!TextUtils.isEmpty(url) && !url.contains("/fxusercmdavata/system.gif") &&
                !url.contains("fxuserlogo/T1g6EmBCET1RCvBVdK.jpg")) {
            String newUrl = ImageUrlHelper.adjustVideoUrl(url, defSize);
            newUrl = ImageUrlUtils.toAbsoluteUrl(newUrl);
            DraweeImageLoader.loadUrlWithBorder(draweeView, newUrl, placeHolder, true, borderColor, borderWidth);
        } else {
            // The fallback still goes through the border loader, so it gets the circle, border and
            // placeholder, unlike the plain fallback above.
            DraweeImageLoader.loadResourceWithBorder(draweeView, gifReplaceImg, placeHolder, true, borderColor, borderWidth);
        }
    }
}
