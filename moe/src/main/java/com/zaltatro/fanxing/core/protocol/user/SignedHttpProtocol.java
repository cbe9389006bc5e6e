package com.zaltatro.fanxing.core.protocol.user;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.zaltatro.fanxing.core.protocol.ThreadHelper;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.Md5Util;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the account service's protocols: the body is one JSON object with the public
 * params, the app id, client version, device id (mid), client time and a key that signs them;
 * the secret params (password, codes, tokens) travel encoded in "p".
 */
public class SignedHttpProtocol extends ThreadHelper {

    /** The account service's id of this app. */
    protected static final int appId = 1005;

    protected static final String appKey = "ACCOUNT_APP_KEY_PLACEHOLDER";

    public SignedHttpProtocol(Context context) {
    }

    protected int getClientVersion() {
        return AppFacade.getVersionCode();
    }

    protected String getMid() {
        return AppFacade.getMid();
    }

    /** The client time in seconds, as the signed body carries it. */
    protected long resolveBaseUrl() {
        return System.currentTimeMillis() / 1000;
    }

    /** MD5 of app id, app key, client version and client time, in that order. */
    protected static String signKey(int appId, String appKey, int clientver, long clienttime) {
        return Md5Util.md5("" + appId + appKey + clientver + clienttime);
    }

    /** A value that the service reads URL-encoded (user names, nicknames). */
    protected static String buildUrl(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** The secret params' encoding: Base64 of their UTF-8 text. */
    protected static String encryptParams(String plain) {
        try {
            return Base64.encodeToString(plain.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    protected static String toJsonString(Map params) {
        JSONObject json = new JSONObject();
        if (params != null) {
            for (Object key : params.keySet()) {
                try {
                    json.put(String.valueOf(key), params.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return json.toString();
    }

    protected HttpEntity buildParamsEntity(Map paramsMap, Map pMap) {
        return buildSignedEntity(resolveBaseUrl(), paramsMap, pMap);
    }

    /** As buildParamsEntity; the client time also goes inside "p". */
    protected HttpEntity buildEncryptedEntity(Map paramsMap, Map pMap) {
        long clienttime = resolveBaseUrl();
        Map secret = new HashMap();
        if (pMap != null) {
            secret.putAll(pMap);
        }
        secret.put("clienttime", clienttime);
        return buildSignedEntity(clienttime, paramsMap, secret);
    }

    /** As buildParamsEntity, with the token params encoded apart in "p_token". */
    protected HttpEntity buildTokenEntity(Map paramsMap, Map pMap, Map tokenMap) {
        Map params = new HashMap();
        if (paramsMap != null) {
            params.putAll(paramsMap);
        }
        if (tokenMap != null) {
            params.put("p_token", encryptParams(toJsonString(tokenMap)));
        }
        return buildParamsEntity(params, pMap);
    }

    /**
     * The caller's maps are left unchanged; appid, clientver, mid, clienttime and key overwrite
     * params of the same names. Returns null if UTF-8 is unsupported.
     */
    protected HttpEntity buildSignedEntity(long clienttime, Map paramsMap, Map pMap) {
        int clientver = getClientVersion();
        Map params = new HashMap();
        if (paramsMap != null) {
            params.putAll(paramsMap);
        }
        if (pMap != null) {
            params.put("p", encryptParams(toJsonString(pMap)));
        }
        params.put("appid", appId);
        params.put("clientver", clientver);
        params.put("mid", getMid());
        params.put("clienttime", clienttime);
        params.put("key", signKey(appId, appKey, clientver, clienttime));
        try {
            return new StringEntity(toJsonString(params), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The text shown for an error code of the account service. */
    public static String errorMessageOf(int errorCode) {
        switch (errorCode) {
            case -1:
                return "网络异常";
            case 20010:
                return "请填写有效的手机号码";
            case 100001:
                return "请求超时";
            case 100002:
            case 100003:
                return "连接服务器失败,请稍候再试";
            default:
                return "请求失败(" + errorCode + ")";
        }
    }

    /**
     * Reads the account service's reply: {"status":1,"data":{...}} is a success and its data goes
     * to buildParams; otherwise "error_code" (and "error_msg", or the code's text) goes to
     * onFailureResult, or to onErrorWithData when the reply also carries data. Transport
     * failures map to 100001 (timeout), the HTTP status, 100003 (refused), 100002 (unknown host)
     * or 100000.
     */
    public static abstract class SignedResponseHandler extends TextHttpResponseHandler {

        private String errorData;

        protected abstract void buildParams(JSONObject data);

        protected abstract void onFailureResult(Integer errorCode, String errorMsg);

        /** Keeps the error's data, which onAttach then returns. */
        protected void onErrorWithData(Integer errorCode, String errorMsg, String data) {
            errorData = data;
        }

        /** The data of the last error reply, or null. */
        protected String onAttach() {
            return errorData;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            if (TextUtils.isEmpty(responseString)) {
                onFailureResult(-1, errorMessageOf(-1));
                return;
            }
            JSONObject response;
            try {
                response = new JSONObject(responseString);
            } catch (JSONException e) {
                onFailureResult(-1, e.getMessage());
                return;
            }
            if (response.optInt("status") == 1) {
                JSONObject data = response.optJSONObject("data");
                buildParams(data == null ? new JSONObject() : data);
                return;
            }
            int errorCode = response.optInt("error_code", -1);
            String errorMsg = response.optString("error_msg");
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = errorMessageOf(errorCode);
            }
            String data = response.optString("data");
            if (!TextUtils.isEmpty(data) && !"null".equals(data.trim())) {
                onErrorWithData(errorCode, errorMsg, data);
            } else {
                onFailureResult(errorCode, errorMsg);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            int errorCode = 100000;
            String errorMsg = "";
            if (throwable instanceof ConnectTimeoutException || throwable instanceof SocketTimeoutException) {
                errorCode = 100001;
            } else if (throwable instanceof HttpResponseException) {
                errorCode = statusCode;
                errorMsg = errorMessageOf(100003);
            } else if (throwable instanceof HttpHostConnectException) {
                errorCode = 100003;
            } else if (throwable instanceof UnknownHostException) {
                errorCode = 100002;
            }
            if (errorMsg.isEmpty() && errorCode != 100000) {
                errorMsg = errorMessageOf(errorCode);
            }
            onFailureResult(errorCode, errorMsg);
        }
    }
}
