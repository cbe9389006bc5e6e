/*
 * Wraps the target userId in a JSON object and passes it, with the follow-check path and the
 * caller's callback, to requestData; onAttach returns this protocol's config key.
 */
package com.zaltatro.fanxing.core.protocol.user;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks whether the signed-in user follows userId (the reply's isFollow is 1 when so). */
public class FollowStatusProtocol extends CacheableProtocol {

    public FollowStatusProtocol(Context context) {
        super(context);
    }

    public void requestFollowStatus(long userId, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The path is relative, and unlike the absolute addresses elsewhere, setNeedBaseUrl is not
        // turned off here.
        requestData("/focus/isFollow", params, callback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.mfanxingFocusIsFollow;
    }
}
