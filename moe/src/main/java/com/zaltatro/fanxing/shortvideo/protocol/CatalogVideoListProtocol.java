/*
 * Fetches one page of the short-video list for a single catalog. send packs the page number, the
 * page size and the catalog id given at construction into JSON params and issues them through the
 * inherited requestCdn. onAttach names the config key this protocol is bound to.
 */
package com.zaltatro.fanxing.shortvideo.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;
import com.zaltatro.fanxing.core.protocol.PagedRequestSender;

import org.json.JSONException;
import org.json.JSONObject;

public class CatalogVideoListProtocol extends CacheableProtocol implements PagedRequestSender {
    /**
     * Set once in the constructor and sent as cid with every page, so listing another catalog
     * needs a new protocol object.
     */
    private int catalogId;

    public CatalogVideoListProtocol(Context context, int catalogId) {
        super(context);
        this.catalogId = catalogId;
    }

    @Override
    public void send(boolean refresh, int page, int pageSize, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
            params.put("size", pageSize);
            params.put("cid", catalogId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setNeedBaseUrl(false);

        // The address is a complete URL, which is why the base-URL flag is cleared just above
        // before each request.
        super.requestCdn("http://videoapi.example/mfx-shortvideo/video/catalog/list", params, callback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoVideoCatalogList;
    }
}
