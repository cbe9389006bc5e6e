/*
 * Reports a video view by packing the video id, duration and flag into a JSON body and sending it
 * to a fixed full URL through the inherited dispatchOnExecutor, with the result going to the
 * caller's callback.
 */
package com.zaltatro.shortvideoapp.module.player.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONObject;

/**
 * 上报视频播放
 */
public class VideoReportProtocol extends CacheableProtocol {
    public VideoReportProtocol(Context context) {
        super(context);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoVideoViewReport;
    }

    public void reportView(String videoId, int duration, int flag, ResponseCallback callback){
        JSONObject object = new JSONObject();
        try {
            // putOpt ignores a null value, so a null videoId omits video_id, while the two int
            // fields are always present.
            object.putOpt("video_id", videoId);
            object.putOpt("duration", duration);
            object.putOpt("flag", flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setNeedBaseUrl(false);
        dispatchOnExecutor(false, "http://api.example/mfx-shortvideo/video/view/report", object, callback);
    }
}
