/*
 * Requests the material catalog list for a song, keyed to the catalog config entry. It sends the
 * audio's albumAudioId as mixsongid and its BPM type as bpm through requestCdn with a full
 * address.
 */
package com.zaltatro.svmontage.material.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;

import org.json.JSONObject;

public class CatalogRequest extends CacheableProtocol {

    public CatalogRequest(Context context) {
        super(context);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoMaterialCatalog;
    }

    public void loadCatalog(AudioEntity audioEntity, ResponseCallback callback) {
        setNeedBaseUrl(false);
        JSONObject paramJson = new JSONObject();
        try {
            // A null audioEntity throws here inside the try, so it is only logged and the request
            // goes out with no parameters.
            paramJson.putOpt("mixsongid", audioEntity.albumAudioId);
            paramJson.putOpt("bpm", audioEntity.getBpm_type());
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestCdn("http://material-api.example/shortvideo/chuanchuan/material/catalog", paramJson, callback);
    }
}
