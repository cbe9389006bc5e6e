package com.zaltatro.common.permission;

import com.zaltatro.common.permission.settings.Callback;

/** Opens the app's system settings page and calls back when the user comes back from it. */
public interface SettingsRequester {
    SettingsRequester setCallback(Callback callback);

    void requestSettings();
}
