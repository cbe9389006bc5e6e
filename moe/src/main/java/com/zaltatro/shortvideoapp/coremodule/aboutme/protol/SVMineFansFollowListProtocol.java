/*
 * Fetches one page of a user's fans, or of the users that user follows. The type given to the
 * constructor selects both the config key in onAttach and the address in fetchList. The result is
 * typed as SVMineFansFollowListEntity and delivered through the CDN path. pid carries the
 * logged-in id alongside the viewed kugouId.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.protol;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;
import org.json.JSONObject;

public class SVMineFansFollowListProtocol extends CacheableProtocol {
    private int type; //0,粉丝，1，关注

    public SVMineFansFollowListProtocol(Context delegate, @Type int type) {
        super(delegate);
        this.type = type;
    }

    /**
     * Kept only in source, so it only limits which ints may be passed to the constructor's type
     * parameter.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int fans = 0;
        int follows = 1;
    }

    @Override
    protected FxConfigKey onAttach() {
        FxConfigKey cnfKey = null;
        // Any type other than fans or follows leaves the key null.
        switch (type) {
            case Type.fans:
                cnfKey = FxConfigKeys.shortvideoUserStatusFans;
                break;
            case Type.follows:
                cnfKey = FxConfigKeys.shortvideoUserStatusFollows;
                break;
        }
        return cnfKey;
    }

    public void fetchList(long kugouId, int page, int pageSize, ObjectHandler<SVMineFansFollowListEntity> callback) {
        JSONObject map = new JSONObject();
        try {
            map.put("kugouId", kugouId);
            map.put("page", page);
            map.put("size", pageSize);
            map.put("pid", UserSession.getKugouId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = null;
        setNeedBaseUrl(false);
        // The same type picks the address. Any other value leaves it null.
        switch (type) {
            case Type.fans:
                url = "http://api.shortvideo.example/mfx-shortvideo/user/status-fans";
                break;
            case Type.follows:
                url = "http://api.shortvideo.example/mfx-shortvideo/user/status-follows";
                break;
        }
        // With an unknown type no request is sent, and the callback is not called.
        if (!TextUtils.isEmpty(url)) {
            super.requestCdn(url, map, callback);
        }
    }
}
