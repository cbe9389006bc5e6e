/*
 * Loads the recommended catalogs with no inputs through dispatchCdnOnExecutor, and supplies
 * shortvideoAudioCatalog as its config key.
 */
package com.zaltatro.fanxing.shortvideo.song.audio2;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

/**
 * The audio catalogs recommended on the choose-music screen.
 */
public class RecommendSongProtocol extends CacheableProtocol {

    public RecommendSongProtocol(Context context) {
        super(context);
        setNeedBaseUrl(false);
    }

    public void loadRecommendSongs(boolean refresh, ResponseCallback callback) {
        // The flag passed is the inverse of refresh, so refresh true sends false; params is null
        // because this request takes no inputs.
        super.dispatchCdnOnExecutor(!refresh, "http://api.example/mfx-shortvideo/audio/catalog", null, callback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoAudioCatalog;
    }
}
