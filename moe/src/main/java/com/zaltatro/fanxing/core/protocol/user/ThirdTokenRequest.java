/*
 * Builds a signed JSON body from the three third-party fields, posts it to the token endpoint, and
 * lets SignedResponseHandler sort the reply into a data object or an error code; each outcome is
 * re-posted through mainHandler to the callback.
 */
package com.zaltatro.fanxing.core.protocol.user;

import android.content.Context;

import com.zaltatro.fanxing.core.common.http.HttpRequests;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Trades another app's sign-in (its account id, its JSON proof and its app id) for this app's
 * token on the account service; the callbacks run on the main thread.
 */
public class ThirdTokenRequest extends SignedHttpProtocol {

    public interface ThirdTokenCallback {
        void onSuccess(String token, long kugouId);

        void onError(String msg, int resultCode, String resultDesc);
    }

    public ThirdTokenRequest(Context context) {
        super(context);
    }

    public void requestThirdToken(long kugouId, String kugouJson, String appId, final ThirdTokenCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", kugouId);
        params.put("third_json", kugouJson);
        params.put("third_appid", appId);
        // No secret map is passed, so the body has no "p" field; buildParamsEntity adds appid,
        // clientver, mid, clienttime and the signing key beside these three params.
        HttpRequests.post(null, "https://login.user.example/v2/get_third_token", buildParamsEntity(params, null), "application/json",
                new SignedResponseHandler() {
                    @Override
                    protected void buildParams(JSONObject data) {
                        // A reply without a token still counts as a success and delivers a null
                        // token; a missing userid becomes 0.
                        final String token = data.optString("token", null);
                        final long userId = data.optLong("userid");
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(token, userId);
                            }
                        });
                    }

                    @Override
                    protected void onFailureResult(final Integer errorCode, final String errorMsg) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A null code becomes -1, and resultDesc is always the fixed tag
                                // E2 here.
                                callback.onError(errorMsg, errorCode == null ? -1 : errorCode, "E2");
                            }
                        });
                    }
                });
    }
}
