/*
 * Builds a JSON body of the target's id and the follow flag and hands it, with the follow path and
 * callback, to requestData; onAttach returns this protocol's config key.
 */
package com.zaltatro.fanxing.core.protocol.user;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONException;
import org.json.JSONObject;

/** Follows (isFollow 1) or unfollows (0) the user followUserId for the signed-in user. */
public class FollowUserProtocol extends CacheableProtocol {

    public FollowUserProtocol(Context context) {
        super(context);
    }

    public void followUser(long followUserId, int isFollow, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            // The target goes under the key userId, not followUserId; isFollow is sent as given,
            // with no check that it is 0 or 1.
            params.put("userId", followUserId);
            params.put("isFollow", isFollow);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestData("/focus/doFollow", params, callback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.mfanxingFocusDoFollow;
    }
}
