/*
 * Sends the user's kugouId to /user/switchState through CacheableProtocol.requestDataAsync, as a
 * JSON body with that single key.
 */
package com.zaltatro.fanxing.core.protocol.upload;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchStateProtocol extends CacheableProtocol {

    public SwitchStateProtocol(Context context) {
        super(context);
        // setAsyncResponse(true) is set once in the constructor, so it holds for every switchState
        // call on the instance.
        setAsyncResponse(true);
    }

    /**
     *
     * @param kugouID        用户ID
     * @param callback       请求回调
     */
    public void switchState(long kugouID, ResponseCallback callback){

        JSONObject params = new JSONObject();
        try {
            params.put("kugouId",kugouID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataAsync("/user/switchState",params,callback);
    }
}
