/*
 * Fetches one page of the like list for a pid, keyed to the my-like config entry. Unlike the
 * catalog requests, it goes through requestDataAsync rather than requestCdn.
 */
package com.zaltatro.svmontage.material.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONObject;

public class MyLikeRequest extends CacheableProtocol {

    public MyLikeRequest(Context context) {
        super(context);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoMaterialMyLike;
    }

    public void loadMyLikes(int page, long pid, ResponseCallback callback) {
        setNeedBaseUrl(false);
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.putOpt("pid", pid);
            paramJson.putOpt("page", page);
        } catch (Exception e) {
            // A failed put is only logged, and the request is still sent.
            e.printStackTrace();
        }
        requestDataAsync("http://material-api.example/shortvideo/chuanchuan/material/my/like", paramJson, callback);
    }
}
