/*
 * Runs a paged search filtered by an integer type against a fixed address, sending the type, page,
 * size and kw parameters through requestCdn; onAttach returns no config key.
 */
package com.zaltatro.fanxing.shortvideo.search.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol.ResponseCallback;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;

import org.json.JSONObject;

/**
 * 搜索，按类型
 */
// kw：关键词；page：页码；count：每页显示条数
public class SearchByTypeProtocol extends CacheableProtocol {

    public SearchByTypeProtocol(Context context) {
        super(context);
    }

    public void searchByType(int type, int page, int count, String keyWord, ResponseCallback protocolCallback) {
        // Base-URL prefixing is turned off before each request, since a complete address follows.
        setNeedBaseUrl(false);
        String url = "http://video-api.example/mfx-shortvideo/search";

        JSONObject params = new JSONObject();
        try {
            params.putOpt("type", type);
            params.putOpt("page", page);
            // count is sent under the key size and keyWord under kw; putOpt drops kw when keyWord
            // is null.
            params.putOpt("size", count);
            params.putOpt("kw", keyWord);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.requestCdn(url, params, protocolCallback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return null;
    }
}
