/*
 * Posts an SMLvVideoBody to a fixed publish URL and returns the callback that was passed to
 * dispatchSync.
 */
package com.zaltatro.svmontage.upload;

import android.content.Context;

import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;

import org.json.JSONException;
import org.json.JSONObject;

public class SMLvPublishRequest extends CacheableProtocol {

    public SMLvPublishRequest(Context context) {
        super(context);
    }

    public ResultCallback requestPublish(SMLvVideoBody body) {
        ResultCallback callback = new ResultCallback();
        String url = "http://service.example/mfx-shortvideo/lv/publish";
        JSONObject obj = new JSONObject();

        // The body is serialized to a JSON string and stored as a string value under video_body,
        // not as a nested object. If putOpt throws, the request is still sent without that field.
        String str = JsonUtils.toJson(body);
        try {
            obj.putOpt("video_body", str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setNeedBaseUrl(false);
        super.dispatchSync(false, url, obj, callback);
        return callback;
    }



}
