package com.zaltatro.fanxing.shortvideo.song.audio2;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;

import org.json.JSONObject;

/**
 * The state of the user's appeal (appealType: 1 upload rights, 2 a removed video) about videoId
 * or the video it came from (oriVideoId).
 */
public class VideoAppealStatusProtocol extends CacheableProtocol {

    public VideoAppealStatusProtocol(Context context) {
        super(context);
        setNeedBaseUrl(false);
    }

    public void queryAppealStatus(String kugouId, int appealType, String videoId, String oriVideoId, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.putOpt("kugouId", kugouId);
            params.put("type", appealType);
            params.putOpt("video_id", videoId);
            params.putOpt("ori_video_id", oriVideoId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.requestData("http://api.example/mfx-shortvideo/user/video/upload/appeal", params, callback);
    }
}
