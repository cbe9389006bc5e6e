package com.zaltatro.common.permission.settings;

/** Called when the user is back from the settings page. */
public interface Callback {
    void onFinished();
}
