/*
 * Opens the permission settings screen through PermissionActivity for the host's context and
 * registers itself as the return listener. When PermissionActivity reports the return, the stored
 * callback runs on the main thread 100 ms later. setCallback returns this so it can be chained
 * before requestSettings.
 */
package com.zaltatro.common.permission.settings;

import com.zaltatro.common.permission.PermissionActivity;
import com.zaltatro.common.permission.SettingsRequester;
import com.zaltatro.common.permission.context.PermissionChecker;
import com.zaltatro.common.permission.handler.MainThreadPoster;

/**
 * 跳到权限设置页面
 */

public class SettingsRedirect implements PermissionActivity.ReturnListener, SettingsRequester {
    private static final MainThreadPoster mainThreadPoster = new MainThreadPoster();
    private PermissionChecker host;
    private Callback callback;

    public SettingsRedirect(PermissionChecker source) {
        host = source;
    }

    @Override
    public SettingsRequester setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void requestSettings() {
        PermissionActivity.permissionSetting(host.getContext(),this);
    }

    @Override
    public void runCallbackDelayed() {
        mainThreadPoster.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The callback is optional; if none was set, the delayed task does nothing.
                if (callback != null) {
                    callback.onFinished();
                }
            }
        }, 100);
    }
}
