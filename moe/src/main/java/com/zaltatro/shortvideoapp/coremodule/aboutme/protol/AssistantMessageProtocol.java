/*
 * Requests one page of assistant messages through the CDN path of CacheableProtocol. Config comes
 * from the shortvideoMsgZhushouList key. The caller's callback receives the response unchanged.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.protol;

import android.content.Context;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class AssistantMessageProtocol extends CacheableProtocol {
    public AssistantMessageProtocol(Context delegate) {
        super(delegate);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoMsgZhushouList;
    }

    public void fetchAssistantMessages(int page, int pageSize, ResponseCallback callback) {
        // Turned off because the full address is passed below.
        setNeedBaseUrl(false);
        JSONObject map = new JSONObject();
        try {
            map.put("page", page);
            map.put("size", pageSize);
            // The user id is added only when the session id is positive. Otherwise the request
            // carries only page and size.
            if (UserSession.getKugouId() > 0) {
                map.put("pid", UserSession.getKugouId());
            }
        } catch (JSONException e) {
            // An exception here is only printed, and the request still goes out with the fields
            // already put.
            e.printStackTrace();
        }
        String url = "http://api.shortvideo.example/mfx-shortvideo/msg/zhushou/list";
        super.requestCdn(url, map, callback);
    }
}
