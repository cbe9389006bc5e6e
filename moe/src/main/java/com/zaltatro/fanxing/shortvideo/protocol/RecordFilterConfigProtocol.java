/*
 * Downloads the video recording filter config and stores a non-empty response in shared
 * preferences under its own key. Unlike FilterStyleProtocol, there is no built-in fallback, so
 * failures and empty responses leave the stored value as it was.
 */
package com.zaltatro.fanxing.shortvideo.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;

public class RecordFilterConfigProtocol extends CacheableProtocol {

    public RecordFilterConfigProtocol(Context context) {
        super(context);
    }

    public void resolveBaseUrl() {
        setNeedBaseUrl(false);
        String url = "http://videoapi.example/mfx-shortvideo/conf/video/filters";
        super.requestCdn(url, null, new ResponseCallback() {
            @Override
            public void onSuccess3(String content) {
                // An empty response is skipped, so it never overwrites an earlier stored config.
                if (!TextUtils.isEmpty(content)) {
                    SharedPreferencesUtil.put(AppFacade.getApplication(), "KEY_SV_RECORD_FILTERS", content);
                }
            }

            @Override
            public void onNoNetwork() {
            }

            @Override
            public void onError(Integer errorCode, String message) {
            }
        });
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoConfVideoFilters;
    }
}
