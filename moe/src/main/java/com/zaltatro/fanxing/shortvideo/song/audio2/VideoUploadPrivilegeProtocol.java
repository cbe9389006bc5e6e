/*
 * Sends the user's id through the inherited requestCdn to the upload switch address, passing the
 * caller's callback on unchanged.
 */
package com.zaltatro.fanxing.shortvideo.song.audio2;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;

import org.json.JSONObject;

/**
 * Whether the user (kugouId) may upload local videos, and whether to warn first.
 */
public class VideoUploadPrivilegeProtocol extends CacheableProtocol {

    public VideoUploadPrivilegeProtocol(Context context) {
        super(context);
        setNeedBaseUrl(false);
    }

    public void deliverCached(String kugouId, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            // putOpt drops the key when the id is null, and requestCdn is still called with the
            // empty body.
            params.putOpt("kugouId", kugouId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.requestCdn("http://api.example/mfx-shortvideo/operation/switch/upload-video", params, callback);
    }
}
