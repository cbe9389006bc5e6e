/*
 * Packs the account id, nickname, device id, login type and sex into one JSON body and sends it to
 * the login path via requestData; the reply reaches the caller's ResponseCallback without this
 * class reading it, and onAttach returns this protocol's config key.
 */
package com.zaltatro.fanxing.core.protocol.user;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONException;
import org.json.JSONObject;

/** Signs the account kugouId into the app: the reply names its app user id and whether it is new. */
public class LoginProtocol extends CacheableProtocol {

    public LoginProtocol(Context context) {
        super(context);
    }

    public void loginByNickname(long kugouId, String nickName, String deviceId, int loginType, int sex, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("kugouId", kugouId);
            // A null nickName or deviceId drops that key, as Android's JSONObject.put removes a
            // mapping for a null value.
            params.put("nickName", nickName);
            params.put("deviceId", deviceId);
            params.put("loginType", loginType);
            params.put("sex", sex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestData("/user/login", params, callback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.mfanxingUserLoginV1;
    }
}
