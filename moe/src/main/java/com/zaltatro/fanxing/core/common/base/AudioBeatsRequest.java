/*
 * Asks the CDN whether an album audio has beats. deliverCached wraps the id in a JSON body and
 * hands it to the cacheable protocol's CDN request, and onAttach supplies the config key the base
 * protocol uses for this request.
 */
package com.zaltatro.fanxing.core.common.base;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioBeatsRequest extends CacheableProtocol {

    public AudioBeatsRequest(Context context) {
        super(context);
    }

    public void deliverCached(String albumAudioId, ResponseCallback responseCallback) {
        JSONObject params = new JSONObject();
        try {
            // putOpt skips a null value, so a null albumAudioId sends an empty body rather than
            // failing.
            params.putOpt("album_audio_id", albumAudioId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Turned off before the request because the URL passed below is already absolute.
        setNeedBaseUrl(false);
        super.requestCdn("http://acshow.service.example/mfx-shortvideo/audio/has-beats", params, responseCallback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoAudioHasBeats;
    }
}
