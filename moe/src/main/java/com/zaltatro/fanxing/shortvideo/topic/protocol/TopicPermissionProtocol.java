/*
 * Builds a one-field JSON body holding the user id under kugouId and sends it through the base
 * class's CDN request, with the reply going to the given callback.
 */
package com.zaltatro.fanxing.shortvideo.topic.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;

import org.json.JSONObject;

/**
 * Whether the user may create topics.
 */
public class TopicPermissionProtocol extends CacheableProtocol {

    public TopicPermissionProtocol(Context context) {
        super(context);
        setNeedBaseUrl(false);
    }

    public void request(long userId, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("kugouId", userId);
        } catch (Exception e) {
            // A failed put is only logged; the request is still sent.
            e.printStackTrace();
        }
        super.requestCdn("http://api.example/mfx-shortvideo/topic/is-allow-create", params, callback);
    }
}
