/*
 * Sends the device model, app version and platform id to the record-entry endpoint through the CDN
 * executor path. It registers its own config key through onAttach and hands the caller's callback
 * to the parent unchanged.
 */
package com.zaltatro.fanxing.shortvideo.controller.entrance.protocol;

import android.content.Context;
import android.os.Build;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;
import com.zaltatro.fanxing.core.protocol.RequestSigner;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordEntryProtocol extends CacheableProtocol {

    public RecordEntryProtocol(Context context) {
        super(context);
    }

    @Override
    protected FxConfigKey onAttach() {
        // The key that ties this request to its entry in the parent's configuration.
        return FxConfigKeys.shortvideoVideoRecordEntry;
    }

    public void requestRecordEntry(ResponseCallback protocolCallback) {

        // The object is created before the puts, so a put that throws still leaves a non-null,
        // partly filled object to send.
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("version", RequestSigner.appVersion());
            jsonObject.put("platform", RequestSigner.platformId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Must come before dispatch because the URL is absolute.
        setNeedBaseUrl(false);
        super.dispatchCdnOnExecutor(false, "http://api.example/mfx-shortvideo/video/record-entry", jsonObject, protocolCallback);
    }
}
