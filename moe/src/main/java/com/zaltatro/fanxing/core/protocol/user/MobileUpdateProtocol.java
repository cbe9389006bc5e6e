/*
 * Changes the mobile number bound to an account, either by setting a login mobile or by swapping
 * an old number for a new one. Both entry points build their entity on the caller's thread,
 * reading the current token from UserSession. The entity is then posted on executor with an
 * application/json content type. MobileUpdateResponseHandler forwards the parsed data or an error
 * code and message to a MobileUpdateCallback via mainHandler. When an error arrives without a
 * message, it falls back to the reply's data text.
 */
package com.zaltatro.fanxing.core.protocol.user;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.http.HttpRequests;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

public class MobileUpdateProtocol extends SignedHttpProtocol {
    private Context appContext;

    public MobileUpdateProtocol(Context context) {
        super(context);
        appContext = context.getApplicationContext();
    }


    /**
     * Uses the v2 endpoint. Unlike the AccountBindProtocol method of the same name, it adds the
     * session token and a client timestamp, and it may leave out the password.
     */
    public void updateLoginMobile(long kgUid, String md5Password, String mobile, String mobileCode, MobileUpdateCallback callback) {
        HttpEntity entity = buildLoginMobileParams(kgUid, md5Password, mobile, mobileCode);
        String url = "https://update.user.example/v2/update_login_mobile";
        postRequest(url, entity, new MobileUpdateResponseHandler(callback));

    }


    /**
     * Requires codes for both the old and the new number, which travel together in a single field.
     */
    public void updateOldMobile(long kgUid, String oldMobile, String newMobile, String oldMobileCode, String newMobileCode, MobileUpdateCallback callback) {
        HttpEntity entity = buildOldMobileParams(kgUid, oldMobile, newMobile, oldMobileCode, newMobileCode);
        String url = "https://update.user.example/v1/update_old_mobile";
        postRequest(url, entity, new MobileUpdateResponseHandler(callback));

    }

    private HttpEntity buildOldMobileParams(long kgUid, String oldMobile, String newMobile, String oldMobileCode, String newMobileCode) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userid", kgUid);
        paramsMap.put("o_mobile", oldMobile);
        paramsMap.put("n_mobile", newMobile);
        Map<String, Object> pMap = new HashMap<>();
        // The short keys t and c sit in the second map, which is passed to buildEncryptedEntity
        // rather than buildParamsEntity.
        pMap.put("t", UserSession.getToken());
        // The codes are joined with a pipe, so old 1234 and new 5678 give "1234|5678".
        pMap.put("c", oldMobileCode + "|" + newMobileCode);
        return buildEncryptedEntity(paramsMap, pMap);
    }

    private HttpEntity buildLoginMobileParams(long kgUid, String md5Password, String mobile, String mobileCode) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userid", kgUid);
        paramsMap.put("mobile", mobile);
        Map<String, Object> pMap = new HashMap<>();
        // 是否存在密码
        if (!TextUtils.isEmpty(md5Password))
            pMap.put("pwd", md5Password);
        pMap.put("code", mobileCode);
        pMap.put("token", UserSession.getToken());
        // Milliseconds at the moment the entity is built.
        pMap.put("clienttime", System.currentTimeMillis());
        return buildParamsEntity(paramsMap, pMap);
    }

    /**
     * Only the POST runs on executor; the entity and its token and timestamp are already fixed
     * when this is called.
     */
    private void postRequest(final String url, final HttpEntity entity, final MobileUpdateResponseHandler callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpRequests.post(null, url, entity, "application/json", callback);
            }

        });
    }


    public interface MobileUpdateCallback {
        void onError(int errorCode, String errorMsg);

        void onSuccess(JSONObject data);
    }

    static class MobileUpdateResponseHandler extends SignedHttpProtocol.SignedResponseHandler {
        private MobileUpdateCallback callback;

        MobileUpdateResponseHandler(MobileUpdateCallback callback) {
            this.callback = callback;
        }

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

        @Override
        protected void onErrorWithData(Integer errorCode, String error_msg, String data) {
            onFailureResult(errorCode, TextUtils.isEmpty(error_msg) ? data : error_msg);
        }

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
