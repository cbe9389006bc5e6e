/*
 * Sends a mark-as-read request for one message type of a user: markMessageRead puts the id and
 * type into a JSON body, turns off setNeedBaseUrl since it passes a complete URL, and posts
 * through requestDataAsync, while onAttach always supplies the message-read config key.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.protol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadMessageProtocol extends CacheableProtocol {

    public ReadMessageProtocol(Context context) {
        super(context);
    }

    public void markMessageRead(long kugouId, int msgType, ResponseCallback callback) {
        JSONObject job = new JSONObject();
        try {
            job.put("pid", kugouId);
            job.put("msg_type", msgType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setNeedBaseUrl(false);
        super.requestDataAsync("https://api.shortvideo.example/mfx-shortvideo/msg/read", job, callback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoMsgRead;
    }
}
