/*
 * Asks the user-info service whether an update exists for a user, sending userid in the first
 * parameter map and the token in the second. checkUpdate builds the entity on the caller's thread,
 * then posts it on executor. The reply goes to CheckUpdateResponseHandler, which extends a plain
 * text handler and so does its own JSON parsing and status checks. That handler turns transport
 * errors and non-success bodies into an error code and message. It then hands either the data
 * string or the error to the CheckUpdateCallback through mainHandler.
 */
package com.zaltatro.fanxing.core.protocol.user;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.http.HttpRequests;
import com.loopj.android.http.TextHttpResponseHandler;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdateProtocol extends SignedHttpProtocol {
    public CheckUpdateProtocol(Context context) {
        super(context);
    }

    public void checkUpdate(long kgUid,String token, final CheckUpdateCallback callback) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userid", kgUid);
        Map<String, Object> pMap = new HashMap<>();
        pMap.put("token", token);

       final HttpEntity entity = buildParamsEntity(paramsMap, pMap);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String url = "http://userinfo.user.example/check_update";
                HttpRequests.post(null, url, entity, "application/json", new CheckUpdateResponseHandler(callback));
            }
        });
    }

    public interface CheckUpdateCallback {
        public void onSuccess5(String data);

        public void onError(int errorCode, String errorMsg);
    }

    /**
     * errorTag records which path produced the latest error: E1 for transport failures, E3 for an
     * HTTP error status, E5 for a server status other than 1, and E2 for unparseable JSON.
     */
    static class CheckUpdateResponseHandler extends TextHttpResponseHandler {

        String errorTag;
        private CheckUpdateCallback callback;

        CheckUpdateResponseHandler(CheckUpdateCallback callback) {
            this.callback = callback;
        }

        /**
         * data is the raw text of the reply's data field, not a parsed object, so the callback
         * must parse it if needed.
         */
        protected void notifySuccess(final String data) {
            if (callback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess5(data);
                    }
                });

            }
        }

        //-1内部错误  errorCode 100000请求错误，100001请求处理超时，100002网络错误
        protected void notifyError(final Integer errorCode, final String errorMsg) {
            if (callback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(errorCode, errorMsg);
                    }
                });
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            errorTag = "E1";
            String errorMsg = "";
            Integer errorCode = 100000;
            if (throwable != null) {
                // Connect timeouts and socket read timeouts both map to 100001.
                if (throwable instanceof ConnectTimeoutException ||
                        throwable instanceof SocketTimeoutException) {
                    errorCode = 100001;
                    errorMsg = "请求超时";
                } else if (throwable instanceof HttpResponseException) {//发送http请求返回的错误
                    errorCode = statusCode;
                    errorMsg = "连接服务器失败,请稍候再试";
                    errorTag = "E3";
                } else if (throwable instanceof HttpHostConnectException) {
                    errorCode = 100003;
                    errorMsg = "连接服务器失败,请稍候再试";

                } else if (throwable instanceof UnknownHostException) {//http域名解析问题
                    errorCode = 100002;
                    errorMsg = "连接服务器失败,请稍候再试";

                }
            }


            notifyError(errorCode, errorMsg);
        }


        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // A null or empty body counts as an internal error with code -1 and an empty message.
            if (TextUtils.isEmpty(responseString)) {
                notifyError(-1, "");
                return;
            }
            try {
                JSONObject response = new JSONObject(responseString);
                // Only status 1 counts as success. A missing status reads as 0 through optInt and
                // falls through to the error path.
                if (response.optInt("status") == 1) {
                    String data = response.optString("data");
                    notifySuccess(data);
                    return;
                }
                // A missing error_code becomes -1, and the message is looked up by errorMessageOf
                // from that code instead of being read from the body.
                int error_code = response.optInt("error_code", -1);
                String errorMsg = errorMessageOf(error_code);
                String data = response.optString("data");
                errorTag = "E5";
                if (!TextUtils.isEmpty(data) && !data.trim().equals("null")) {
                    notifyError(error_code, errorMsg);
                } else {
                    notifyError(error_code, errorMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                errorTag = "E2";
                notifyError(-1, e.getMessage());
            }
        }


    }


}
