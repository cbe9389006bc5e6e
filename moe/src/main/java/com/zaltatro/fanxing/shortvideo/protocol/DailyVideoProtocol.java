/*
 * Requests the daily new-video list. send builds params holding the requested list size and, for a
 * logged-in user, the user id. It hands them to the inherited dispatchCdnOnExecutor together with
 * the negated refresh flag.
 */
package com.zaltatro.fanxing.shortvideo.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;
import com.zaltatro.fanxing.core.protocol.RequestSender;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日上新
 */

public class DailyVideoProtocol extends CacheableProtocol implements RequestSender {
    private int size = 30;

    public DailyVideoProtocol(Context context, int size) {
        super(context);
        this.size = size;
    }

    @Override
    public void send(boolean refresh, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            // Without an available session, pid is left out and only size is sent.
            if (UserSession.isAvailable()) {
                params.put("pid", UserSession.getKugouId());
            }
            params.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setNeedBaseUrl(false);

        // A refresh passes false as the first argument, the same flag that VideoCatalogProtocol's
        // caller supplies directly as cache.
        super.dispatchCdnOnExecutor(!refresh, "http://videoapi.example/mfx-shortvideo/video/daily", params, callback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoVideoDaily;
    }
}
