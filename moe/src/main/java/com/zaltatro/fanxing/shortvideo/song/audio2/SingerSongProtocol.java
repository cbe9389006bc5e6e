/*
 * Posts a singer id and page number through the inherited requestCdn to the singer audio list
 * address, and supplies shortvideoSingerAudioList as its config key.
 */
package com.zaltatro.fanxing.shortvideo.song.audio2;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONObject;

/**
 * One page of a singer's audios.
 */
public class SingerSongProtocol extends CacheableProtocol {

    public SingerSongProtocol(Context context) {
        super(context);
        setNeedBaseUrl(false);
    }

    /**
     * Takes no refresh flag, unlike the loaders that call dispatchCdnOnExecutor.
     */
    public void loadSingerSongs(int singerId, int page, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            // Both ints are always written, zero included, so the body always holds singer_id and
            // page.
            params.put("singer_id", singerId);
            params.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.requestCdn("http://api.example/mfx-shortvideo/singer/audio/list", params, callback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoSingerAudioList;
    }
}
