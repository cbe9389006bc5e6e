/*
 * Builds a JSON body from an audio's id and hash and sends it through the inherited requestCdn,
 * passing the caller's callback on unchanged.
 */
package com.zaltatro.fanxing.shortvideo.song.audio2;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;

import org.json.JSONObject;

/**
 * The accompaniments (instrumental versions) of an audio.
 */
public class AudioAccompanyProtocol extends CacheableProtocol {

    public AudioAccompanyProtocol(Context context) {
        super(context);
        setNeedBaseUrl(false);
    }

    public void fetchAccompaniment(String audioId, String hash, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            // putOpt skips a null value, so a null audioId or hash leaves that key out of the body
            // instead of sending it.
            params.putOpt("audio_id", audioId);
            params.putOpt("hash", hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.requestCdn("http://api.example/mfx-shortvideo/audio/accompany", params, callback);
    }
}
