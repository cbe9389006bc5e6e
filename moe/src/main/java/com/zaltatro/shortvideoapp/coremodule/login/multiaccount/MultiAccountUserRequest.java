/*
 * Fetches profile data for a comma-separated list of account ids. The ids go in the kugouIds field
 * of a JSON body sent through requestCdn, and the result is delivered to the given callback.
 */
package com.zaltatro.shortvideoapp.coremodule.login.multiaccount;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按账号id批量查询用户信息
 */

public class MultiAccountUserRequest extends CacheableProtocol {

    public MultiAccountUserRequest(Context context) {
        super(context);
        // deliverCached passes a full request address, so the base URL is switched off here.
        setNeedBaseUrl(false);
    }

    public void deliverCached(String kugouids, CacheableProtocol.ResponseCallback callback){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("kugouIds",kugouids);
        }catch (JSONException e){
            e.printStackTrace();
        }
        super.requestCdn("http://service.example/mfx-user/cdn/user/getUserForMobileNumLogin",jsonObject,callback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.userGetUserForMobileNumLogin;
    }

}
