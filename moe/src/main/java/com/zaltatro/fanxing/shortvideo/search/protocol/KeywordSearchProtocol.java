/*
 * Runs a paged keyword search through requestCdn with a null URL, and returns
 * FxConfigKeys.shortvideoAudioSearch from onAttach. Unlike the other protocols here, it leaves
 * base-URL prefixing untouched.
 */
package com.zaltatro.fanxing.shortvideo.search.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol.ResponseCallback;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONObject;

public class KeywordSearchProtocol extends CacheableProtocol {

    public KeywordSearchProtocol(Context context) {
        super(context);
    }

    public void search(String keyword, int page, int attach, ResponseCallback protocolCallback) {
        JSONObject params = new JSONObject();
        try {
            params.putOpt("keyword", keyword);
            params.putOpt("page", page);
            // attach is sent only when positive, so attach 0 sends just keyword and page; putOpt
            // likewise drops a null keyword.
            if (attach > 0) {
                params.putOpt("attach", attach);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.requestCdn(null, params, protocolCallback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoAudioSearch;
    }

}
