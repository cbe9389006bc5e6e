/*
 * Searches a fixed address with a page size of 20, turning a 1-based page number into an offset
 * before calling requestCdn; onAttach returns FxConfigKeys.shortvideoKadianSearch.
 */
package com.zaltatro.fanxing.shortvideo.search.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol.ResponseCallback;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONObject;

public class SearchPageProtocol extends CacheableProtocol {
    private int pageSize = 20;

    public SearchPageProtocol(Context context) {
        super(context);
    }

    public void search(String keyword, int page, ResponseCallback protocolCallback) {

        JSONObject params = new JSONObject();
        try {
            params.putOpt("keyword", keyword);
            params.putOpt("size", this.pageSize);
            // Example: page 1 gives offset 0 and page 3 gives (3 - 1) * 20 = 40; page 0 or below
            // gives a negative offset that Math.max clamps to 0, repeating the first page.
            int offset = (page - 1) * this.pageSize;
            params.putOpt("offset", Math.max(0, offset));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = "http://video-api.example/mfx-shortvideo/kadian/search";
        setNeedBaseUrl(false);
        super.requestCdn(url, params, protocolCallback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoKadianSearch;
    }
}
