/*
 * Requests the follow groups of one user id. It puts kugouId into a JSON body, calls
 * setNeedBaseUrl(false) before using the fixed absolute address, and hands the body, address and
 * list callback to the inherited requestCdn.
 */
package com.zaltatro.shortvideoapp.module.atuser.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.shortvideoapp.module.atuser.entity.UserCatalogGroupEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowGroupProtocol extends CacheableProtocol {

    public FollowGroupProtocol(Context context) {
        super(context);
    }

    public void fetchFollowGroups(long kugouId, ListHandler<UserCatalogGroupEntity> callback) {
        JSONObject data = new JSONObject();
        try {
            // A JSONException from put is only printed, and the request still goes out with the
            // body as built so far.
            data.put("kugouId", kugouId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setNeedBaseUrl(false);
        String url;
        url = "http://video-api.example/mfx-shortvideo/user/follows/group";
        if (!TextUtils.isEmpty(url)) {
            super.requestCdn(url, data, callback);
        }
    }
}
