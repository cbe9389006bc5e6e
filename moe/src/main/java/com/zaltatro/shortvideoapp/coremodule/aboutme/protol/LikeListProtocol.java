/*
 * Requests one page of the videos a user has liked, through the CDN path. The handler is typed to
 * SVMineLikeListEntity, and the config comes from the shortvideoUserShortvideoLikes key.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.protol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineLikeListEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeListProtocol extends CacheableProtocol {

    public LikeListProtocol(Context delegate) {
        super(delegate);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoUserShortvideoLikes;
    }

    public void fetchLikes(long kugouId, int page, int pageSize, ObjectHandler<SVMineLikeListEntity> callback) {
        JSONObject map = new JSONObject();
        try {
            // The id of the user whose likes are listed.
            map.put("kugouId", kugouId);
            map.put("page", page);
            map.put("size", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Turned off because the full address follows.
        setNeedBaseUrl(false);
        String url = "http://api.shortvideo.example/mfx-shortvideo/user/shortvideo/likes";
        super.requestCdn(url, map, callback);
    }
}
