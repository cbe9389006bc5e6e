/*
 * Requests one page of the topic list from an absolute address with a body holding the page value.
 */
package com.zaltatro.fanxing.shortvideo.topic.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicListRequest extends CacheableProtocol
{

    public TopicListRequest(Context context) {
        super(context);
    }

    public void loadTopicList(int start, int size, ResponseCallback l) {
        setNeedBaseUrl(false);

        JSONObject json = new JSONObject();
        try {
            // start is sent under the page key. A JSON failure is logged and the request goes out
            // with an empty body.
            json.put("page", start);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "http://api.example/mfx-shortvideo/topic/list/page";
        super.requestCdn(url, json, l);
    }
}
