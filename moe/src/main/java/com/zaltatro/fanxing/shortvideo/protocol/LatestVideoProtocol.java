/*
 * Requests one page of the latest-video list. Only the page number is sent as a param, and the
 * result goes straight to the caller's callback through the inherited requestCdn.
 */
package com.zaltatro.fanxing.shortvideo.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;
import com.zaltatro.fanxing.core.protocol.PagedRequestSender;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取普通的最新的视频列表
 */

public class LatestVideoProtocol extends CacheableProtocol implements PagedRequestSender {

    public LatestVideoProtocol(Context context) {
        super(context);
    }

    @Override
    public void send(boolean refresh, int page, int pageSize, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setNeedBaseUrl(false);

        // requestCdn takes no cache flag, unlike the dispatchCdnOnExecutor calls in the daily and
        // recommend protocols.
        super.requestCdn("http://videoapi.example/mfx-shortvideo/video/latest", params, callback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoVideoLatest;
    }
}
