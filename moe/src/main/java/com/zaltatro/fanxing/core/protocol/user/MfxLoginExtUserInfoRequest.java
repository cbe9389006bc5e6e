/*
 * Same shape as the main-info request, but aimed at the extended-info path with its own config
 * key: one userId param, sent through requestData to the caller's callback.
 */
package com.zaltatro.fanxing.core.protocol.user;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the signed-in user's extended info. */
public class MfxLoginExtUserInfoRequest extends CacheableProtocol {

    public MfxLoginExtUserInfoRequest(Context context) {
        super(context);
    }

    public void requestMfxLoginExtUserInfo(long userId, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            // userId is a long, so an id above the int range is still sent whole in the JSON body.
            params.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestData("/user/getExtUserInfo", params, callback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.mfanxingGetExtUserInfo;
    }
}
