/*
 * Sends one user audio id through the inherited requestCdn and hands the reply to the caller's
 * callback.
 */
package com.zaltatro.fanxing.shortvideo.song.audio2;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;

import org.json.JSONObject;

/**
 * The audio a user uploaded (user_audio_id), with the address it is downloaded from.
 */
public class UserAudioProtocol extends CacheableProtocol {

    public UserAudioProtocol(Context context) {
        super(context);
        setNeedBaseUrl(false);
    }

    public void deliverCached(String userAudioId, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            // putOpt leaves user_audio_id out of the body when userAudioId is null, and the
            // request is still sent without an id.
            params.putOpt("user_audio_id", userAudioId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.requestCdn("http://api.example/mfx-shortvideo/user/audio", params, callback);
    }
}
