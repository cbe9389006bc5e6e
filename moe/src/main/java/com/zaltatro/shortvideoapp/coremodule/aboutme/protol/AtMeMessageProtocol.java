/*
 * Requests one page of at-me messages through requestDataAsync. Config comes from the
 * shortvideoMsgAtmeList key, and the caller's callback receives the response unchanged.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.protol;

import android.content.Context;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class AtMeMessageProtocol extends CacheableProtocol {
    public AtMeMessageProtocol(Context delegate) {
        super(delegate);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoMsgAtmeList;
    }

    public void fetchAtMeMessages(int page, int pageSize, ResponseCallback callback) {
        // Turned off because the full address is passed below.
        setNeedBaseUrl(false);
        JSONObject map = new JSONObject();
        try {
            map.put("page", page);
            map.put("size", pageSize);
            // The user id is added only when the session id is positive. Otherwise only page and
            // size are sent.
            if (UserSession.getKugouId() > 0) {
                map.put("pid", UserSession.getKugouId());
            }
        } catch (JSONException e) {
            // Only printed; the request is still sent with the fields put so far.
            e.printStackTrace();
        }
        String url = "http://api.shortvideo.example/mfx-shortvideo/msg/atme/list";
        super.requestDataAsync(url, map, callback);
    }
}
