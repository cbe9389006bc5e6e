/*
 * Sends the given userId as the single JSON param to the login-user info path through requestData,
 * and returns its own config key from onAttach.
 */
package com.zaltatro.fanxing.core.protocol.user;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the signed-in user's main info. */
public class LoginUserInfoRequest extends CacheableProtocol {

    public LoginUserInfoRequest(Context context) {
        super(context);
    }

    public void requestLoginUserInfo(long userId, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            // The caller passes the id explicitly; this class does not look up who is signed in.
            params.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestData("/user/getLoginUserInfo", params, callback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.mfanxingGetLoginUserInfo;
    }
}
