/*
 * Posts a share record, the video id and a type, to a fixed full URL through the inherited
 * requestData and reports to the given callback. shareVideo is a static shortcut that builds a new
 * protocol from AccountHelper.getAppContext() on each call.
 */
package com.zaltatro.shortvideoapp.module.player.shareabmode;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;
import com.zaltatro.shortvideo.common.application.AccountHelper;

import org.json.JSONObject;

/**
 * 分享视频
 */
public class ShareVideoProtocol extends CacheableProtocol {
    public ShareVideoProtocol(Context context) {
        super(context);
        // Set once at construction, so every request from this instance uses it.
        setNeedBaseUrl(false);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoActivityVideoShare;
    }

    public void requestShare(String videoId, int type, ResponseCallback callback){
        JSONObject object = new JSONObject();
        try {
            object.put("video_id", videoId);
            object.put("type", type);
        } catch (Throwable e) {}

        super.requestData("http://api.example/mfx-shortvideo/activity/video/share", object, callback);
    }

    public static void shareVideo(String videoId, int type, ResponseCallback callback) {
        ShareVideoProtocol protocol = new ShareVideoProtocol(AccountHelper.getAppContext());
        protocol.requestShare(videoId, type, callback);
    }
}
