/*
 * Sends a paged request for the costar video list of one audio id to a fixed endpoint through the
 * CacheableProtocol base, and the reply goes to the caller's handler.
 */
package com.zaltatro.shortvideoapp.module.costarcollection.request;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONObject;

/**
 * 获取合演列表
 */

public class CostarListRequest extends CacheableProtocol {


    public CostarListRequest(Context context) {
        super(context);
    }

    public void requestCostarList(String audioId, int page, int size, ResponseCallback handler) {
        JSONObject jo = new JSONObject();
        try {
            // The audio id is sent under the video_id key; putOpt skips a null id instead of
            // failing.
            jo.putOpt("video_id", audioId);
            jo.putOpt("page", page);
            jo.putOpt("size", size);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setNeedBaseUrl(false);
        super.requestCdn("http://api.example/mfx-shortvideo/video/with-costar", jo, handler);

    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoVideoWithCostar;
    }
}
