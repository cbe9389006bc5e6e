/*
 * Checks whether a user name, phone number or email is already registered. checkUser validates its
 * arguments and network availability on the caller's thread, reporting any problem straight to the
 * callback. Only after those checks pass does it post the check request on executor.
 * CheckUserResponseHandler reduces the reply to a boolean taken from the isreg field, or to an
 * error string, and delivers either through mainHandler.
 */
package com.zaltatro.fanxing.core.protocol.user;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.http.HttpRequests;
import com.zaltatro.shortvideo.common.base.AppFacade;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

public class CheckUserProtocol extends SignedHttpProtocol {
    private Context appContext;

    public CheckUserProtocol(Context context) {
        super(context);
        appContext = AppFacade.getApplication();
    }

    /**
     * Argument errors and the no-network case call the callback synchronously on the calling
     * thread, before any request is made. Server results arrive later via mainHandler.
     */
    public void checkUser(String userName, int type, final CheckUserCallback callback) {
        if (TextUtils.isEmpty(userName)) {
            if (callback != null)
                callback.onError("用户名为空");
            return;
        }
        // type must be 1, 2 or 3, and the message sent for any other value names those three
        // choices.
        if (type < 1 || type > 3) {
            if (callback != null)
                callback.onError("类型：1 用户名; 2 手机; 3 邮箱");
            return;
        }
        // Passing true makes a no-network outcome run onNotLoggedIn immediately, consistent with
        // the synchronous argument errors above.
        if (checkLoginOrNotify(callback, true)) {
            final String url = "http://userinfo.user.example/check";
            final HttpEntity entity = buildCheckParams(userName, type);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    HttpRequests.post(null, url, entity, "application/json", new CheckUserResponseHandler(callback));
                }
            });
        }
    }


    /**
     * return_type is sent as the string "1" while type stays an int, and no second map is passed.
     */
    private HttpEntity buildCheckParams(String userName, int type) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("username", userName);
        paramsMap.put("type", type);
        paramsMap.put("return_type", "1");
        return buildParamsEntity(paramsMap, null);
    }

    static class CheckUserResponseHandler extends SignedHttpProtocol.SignedResponseHandler {

        private CheckUserCallback callback;

        CheckUserResponseHandler(CheckUserCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void buildParams(JSONObject data) {
            // optInt yields 0 when isreg is absent or not numeric, so such replies read as not
            // registered. Only the value 1 means registered.
            final int isreg = data.optInt("isreg");
            if (callback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(isreg == 1);
                    }
                });

            }
        }

        @Override
        protected void onFailureResult(final Integer errorCode, String errorMsg) {
            if (callback != null) {
                // An empty server message is replaced by a fixed prefix plus the code, so code
                // 20001 gives "检查失败:20001".
                final String finalErrorMsg = TextUtils.isEmpty(errorMsg) ? "检查失败:" + errorCode : errorMsg;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(finalErrorMsg);
                    }
                });
            }
        }
    }


    // Runs the callback directly when asyncResponse is set, otherwise posts it to the main thread.
    private static boolean checkLoginOrNotify(final CheckUserCallback callback, boolean asyncResponse) {
        // Gates only on network availability. It returns true when a network is present; otherwise
        // it notifies onNotLoggedIn and returns false.
        if (!AppFacade.isNetworkAvailable()) {
            if (callback != null) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        callback.onNotLoggedIn();
                    }
                };
                if (asyncResponse) {
                    runnable.run();
                } else {
                    postToMain(runnable);
                }
            }
            return false;
        } else {
            return true;
        }
    }

    private static void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * onNotLoggedIn is the signal used when no network is available.
     */
    public interface CheckUserCallback {
        void onResult(boolean registered);

        void onNotLoggedIn();

        void onError(String msg);
    }
}
