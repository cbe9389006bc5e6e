package com.zaltatro.fanxing.shortvideo.song.audio2;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;

import org.json.JSONObject;

/**
 * Reports what was done with an audio (actionType) on which page (pageFrom), and how many seconds
 * of it were played. Nothing is done with the reply.
 */
public class AudioActionReportProtocol extends CacheableProtocol {

    public AudioActionReportProtocol(Context context) {
        super(context);
        setNeedBaseUrl(false);
    }

    public void reportAction(int audioId, String hash, int actionType, int playSeconds, int pageFrom) {
        JSONObject params = new JSONObject();
        try {
            params.put("audio_id", audioId);
            params.putOpt("hash", hash);
            params.put("action", actionType);
            params.put("play_time", playSeconds);
            params.put("page_from", pageFrom);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.requestData("http://api.example/mfx-shortvideo/audio/play", params, new ResultCallback());
    }
}
