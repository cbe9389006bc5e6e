/*
 * A single shared UserHelper whose login(Context) call ends the current session by delegating to
 * UserAccountManager.logout. The instance is built only when getInstance first loads the holder
 * class.
 */
package com.zaltatro.fanxing.core.modul.user.helper;

import android.content.Context;

import com.zaltatro.video.route.module.shortvideo.UserHelper;

public class LogoutRouter implements UserHelper {
    private LogoutRouter() {
    }

    private static class InstanceHolder {
        private static final LogoutRouter INSTANCE = new LogoutRouter();
    }

    public static LogoutRouter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void login(Context context) {
        UserAccountManager.logout(context);
    }
}
