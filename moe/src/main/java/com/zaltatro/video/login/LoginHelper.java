/*
 * Coordinates automatic re-login from stored account data so that concurrent callers share one
 * request. login queues each caller's callback behind a WeakReference. It starts a token login
 * through UserAccountManager only when no login is running, no session is available and stored
 * UserData exists. The single callback given to that login fans its outcome out to every queued
 * listener still reachable. The loggingIn flag gates this and is reset by each of the three
 * outcomes. logout posts a MainFrameEvent before asking UserAccountManager to log out.
 */
package com.zaltatro.video.login;

import android.content.Context;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.modul.user.helper.UserAccountManager;
import com.zaltatro.fanxing.modul.mainframe.event.MainFrameEvent;
import com.zaltatro.shortvideo.core.user.callback.LoginCallback;
import com.zaltatro.shortvideo.core.user.entity.LoginState;
import com.zaltatro.shortvideo.core.user.entity.UserData;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LoginHelper {

    /**
     * Weak references let a callback whose owner was garbage-collected be skipped rather than kept
     * alive. The list is emptied on each login outcome.
     */
    private static ArrayList<WeakReference<LoginCallback>> pendingCallbacks = new ArrayList<>();//需要回调登陆结果的回调
    public static boolean loggingIn = false;

    /**
     * 退出登陆
     */
    public static void logout(Context context) {
        EventBus.getDefault().post(new MainFrameEvent(-1));
        UserAccountManager.logout(context);
    }

    /**
     * 登陆操作
     */
    public static boolean login(Context context, final LoginCallback loginCallback) {
        // While a login is in flight, the caller joins the queue and gets false. It is notified
        // when the running login finishes.
        if (loggingIn) {
            if (loginCallback != null) {
                WeakReference<LoginCallback> holder = new WeakReference<LoginCallback>(loginCallback);
                pendingCallbacks.add(holder);
            }
            return false;
        }
        // If a session already exists or no stored user data is found, nothing is queued and false
        // is returned, so the caller receives no callback.
        if (!isUserLoggedIn()) {
            UserData userData = UserAccountManager.loadUserData(context);
            if (userData != null) {
                loggingIn = true;
                if (loginCallback != null) {
                    WeakReference<LoginCallback> holder = new WeakReference<LoginCallback>(loginCallback);
                    pendingCallbacks.add(holder);
                }
                UserAccountManager.loginByKugouToken(context, userData.getKugouUserId(), userData.getKugouToken(), new LoginCallback() {
                    @Override
                    public void onSuccess(LoginState state) {
                        loggingIn = false;
                        if (!pendingCallbacks.isEmpty()) {
                            // Copying then clearing before notifying means a callback that calls
                            // login again adds to a fresh list, not the one being iterated.
                            // Otherwise the loop would hit a ConcurrentModificationException.
                            ArrayList<WeakReference<LoginCallback>> copy = new ArrayList<WeakReference<LoginCallback>>(pendingCallbacks);
                            pendingCallbacks.clear();
                            for (WeakReference<LoginCallback> wcallback : copy){
                                // Callbacks whose referents were already collected are skipped
                                // without notice.
                                if (wcallback != null && wcallback.get() != null){
                                    wcallback.get().onSuccess(state);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg, String digest) {
                        loggingIn = false;
                        if (!pendingCallbacks.isEmpty()) {
                            ArrayList<WeakReference<LoginCallback>> copy = new ArrayList<WeakReference<LoginCallback>>(pendingCallbacks);
                            pendingCallbacks.clear();
                            for (WeakReference<LoginCallback> wcallback : copy){
                                if (wcallback != null && wcallback.get() != null){
                                    wcallback.get().onFail(code, msg, digest);
                                }
                            }
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        loggingIn = false;
                        if (!pendingCallbacks.isEmpty()) {
                            ArrayList<WeakReference<LoginCallback>> copy = new ArrayList<WeakReference<LoginCallback>>(pendingCallbacks);
                            pendingCallbacks.clear();
                            for (WeakReference<LoginCallback> wcallback : copy){
                                if (wcallback != null && wcallback.get() != null){
                                    wcallback.get().onNetworkError();
                                }

                            }
                        }
                    }
                });
                // true tells the caller that this call started a new login.
                return true;
            }
        }
        return false;
    }

    public static boolean isLoggingIn() {
        return loggingIn;
    }
    public static boolean isUserLoggedIn(){
        return UserSession.isAvailable();
    }
}
