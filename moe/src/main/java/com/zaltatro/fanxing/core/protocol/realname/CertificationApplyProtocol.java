/*
 * Submits a certification application. Six string inputs go into RequestParams, signed headers
 * come from RequestSigner.headers(), and HttpRequests.get runs on the inherited executor with a
 * TextHttpResponseHandler. Every outcome is posted to ThreadHelper.mainHandler rather than handed
 * to the ApplyCallback directly from the response handler. A parsed JSON reply goes to the
 * int/boolean onResult; an HTTP failure or a body that cannot be parsed goes to the Integer/String
 * one.
 */
package com.zaltatro.fanxing.core.protocol.realname;

import android.content.Context;

import com.zaltatro.fanxing.core.common.http.HttpRequests;
import com.zaltatro.fanxing.core.protocol.RequestSigner;
import com.zaltatro.fanxing.core.protocol.ThreadHelper;
import com.zaltatro.fanxing.core.protocol.user.SignedHttpProtocol;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CertificationApplyProtocol extends SignedHttpProtocol {

    public CertificationApplyProtocol(Context context) {
        super(context);
    }

    /**
     * bizNoStr is sent under the key accessToken, and the other inputs go to cardNo, name,
     * cardPhotoFront, cardPhotoBack and userPhoto. The call only queues work and returns before
     * any reply arrives.
     */
    public void submitCertification(final String userNameStr, final String identityCardNumberStr, final String bizNoStr, final String identityFrontImageStr, final String indentityBackImageStr, final String faceImageStr, final ApplyCallback callback){

        final String url = "https://cert-api.example/StarApi/Certification/Certification/AddApply";
        // Headers and params are built on the calling thread, before the task is queued.
        final Header[] headers = RequestSigner.headers();
        final RequestParams params = new RequestParams();
        params.put("cardNo",identityCardNumberStr);
        params.put("name",userNameStr);
        params.put("accessToken",bizNoStr);
        params.put("cardPhotoFront",identityFrontImageStr);
        params.put("cardPhotoBack",indentityBackImageStr);
        params.put("userPhoto",faceImageStr);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpRequests.get(null, url, headers, params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(final int statusCode, Header[] headers, final String responseString, Throwable error) {
                        // With a null callback the outcome is dropped, but the request is still
                        // made.
                        if (callback != null) {
                            ThreadHelper.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The empty-string third argument is what makes Java pick the
                                    // Integer/String overload, boxing the int status.
                                    callback.onResult(statusCode, responseString,"");
                                }
                            });
                        }
                    }
                    @Override
                    public void onSuccess(final int statusCode, Header[] headers, final String responseString) {
                        JSONObject jsonObject;
                        // A body that is not valid JSON is logged and reported through the String
                        // overload of onResult, with an empty last argument.
                        try {
                            jsonObject = new JSONObject(responseString);
                            final int code = jsonObject.optInt("code");
                            final String msg = jsonObject.optString("msg");
                            // Missing fields fall back to 0, an empty string and false. For
                            // example, {"msg":"x"} yields onResult(0, "x", false).
                            final boolean isOk = jsonObject.optBoolean("isOk");
                            if (callback != null) {
                                ThreadHelper.mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResult(code,msg,isOk );
                                    }
                                });
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callback != null) {
                                ThreadHelper.mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // statusCode here is the success status, for example 200,
                                        // paired with the raw unparsed body.
                                        callback.onResult(statusCode, responseString, "");
                                    }
                                });
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * The int/boolean overload carries a parsed reply. The Integer/String overload carries an HTTP
     * failure or a reply that is not JSON.
     */
    public interface ApplyCallback {
        void onResult(int code, String msg, boolean isOk);

        /**
         *
         * @param statusCode http失败时的状态码
         * @param responseString 返回的提示信息
         * @param i 不用
         */
        void onResult(Integer statusCode, String responseString, String i);
    }
}
