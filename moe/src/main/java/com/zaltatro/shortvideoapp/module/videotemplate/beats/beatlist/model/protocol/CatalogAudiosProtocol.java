/*
 * Requests the songs under one catalog over the CDN, one page at a time, with catalog id, offset
 * and page size in the body.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.model.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONObject;

/**
 * ------------------------------------------------------------------
 * 获取某类别下的歌曲列表
 * ------------------------------------------------------------------
 */
public class CatalogAudiosProtocol extends CacheableProtocol {

    public CatalogAudiosProtocol(Context context) {
        super(context);
    }

    /**
     * The offset parameter is a page index: it is multiplied by size before sending, so offset 3
     * with size 20 sends offset 60 and size 20.
     */
    public void requestCatalogAudios(int catalogId, int offset, int size, ResponseCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("id", catalogId);
            jsonObject.putOpt("offset", offset * size);
            jsonObject.putOpt("size", size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Switched off before the request because the request is given a complete address.
        setNeedBaseUrl(false);
        super.requestCdn("http://api.example/mfx-shortvideo/kadian/catalog/audios", jsonObject, callback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoKadianCatalogAudios;
    }
}
