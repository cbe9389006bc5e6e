/*
 * Packs keyword, hash and duration into a JSON body and sends it with the inherited requestPlain,
 * handing the reply to the caller's callback.
 */
package com.zaltatro.fanxing.shortvideo.song.audio2;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.shortvideo.common.base.AppFacade;

import org.json.JSONObject;

/**
 * Searches the lyric candidates of an audio by its name (keyword), hash and length.
 */
public class AudioSearchProtocol extends CacheableProtocol {

    public AudioSearchProtocol() {
        super(AppFacade.getApplication());
        setNeedBaseUrl(false);
    }

    public void search(String keyword, String hash, long duration, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            // putOpt leaves out a null keyword or hash, but duration is a primitive and is always
            // sent, zero included.
            params.putOpt("keyword", keyword);
            params.putOpt("hash", hash);
            params.put("duration", duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.requestPlain("http://api.example/mfx-shortvideo/lyric/search", params, callback);
    }
}
