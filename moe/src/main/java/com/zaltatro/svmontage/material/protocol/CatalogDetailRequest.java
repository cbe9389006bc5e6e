/*
 * Requests one page of a catalog's material detail, keyed to the catalog-detail config entry. The
 * catalog id and page go into a JSON body, and the request is sent through requestCdn with a full
 * address after setNeedBaseUrl(false).
 */
package com.zaltatro.svmontage.material.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONObject;

public class CatalogDetailRequest extends CacheableProtocol {

    public CatalogDetailRequest(Context context) {
        super(context);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoMaterialCatalogDetail;
    }

    public void loadCatalogDetail(int page, int catalogId, ResponseCallback callback) {
        setNeedBaseUrl(false);
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.putOpt("catalogId", catalogId);
            paramJson.putOpt("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestCdn("http://material-api.example/shortvideo/chuanchuan/material/catalog/detail", paramJson, callback);
    }
}
