/*
 * Defines a share-menu action that reads a video id and a share URL from the bundle given to
 * onCreate. Only when both are non-empty does it post a ShareUrlEvent carrying them on the default
 * EventBus.
 */
package com.zaltatro.shortvideoapp.module.player.entity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.fanxing.share2.BaseShareAction;
import com.zaltatro.shortvideoapp.AppResources;

import de.greenrobot.event.EventBus;

/**
 * 图片分享
 */
public class ImageShareMenuItem extends BaseShareAction {

    public ImageShareMenuItem(Activity activity) {
        super(activity);
    }

    @Override
    public int getId() {
        return AppResources.Drawable2.dk_pub_share_icon_imgshare_80x80;
    }

    @Override
    public String getName() {
        return "图片分享";
    }

    @Override
    public int getSortOrder() {
        return 11;
    }

    @Override
    public void onCreate(Bundle datas) {
        if(datas != null) {
            String videoId = datas.getString("key_video_id");
            String url = datas.getString("key_share_url");
            // If either value is null or empty, nothing is posted, so subscribers never receive a
            // half-filled event.
            if(!TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(url)) {
                EventBus.getDefault().post(new ShareUrlEvent(videoId, url));
            }
        }
    }
}
