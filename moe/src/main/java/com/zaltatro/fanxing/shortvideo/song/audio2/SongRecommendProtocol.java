/*
 * Loads the singer catalogs with no inputs, passing null params to dispatchCdnOnExecutor, and
 * supplies shortvideoSingerCatalog as its config key.
 */
package com.zaltatro.fanxing.shortvideo.song.audio2;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

/**
 * The singer catalogs (by region and sex) of the singer screen.
 */
public class SongRecommendProtocol extends CacheableProtocol {

    public SongRecommendProtocol(Context context) {
        super(context);
        setNeedBaseUrl(false);
    }

    public void loadSongRecommendations(boolean refresh, ResponseCallback callback) {
        // The first argument is the inverse of refresh: true becomes false and false becomes true.
        super.dispatchCdnOnExecutor(!refresh, "http://api.example/mfx-shortvideo/singer/catalog", null, callback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoSingerCatalog;
    }
}
