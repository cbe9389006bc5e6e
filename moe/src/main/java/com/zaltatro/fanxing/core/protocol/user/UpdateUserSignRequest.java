/*
 * Sends the user's new sign to the server as a JSON object with a single "sign" field, and hands
 * the callback on to CacheableProtocol's requestData.
 */
package com.zaltatro.fanxing.core.protocol.user;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;

import org.json.JSONException;
import org.json.JSONObject;

/** Changes the signed-in user's sign (motto). */
public class UpdateUserSignRequest extends CacheableProtocol {

    public UpdateUserSignRequest(Context context) {
        super(context);
    }

    public void updateSign(String sign, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // requestData is given a complete address here, so the base-URL option is switched off
        // before the request is made.
        setNeedBaseUrl(false);
        requestData("http://api.example/mfx-shortvideo/user/sign/update", params, callback);
    }
}
