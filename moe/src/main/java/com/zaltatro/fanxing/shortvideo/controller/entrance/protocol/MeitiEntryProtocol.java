/*
 * Builds a JSON description of the device (model, app version, platform id, hardware/board and
 * optional CPU info) and sends it through the CacheableProtocol CDN request to a fixed absolute
 * URL, passing the caller's ResponseCallback straight through.
 */
package com.zaltatro.fanxing.shortvideo.controller.entrance.protocol;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.RequestSigner;
import com.zaltatro.shortvideo.common.helper.SvDeviceInfoHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MeitiEntryProtocol extends CacheableProtocol {

    public MeitiEntryProtocol(Context context) {
        super(context);
    }

    public void requestMeitiEntry(ResponseCallback callback) {

        JSONObject param = new JSONObject();
        try {
            param.putOpt("model", Build.MODEL);
            param.putOpt("version", RequestSigner.appVersion());
            param.putOpt("platform", RequestSigner.platformId());
            // Hardware and board are joined with no separator; for example, "qcom" plus "msm8998"
            // gives "qcommsm8998".
            param.putOpt("cpu", Build.HARDWARE + Build.BOARD);

            String cpuInfo = SvDeviceInfoHelper.getInstance().getString("cpu_info");
            // cpuinfo is added only when the stored device-info value is non-empty, so the server
            // must accept requests without it.
            if (!TextUtils.isEmpty(cpuInfo)) {
                param.putOpt("cpuinfo", cpuInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Disabled before the request because the URL passed below is already absolute.
        setNeedBaseUrl(false);
        super.requestCdn("http://api.example/mfx-shortvideo/record/meiti/entry", param, callback);
    }
}
