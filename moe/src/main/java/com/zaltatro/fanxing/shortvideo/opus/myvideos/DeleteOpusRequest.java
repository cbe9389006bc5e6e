/*
 * Sends a request that deletes a user's videos: the caller's JSON string is wrapped under the key
 * opus_del_json and posted asynchronously to a full address, with the result going to the given
 * callback. onAttach ties the request to the delete-video config key.
 */
package com.zaltatro.fanxing.shortvideo.opus.myvideos;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteOpusRequest extends CacheableProtocol {

    public DeleteOpusRequest(Context context) {
        super(context);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoUserDeleteVideo;
    }

    /**
     * The string is sent as given, as a string value, not parsed into a nested object.
     */
    public void deliverCached(String opusDelJson, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("opus_del_json",opusDelJson);
        } catch (JSONException e) {
            // A JSONException is only printed, and the request is still sent with whatever params
            // were filled.
            e.printStackTrace();
        }
        // The address passed below is absolute, so the base URL is turned off before the call.
        setNeedBaseUrl(false);
        requestDataAsync("https://video-api.example/mfx-shortvideo/user/my-videos/delete", params, callback);
    }

}
