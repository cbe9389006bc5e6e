/*
 * Asks the certification service for a bizNo and a merchantId, given a name, a card number and an
 * access token. Form fields and RequestSigner headers are built on the caller's thread, and
 * HttpRequests.get then runs on the inherited executor. Each outcome reaches BizNoCallback through
 * ThreadHelper.mainHandler. A parsed or unparseable reply goes to the four-argument onResult; an
 * HTTP failure goes to the three-argument one with the status and body.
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

/**
 * 获取zm验证的bizno
 */
public class ZmYzBizNoProtocol extends SignedHttpProtocol {
    public ZmYzBizNoProtocol(Context context) {
        super(context);
    }

    /**
     *
     * @param userNameStr 姓名
     * @param identityCardNumberStr 证件号码
     */
    public void requestZmBizNo(final String userNameStr, final String identityCardNumberStr, final String accessTokenStr, final BizNoCallback callback){

        final String url = "https://cert-api.example/StarApi/Certification/Certification/GetZMYZBizNo";
        final Header[] headers = RequestSigner.headers();
        final RequestParams params = new RequestParams();
        // identityCardNumberStr is sent as cardNo, userNameStr as name and accessTokenStr as
        // accessToken.
        params.put("cardNo",identityCardNumberStr);
        params.put("name",userNameStr);
        params.put("accessToken",accessTokenStr);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpRequests.get(null, url, headers, params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(final int statusCode, Header[] headers, final String responseString, Throwable error) {
                        // A null callback drops every outcome; the request still runs.
                        if (callback != null) {
                            ThreadHelper.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The String third argument selects the Integer/String
                                    // overload, so the int status is boxed.
                                    callback.onResult(statusCode, responseString,"");
                                }
                            });
                        }
                    }
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(responseString);
                            // code is -1 when the field is missing or not numeric. A body
                            // that is not JSON also reports -1 to the callback.
                            final int code = jsonObject.optInt("code", -1);
                            // Missing bizNo, merchantId or msg become empty strings.
                            // {"code":0,"bizNo":"B1","merchantId":"M1","msg":"ok"} yields
                            // onResult(0, "ok", "B1", "M1"), while {"bizNo":"B1"} yields
                            // onResult(-1, "", "B1", "").
                            final String bizNoStr = jsonObject.optString("bizNo");
                            final String merchantIdStr = jsonObject.optString("merchantId");
                            final String mag = jsonObject.optString("msg");
                            if (callback != null) {
                                ThreadHelper.mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResult(code,mag,bizNoStr,merchantIdStr);

                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // Parse errors are logged and reported with code -1.
                            e.printStackTrace();
                            if (callback != null) {
                                ThreadHelper.mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Unlike the HTTP-failure path, a parse error reaches the
                                        // four-argument overload, with empty strings instead of
                                        // the raw body.
                                        callback.onResult(-1, "", "", "");
                                    }
                                });
                            }
                        }
                    }
                });
            }
        });
    }

    public interface BizNoCallback {

        /**
         * @param code : 解析失败时为 -1
         * @param bizNO : zhima的bizno
         * @param merchantId ： zm的id
         */
        void onResult(int code, String msg, String bizNO, String merchantId);

        /**
         *
         * @param statusCode http失败时的状态码
         * @param responseString 返回的提示信息
         * @param i 不用
         */
        void onResult(Integer statusCode, String responseString,String i);
    }
}
