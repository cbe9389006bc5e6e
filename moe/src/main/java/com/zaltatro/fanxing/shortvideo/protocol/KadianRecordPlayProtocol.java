/*
 * Reports a playback of a beat-synced video. It gathers session identity, audio ids, device id,
 * app version, the video hash and the caller's origin value, then sends them through requestCdn.
 * Unlike the other play reports, an audioId of "-1" is treated like an empty one and sent as 0.
 * The request uses its own config key from onAttach.
 */
package com.zaltatro.fanxing.shortvideo.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;
import com.zaltatro.fanxing.core.protocol.RequestSigner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡点视频播放
 */
public class KadianRecordPlayProtocol extends CacheableProtocol {
    public KadianRecordPlayProtocol(Context context) {
        super(context);
    }

    public void requestKadianPlay(String videoId, String albumAudioId,String audioId,int origin, ResponseCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("kugouId", UserSession.getKugouId());
            params.put("vipType", UserSession.getLevel());
            // A null or empty albumAudioId is sent as the number 0.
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
            // null, "" and "-1" all become 0. For example, "-1" gives audio_id 0, while "57" is
            // sent as "57".
            if(!TextUtils.isEmpty(audioId) && !audioId.equals("-1")){
                params.put("audio_id",audioId);
            }else{
                params.put("audio_id",0);
            }
            // origin is passed through unchanged under the "source" key.
            params.put("source",origin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setNeedBaseUrl(false);
        String url = "http://api.example/mfx-shortvideo/kadian/record/play";
        super.requestCdn(url,params,callback);
    }


    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoKadianRecordPlay;
    }
}
