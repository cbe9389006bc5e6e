/*
 * Loads one page of topics for the given pid by posting pid, page and size to an absolute address.
 * onAttach returns null, so no config key is tied to this request.
 */
package com.zaltatro.fanxing.shortvideo.topic.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;

import org.json.JSONObject;

public class UserTopicsRequest extends CacheableProtocol {

    public UserTopicsRequest(Context context) {
        super(context);
    }

    public void loadUserTopics(long pid, int start, int size, ResponseCallback l) {
        JSONObject json = new JSONObject();
        try {
            // All three values are primitives and are always added; start is sent under the page
            // key.
            json.putOpt("pid", pid);
            json.putOpt("page", start);
            json.putOpt("size", size);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        String url = "http://api.example/mfx-shortvideo/user/topics";
        setNeedBaseUrl(false);
        super.dispatchOnExecutor(false, url, json, l);
    }

    @Override
    protected FxConfigKey onAttach() {
        return null;
    }
}
