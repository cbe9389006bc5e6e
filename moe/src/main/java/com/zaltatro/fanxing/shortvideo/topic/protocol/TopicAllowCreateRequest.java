/*
 * Asks the server whether the given pid may create a topic. The pid goes in a JSON body to an
 * absolute address, and setNeedBaseUrl(false) is called before dispatch. onAttach returns null, so
 * no config key is tied to this request.
 */
package com.zaltatro.fanxing.shortvideo.topic.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;

import org.json.JSONObject;

public class TopicAllowCreateRequest extends CacheableProtocol {

    public TopicAllowCreateRequest(Context context) {
        super(context);
    }

    public void checkAllowCreate(long pid, ResponseCallback l) {
        JSONObject json = new JSONObject();
        try {
            // Any JSON failure is only logged, and the request is still sent.
            json.putOpt("pid", pid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = "http://api.example/mfx-shortvideo/topic/is-allow-create";
        setNeedBaseUrl(false);
        super.dispatchCdnOnExecutor(false, url, json, l);
    }

    @Override
    protected FxConfigKey onAttach() {
        return null;
    }
}
