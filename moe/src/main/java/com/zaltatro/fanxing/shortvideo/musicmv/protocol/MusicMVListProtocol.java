/*
 * Requests one page of the hot audio list. It puts page and size into a JSON object and dispatches
 * them through the CDN executor of CacheableProtocol to an absolute endpoint. onAttach ties the
 * protocol to its FxConfigKeys entry.
 */
package com.zaltatro.fanxing.shortvideo.musicmv.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;
import com.zaltatro.fanxing.core.protocol.PagedRequestSender;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicMVListProtocol extends CacheableProtocol implements
        PagedRequestSender {

    public MusicMVListProtocol(Context context) {
        super(context);
    }

    @Override
    public void send(boolean forceRefresh, int page, int pageSize,
            ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
            params.put("size", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint below is a complete URL, so no base URL is prepended.
        setNeedBaseUrl(false);
        // The first argument is the negation of forceRefresh, so a forced refresh passes false and
        // a normal page load passes true.
        super.dispatchCdnOnExecutor(!forceRefresh, "http://api.example/mfx-shortvideo/video/audio/hot", params, callback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoVideoAudioHot;
    }
}
