/*
 * Builds the JSON parameters for one page of an audio collection and sends them through
 * CacheableProtocol's CDN request to a full URL. onAttach names the config key the protocol
 * attaches to.
 */
package com.zaltatro.shortvideoapp.module.audiocollection.request;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;

import org.json.JSONObject;

public class AudioListRequest extends CacheableProtocol {
    public AudioListRequest(Context context) {
        super(context);
    }

    /**
     * 请求音频合集列表
     */
    public void requestAudioList(int matchType, int banzou, String audio_id, String user_audio_id,
            int sort, int page, int size, ResponseCallback tag) {
        // audio_id and user_audio_id are added only when non-empty. sort, page, size, match_type
        // and banzou are always sent, and the user id is sent only when UserSession is available.
        JSONObject tempJson = new JSONObject();
        try {
            if (!TextUtils.isEmpty(audio_id)) {
                tempJson.putOpt("audio_id", audio_id);
            }
            if (!TextUtils.isEmpty(user_audio_id)) {
                tempJson.putOpt("user_audio_id", user_audio_id);
            }
            tempJson.putOpt("sort", sort);
            tempJson.putOpt("page", page);
            tempJson.putOpt("size", size);
            tempJson.putOpt("match_type", matchType);
            tempJson.put("banzou", banzou);
            if (UserSession.isAvailable()) {
                tempJson.putOpt("kugouId", UserSession.getKugouId() + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The URL passed below is complete, so the base URL is turned off before the call.
        setNeedBaseUrl(false);
        super.requestCdn("http://api.example/mfx-shortvideo/video/audio-collection",
                tempJson, tag);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoVideoAudioCollection;
    }
}
