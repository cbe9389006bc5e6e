/*
 * Notifies the server that a recorded video is saved and ready to publish. saveVideo serialises
 * the session through PublishMultiShowSvEntity into a JSON string, wraps it under the "video_body"
 * key, and passes it to dispatchSync with a new ResultCallback. That callback is returned so the
 * caller can read the outcome from it.
 */
package com.zaltatro.fanxing.shortvideo.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知服务器
 */
public class VideoSaveProtocol extends CacheableProtocol {

    public VideoSaveProtocol(Context context) {
        super(context,false,true);
    }


    public ResultCallback saveVideo(RecordSession session){
        JSONObject params = new JSONObject();
        try {
            // The whole publish body is sent as one JSON string value, not as a nested object.
            params.put("video_body", JsonUtils.toJson(PublishMultiShowSvEntity.from(session)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called before dispatching, together with the fully written URL.
        setNeedBaseUrl(false);
        String url = "http://api.example/mfx-shortvideo/video/save/v2";

        ResultCallback resultCallback = new ResultCallback();
        // The same ResultCallback passed here is returned below, so whatever dispatchSync records
        // in it is what the caller receives.
        super.dispatchSync(false, url, params, resultCallback);
        return resultCallback;
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoVideoSaveV2;
    }
}
