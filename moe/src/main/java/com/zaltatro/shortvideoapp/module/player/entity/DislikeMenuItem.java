/*
 * Defines a share-menu action. When onCreate gets a bundle carrying a non-empty video id, it posts
 * a VideoIdEvent for that id on the default EventBus, so subscribers elsewhere can react to the
 * choice.
 */
package com.zaltatro.shortvideoapp.module.player.entity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.fanxing.share2.BaseShareAction;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.player.event.VideoIdEvent;

import de.greenrobot.event.EventBus;

/**
 * 不感兴趣
 */
public class DislikeMenuItem extends BaseShareAction {

    public DislikeMenuItem(Activity activity) {
        super(activity);
    }

    @Override
    public int getId() {
        return AppResources.Drawable2.dk_pub_share_icon_dislike_80x80;
    }

    @Override
    public String getName() {
        return "不感兴趣";
    }

    @Override
    public int getSortOrder() {
        return 13;
    }

    @Override
    public void onCreate(Bundle datas) {
        // A null bundle ends the call silently, and so does a missing or empty video id, so no
        // event is posted in either case.
        if(datas != null) {
            String videoId = datas.getString("key_video_id");
            if(!TextUtils.isEmpty(videoId)) {
                EventBus.getDefault().post(new VideoIdEvent(videoId));
            }
        }
    }
}
