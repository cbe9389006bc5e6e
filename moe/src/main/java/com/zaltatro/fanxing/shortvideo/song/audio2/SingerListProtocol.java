/*
 * Sends the area and sex of one singer catalog through dispatchCdnOnExecutor, and supplies
 * shortvideoSingerCatalogList as its config key.
 */
package com.zaltatro.fanxing.shortvideo.song.audio2;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONObject;

/**
 * The singers of one catalog (region areaType, sex sexType), grouped by letter.
 */
public class SingerListProtocol extends CacheableProtocol {

    public SingerListProtocol(Context context) {
        super(context);
        setNeedBaseUrl(false);
    }

    public void loadSingers(boolean refresh, String areaType, int sexType, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        try {
            // areaType is a String added with putOpt, so a null drops the key, while sexType is an
            // int and is always sent.
            params.putOpt("area_type", areaType);
            params.put("sex_type", sexType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first argument is the inverse of refresh: refresh true passes false.
        super.dispatchCdnOnExecutor(!refresh, "http://api.example/mfx-shortvideo/singer/catalog/list", params, callback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoSingerCatalogList;
    }
}
