/*
 * Requests one page of the videos a user has favourited, through the CDN path. TopicListPresenter
 * calls it with 30 items per page, and its handler reads the result as a TopicDetailListEntity.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.protol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteVideoProtocol extends CacheableProtocol {

    public FavoriteVideoProtocol(Context delegate) {
        super(delegate);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoUserFavoriteShortvideo;
    }

    public void fetchFavorites(long kugouId, int page, int pageSize, ObjectHandler callback) {
        JSONObject map = new JSONObject();
        try {
            // The id of the user whose favourites are listed, not necessarily the logged-in user.
            map.put("kugouId", kugouId);
            map.put("page", page);
            map.put("size", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Turned off because the full address follows.
        setNeedBaseUrl(false);
        String url = "http://api.shortvideo.example/mfx-shortvideo/user/favorite/shortvideo";
        super.requestCdn(url, map, callback);
    }
}
