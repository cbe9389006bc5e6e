/*
 * Saves a topic's title and mark, with an id when one is given, by posting a JSON body to an
 * absolute address. onAttach returns null, so no config key is tied to this request.
 */
package com.zaltatro.fanxing.shortvideo.topic.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;

import org.json.JSONObject;

public class TopicSaveRequest extends CacheableProtocol
{

    public TopicSaveRequest(Context context) {
        super(context);
    }

    public void saveTopic(String id, String title, String mark, ResponseCallback l) {
        JSONObject json = new JSONObject();
        try {
            // A null or empty id is omitted from the body rather than sent as an empty string.
            if (!TextUtils.isEmpty(id)) {
                json.putOpt("id", id);
            }
            // putOpt skips null values, so a null title or mark is also left out, while empty
            // strings are still sent.
            json.putOpt("title", title);
            json.putOpt("mark", mark);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = "http://api.example/mfx-shortvideo/topic/save";
        setNeedBaseUrl(false);
        super.dispatchOnExecutor(false, url, json, l);
    }

    @Override
    protected FxConfigKey onAttach() {
        return null;
    }
}
