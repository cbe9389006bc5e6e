/*
 * Posts a catalog id and page number through the inherited requestCdn and supplies
 * shortvideoAudioCatalogList as its config key through onAttach.
 */
package com.zaltatro.fanxing.shortvideo.song.audio2;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONObject;

/**
 * One page of the audios of an audio catalog.
 */
public class CatalogSongProtocol extends CacheableProtocol {

    public CatalogSongProtocol(Context context) {
        super(context);
        setNeedBaseUrl(false);
    }

    /**
     * The page value is passed through as given; nothing here checks its range.
     */
    public void loadCatalogSongs(int catalogId, int page, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            // Both ints are always written, zero included, unlike the putOpt fields that drop null
            // values.
            params.put("catalog_id", catalogId);
            params.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.requestCdn("http://api.example/mfx-shortvideo/audio/catalog/list", params, callback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoAudioCatalogList;
    }
}
