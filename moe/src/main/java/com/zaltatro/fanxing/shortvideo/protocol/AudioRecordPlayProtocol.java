/*
 * Reports an audio playback as a statistics event. It builds the same parameter set as the
 * audio-play request (session ids, level, token, device id, app version, video hash, album and
 * user audio ids) and sends it through requestCdn to a record-play endpoint. A null or empty id is
 * sent as the number 0.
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

/**
 * 音频播放统计
 */

public class AudioRecordPlayProtocol extends CacheableProtocol {
    public AudioRecordPlayProtocol(Context context) {
        super(context);
    }

    public void requestAudioRecordPlay(String videoHash, String albumAudioId, String audioId, ResponseCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("kugouId", UserSession.getKugouId());
            params.put("vipType", UserSession.getLevel());
            // A null or empty albumAudioId becomes the number 0, so the server always gets the
            // key.
            if(!TextUtils.isEmpty(albumAudioId)){
                params.put("album_audio_id",albumAudioId);
            }else{
                params.put("album_audio_id",0);
            }
            params.put("hash",videoHash);
            params.put("token", UserSession.getToken());
            params.put("appid", 2881);
            params.put("mid", RequestSigner.imei());
            params.put("version", RequestSigner.appVersion());
            // audioId follows the same rule: empty or null is sent as 0.
            if(!TextUtils.isEmpty(audioId)){
                params.put("audio_id",audioId);
            }else{
                params.put("audio_id",0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called before requestCdn, together with the fully written URL.
        setNeedBaseUrl(false);
        String url = "http://api.example/mfx-shortvideo/audio/record/play";
        super.requestCdn(url,params,callback);

    }

    /**
     * Keeps the parent's config key.
     */
    @Override
    protected FxConfigKey onAttach() {
        return super.onAttach();
    }
}
