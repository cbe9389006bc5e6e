package com.zaltatro.fanxing.shortvideo.song.audio2;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;

import org.json.JSONObject;

/**
 * Looks an audio up by its hash on the calling thread; the returned callback holds the outcome.
 */
public class AudioByHashProtocol extends CacheableProtocol {

    public AudioByHashProtocol(Context context) {
        super(context);
        setNeedBaseUrl(false);
    }

    public ResultCallback buildUrl(String hash) {
        JSONObject params = new JSONObject();
        try {
            params.putOpt("hash", hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ResultCallback callback = new ResultCallback();
        super.dispatchSync(false, "http://api.example/mfx-shortvideo/audio/get-by-hash", params, callback);
        return callback;
    }
}
