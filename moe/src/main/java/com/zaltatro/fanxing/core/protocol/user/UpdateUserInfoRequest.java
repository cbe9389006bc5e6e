/*
 * Builds a partial JSON body holding only the fields the caller gave and sends it to the set-info
 * path via requestData; onAttach returns this protocol's config key.
 */
package com.zaltatro.fanxing.core.protocol.user;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONException;
import org.json.JSONObject;

/** Changes the signed-in user's nickname, avatar, sex and location; a null (or negative sex) field is left as it is. */
public class UpdateUserInfoRequest extends CacheableProtocol {

    public UpdateUserInfoRequest(Context context) {
        super(context);
    }

    public void updateUserInfo(String nickName, String userLogo, Integer sex, String location, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            // Only null skips a field, so an empty nickName or location is still sent and reaches
            // the service as an empty string.
            if (nickName != null) {
                params.put("nickName", nickName);
            }
            if (userLogo != null) {
                params.put("userLogo", userLogo);
            }
            // Example: sex -1 leaves out the key, while sex 0 is sent; with every argument null
            // the body is an empty object.
            if (sex != null && sex >= 0) {
                params.put("sex", sex);
            }
            if (location != null) {
                params.put("location", location);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestData("/user/setUserInfo", params, callback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.mfanxingSetUserInfo;
    }
}
