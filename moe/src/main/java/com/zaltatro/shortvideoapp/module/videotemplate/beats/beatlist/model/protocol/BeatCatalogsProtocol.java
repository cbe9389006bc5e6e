/*
 * Requests the beat catalog list over the CDN with a module name in the request body, and ties the
 * protocol to its catalog config key through onAttach.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.model.protocol;

import android.content.Context;
import android.support.annotation.StringDef;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONObject;

/**
 * ------------------------------------------------------------------
 * 卡点目录协议
 * ------------------------------------------------------------------
 */
public class BeatCatalogsProtocol extends CacheableProtocol {

    public BeatCatalogsProtocol(Context context) {
        super(context);
    }

    /**
     * Allowed module values; lint checks the module argument of fetchCatalogs against them.
     */
    @StringDef({IModule.index, IModule.kadian_store})
    public @interface IModule {
        String index = "index";
        String kadian_store = "kadian_store";
    }

    /**
     * putOpt skips a null module, leaving the body empty. The first argument to
     * dispatchCdnOnExecutor is the negation of forceload, so a forced call passes false.
     */
    public void fetchCatalogs(boolean forceload, @IModule String module, ResponseCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("module", module);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setNeedBaseUrl(false);
        super.dispatchCdnOnExecutor(!forceload, "http://api.example/mfx-shortvideo/kadian/catalogs", jsonObject, callback);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoKadianCatalogs;
    }
}
