/*
 * Sends one beauty report to a fixed collection URL through the CacheableProtocol request path.
 * The JSON params carry the entity's JSON string as "data", type 1, and the app version and
 * platform id from RequestSigner. Success, no-network and error callbacks all do nothing, so a
 * failed upload is dropped without a retry.
 */
package com.zaltatro.shortvideoapp.module.record.beauty.report;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.RequestSigner;

import org.json.JSONException;
import org.json.JSONObject;

public class SvBeautyReportUploader extends CacheableProtocol {

    public SvBeautyReportUploader(Context context) {
        super(context);
    }

    public void uploadEntity(SvBeautyReportEntity entity) {
        // The URL below is absolute, so the base URL is turned off.
        setNeedBaseUrl(false);
        JSONObject params = new JSONObject();
        try {
            params.putOpt("data", entity.toString());
            params.putOpt("type", 1);
            params.putOpt("version", RequestSigner.appVersion());
            params.putOpt("platform", RequestSigner.platformId());
        } catch (JSONException e) {
            // After a JSONException the request is still sent with whatever keys were put before
            // the failure.
            e.printStackTrace();
        }
        String dataCollect = "http://collect.example/mfx-shortvideo/data/collect";
        super.requestData(dataCollect, params, new ResponseCallback() {
            @Override
            public void onSuccess3(String data) {
            }

            @Override
            public void onNoNetwork() {
            }

            @Override
            public void onError(Integer code, String msg) {
            }
        });
    }

}
