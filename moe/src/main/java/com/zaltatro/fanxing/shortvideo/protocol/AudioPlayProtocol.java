/*
 * Sends a request carrying the current user session, audio identifiers, device id and app version,
 * with the video hash, to an audio-play endpoint through requestCdn. Missing audio ids are sent as
 * the number 0 rather than an empty string. The reply is delivered to the caller's
 * ResponseCallback.
 */
package com.zaltatro.fanxing.shortvideo.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.RequestSigner;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioPlayProtocol extends CacheableProtocol {
    public AudioPlayProtocol(Context context) {
        super(context);
    }

    public void requestAudioPlay(String videoId, String albumAudioId, String userAudioId,ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("kugouId", UserSession.getKugouId());
            params.put("vipType", UserSession.getLevel());
            // An empty or null albumAudioId is sent as the number 0, so the key is always present.
            if(!TextUtils.isEmpty(albumAudioId)){
                params.put("album_audio_id",albumAudioId);
            }else{
                params.put("album_audio_id",0);
            }
            params.put("hash",videoId);
            params.put("token", UserSession.getToken());
            params.put("appid", 2881);
            params.put("mid", RequestSigner.imei());
            params.put("version", RequestSigner.appVersion());
            // userAudioId follows the same rule: empty or null becomes 0.
            if(!TextUtils.isEmpty(userAudioId)){
                params.put("audio_id",userAudioId);
            }else{
                params.put("audio_id",0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // setNeedBaseUrl(false) is called before the request, and the URL below is written out in
        // full.
        setNeedBaseUrl(false);
        String url = "http://api.example/mfx-shortvideo/audio/play";
        super.requestCdn(url,params,callback);
    }

    /**
     * Returns the parent's config key unchanged.
     */
    @Override
    protected FxConfigKey onAttach() {
        return super.onAttach();
    }
}
