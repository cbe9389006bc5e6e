/*
 * Sends account-binding and user-info requests for a user id. Each public entry point builds an
 * HttpEntity from one or more parameter maps, using builders inherited from SignedHttpProtocol,
 * and hands it to postRequest, which runs the HTTP POST on executor. The reply goes to an
 * AccountBindResponseHandler. That handler forwards either the parsed data object or an error code
 * and message to the caller's AccountBindCallback by posting through mainHandler. A null callback
 * means the result is simply not delivered.
 */
package com.zaltatro.fanxing.core.protocol.user;

import android.content.Context;

import com.zaltatro.fanxing.core.common.http.HttpRequests;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

public class AccountBindProtocol extends SignedHttpProtocol {
    private Context appContext;

    public AccountBindProtocol(Context context) {
        super(context);
        appContext = context.getApplicationContext();
    }

    /**
     * Uses the v1 endpoint with a long user id. The password arrives already hashed and goes into
     * the second map together with the mobile code, kept apart from userid and mobile.
     */
    public void updateLoginMobile(long kgUid, String md5Password, String mobile, String mobileCode, AccountBindCallback callback) {
        HttpEntity entity = buildMobileParams(kgUid, md5Password, mobile, mobileCode);
        String url = "https://update.user.example/v1/update_login_mobile";
        postRequest(url, entity, new AccountBindResponseHandler(callback));
    }

    /**
     * Variant taking an int user id plus a token. The token sits in a third map of its own, so the
     * entity is built with buildTokenEntity instead of buildParamsEntity.
     */
    public void updateLoginMobileYk(int userid, String md5Password, String mobile, String mobileCode, String token, AccountBindCallback callback) {
        HttpEntity entity = buildMobileParamsYk(userid, md5Password, mobile, mobileCode, token);
        String url = "https://update.user.example/v1/update_login_mobile_yk";
        postRequest(url, entity, new AccountBindResponseHandler(callback));
    }

    private HttpEntity buildMobileParams(long kgUid, String md5Password, String mobile, String mobileCode) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userid", kgUid);
        paramsMap.put("mobile", mobile);
        Map<String, Object> pMap = new HashMap<>();
        pMap.put("pwd", md5Password);
        pMap.put("code", mobileCode);
        return buildParamsEntity(paramsMap, pMap);
    }

    private HttpEntity buildMobileParamsYk(int userid, String md5Password, String mobile, String mobileCode, String token) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userid", userid);
        paramsMap.put("mobile", mobile);
        Map<String, Object> pMap = new HashMap<>();
        pMap.put("pwd", md5Password);
        pMap.put("code", mobileCode);
        Map<String, Object> p_tokenMap = new HashMap<>();
        p_tokenMap.put("token", token);
        return buildTokenEntity(paramsMap, pMap, p_tokenMap);
    }


    /**
     * Posts over plain http, not https, to the user-info service.
     */
    public void getBind(long kgUid, String token, AccountBindCallback callback) {
        HttpEntity entity = buildBindParams(kgUid, token);
        String url = "http://userinfo.user.example/get_bind";
        postRequest(url, entity, new AccountBindResponseHandler(callback));

    }


    /**
     * Both userid and token go in the first map, and null is passed as the second map.
     */
    public HttpEntity buildBindParams(long kgUid, String token) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userid", kgUid);
        paramsMap.put("token", token);
        return buildParamsEntity(paramsMap, null);
    }


    /**
     * Result contract shared by getBind, getUserInfo and both mobile updates. Its methods are only
     * reached when a non-null callback was supplied.
     */
    public interface AccountBindCallback {
        void onError(int errorCode, String errorMsg);

        void onSuccess(JSONObject data);

    }

    public void getUserInfo(int userid, int type, String token, AccountBindCallback callback) {
        HttpEntity entity = buildUserInfoParams(userid, type, token);
        String url = "http://userinfo.user.example/get_user_info";
        postRequest(url, entity, new AccountBindResponseHandler(callback));
    }

    /**
     * The entity is built on the caller's thread before this runs, so parameter values are fixed
     * at call time. Only the POST itself runs on executor, always with an application/json content
     * type and a null first argument to HttpRequests.post.
     */
    private void postRequest(final String url, final HttpEntity entity, final AccountBindResponseHandler callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpRequests.post(null, url, entity, "application/json", callback);
            }

        });

    }

    /**
     * userid and type go in the first map, and the token goes in the second.
     */
    public HttpEntity buildUserInfoParams(int userid, int type, String token) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userid", userid);
        paramsMap.put("type", type);
        Map<String, Object> pMap = new HashMap<>();
        pMap.put("token", token);
        return buildParamsEntity(paramsMap, pMap);
    }

    static class AccountBindResponseHandler extends SignedHttpProtocol.SignedResponseHandler {
        private AccountBindCallback callback;

        AccountBindResponseHandler(AccountBindCallback callback) {
            this.callback = callback;
        }

        /**
         * Success hook of the signed handler. It forwards the data object unchanged and defers the
         * call through mainHandler, so onSuccess runs on that handler's thread rather than the
         * network thread.
         */
        @Override
        protected void buildParams(final JSONObject data) {
            if (callback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(data);
                    }
                });
            }
        }

        /**
         * errorCode is an Integer and is unboxed only when onError finally runs on the handler's
         * thread.
         */
        @Override
        protected void onFailureResult(final Integer errorCode, final String errorMsg) {
            if (callback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(errorCode, errorMsg);
                    }
                });
            }
        }
    }
}
