/*
 * Sends one page number to the audio page address through dispatchCdnOnExecutor, handing the reply
 * to the caller's callback.
 */
package com.zaltatro.fanxing.shortvideo.song.audio2;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;

import org.json.JSONObject;

/**
 * One page of the audio list of the recording screen's second tab.
 */
public class AudioPageProtocol extends CacheableProtocol {

    public AudioPageProtocol(Context context) {
        super(context);
        setNeedBaseUrl(false);
    }

    public void loadPage(boolean refresh, int page, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first argument is the inverse of refresh, so refresh true passes false and refresh
        // false passes true.
        super.dispatchCdnOnExecutor(!refresh, "http://api.example/mfx-shortvideo/audio/page", params, callback);
    }
}
