/*
 * Sends a single bizNo to the certification service's finish-notice endpoint as the only form
 * field, with RequestSigner headers. HttpRequests.get runs on the inherited executor, and each
 * outcome is posted to ThreadHelper.mainHandler before reaching FinishCallback. A parsed reply
 * goes to onResult with code, msg and state; an HTTP failure or a reply that is not JSON goes to
 * onFail.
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
 * 通知zm验证完成
 */

public class ZmYzFinishProtocol extends SignedHttpProtocol {
    public ZmYzFinishProtocol(Context context) {
        super(context);
    }

    public void noticeZmFinish(final String bizNoStr,final FinishCallback callback){
        final String url = "https://cert-api.example/StarApi/Certification/Certification/NoticeZMYZFinish";
        // Headers and params are built on the calling thread; only the HTTP call runs on the
        // executor.
        final Header[] headers = RequestSigner.headers();
        final RequestParams params = new RequestParams();
        params.put("bizNo",bizNoStr);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpRequests.get(null, url, headers, params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(final int statusCode, Header[] headers, final String responseString, Throwable error) {
                        // With a null callback nothing is reported, though the request is still
                        // sent.
                        if (callback != null) {
                            ThreadHelper.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The third argument is always an empty string.
                                    callback.onFail(statusCode, responseString, "");
                                }
                            });
                        }
                    }
                    @Override
                    public void onSuccess(final int statusCode, Header[] headers, final String responseString) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(responseString);
                            // Absent fields default to 0 and empty strings. For example,
                            // {"code":1,"state":"done"} yields onResult(1, "", "done").
                            final int code = jsonObject.optInt("code");
                            final String msg = jsonObject.optString("msg");
                            final String state = jsonObject.optString("state");
                            if (callback != null) {
                                ThreadHelper.mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResult(code,msg,state );
                                    }
                                });
                            }

                        } catch (JSONException e) {
                            // A reply that is not JSON is logged and reported through onFail.
                            e.printStackTrace();
                            if (callback != null) {
                                ThreadHelper.mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Here statusCode is the success status, for example 200,
                                        // so onFail can carry a 2xx code together with the
                                        // unparsed body.
                                        callback.onFail(statusCode, responseString, "");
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
     * onResult carries a parsed reply, onFail an HTTP failure or a reply that is not JSON.
     */
    public interface FinishCallback {

         /**
          * Receives the code, msg and state fields as parsed from the reply; the mag parameter
          * holds msg.
          */
         void onResult(int code, String mag, String state);

        /**
         *
         * @param statusCode http失败时的状态码
         * @param responseString 返回的提示信息
         * @param i 不用
         */
         void onFail(Integer statusCode, String responseString,String i);
     }
}
