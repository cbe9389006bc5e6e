/*
 * Sends a digest request, carrying a file name and a numeric type, to a fixed endpoint through the
 * base class's dispatchSync. Its nested AuthCallback stores the outcome so the caller can read it
 * afterwards.
 */
package com.zaltatro.shortvideoapp.module.digest;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;
import com.zaltatro.shortvideo.common.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DigestProtocol extends CacheableProtocol {
    private static final String URL_DIGEST = "http://api.example/mfx-shortvideo/video/digest";

    public DigestProtocol(Context context) {
        super(context);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoVideoDigest;
    }

    public final void requestDigest(String fileName, int type, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        // A failing put only prints its stack trace, and the request is still sent with whichever
        // keys were already added.
        try {
            params.put("filename", fileName);
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback receives the result of this request, for example an AuthCallback whose
        // getters are read afterwards.
        super.dispatchSync(false, URL_DIGEST, params, callback);
    }

    public static class AuthCallback extends ResponseCallback {

        private boolean success;
        private String data;
        /**
         * Starts at 200 and changes only through onError, so after onSuccess3 it keeps whatever
         * value it already had.
         */
        public int errorCode = 200;

        @Override
        public void onSuccess3(String data) {
            this.data = data;
            this.success = true;
        }

        @Override
        public void onNoNetwork() {
            // No network is recorded as error code 100000 with an empty message, so getSuccess
            // returns false and errorCode reads 100000.
            onError(100000, "");
        }

        @Override
        public void onError(Integer errorCode, String errorMessage) {
            LogUtils.debug("ShortVideoAuthProtocol", "onFail(): errorCode = " + errorCode + ", errorMessage = " + errorMessage);
            this.success = false;
            this.errorCode = errorCode;
        }

        public boolean getSuccess() {
            return success;
        }

        public String getData2() {
            return data;
        }
    }

}
