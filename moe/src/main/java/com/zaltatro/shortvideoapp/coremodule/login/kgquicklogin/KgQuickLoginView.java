package com.zaltatro.shortvideoapp.coremodule.login.kgquicklogin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zaltatro.shortvideo.core.user.callback.LoginCallback;

/**
 * Stand-in for the partner music app's quick sign-in on the login screen: that app and its sign-in
 * service can't be had here, so no incoming intent carries a quick sign-in and none starts; the
 * screen's own sign-in ways stay as they are.
 */
public class KgQuickLoginView {

    public interface LoginListener {
        void onLoginStarted();

        void onLoginCancelled();
    }

    private Activity activity;
    private View rootView;

    public KgQuickLoginView(Activity activity) {
        this.activity = activity;
    }

    public void attachView(View rootView) {
        this.rootView = rootView;
    }

    /** Reads a quick sign-in handed over by the partner app; with the partner absent there is none. */
    public void handleIncomingIntent(Intent intent, LoginListener listener, LoginCallback callback) {
    }

    public void onResume() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onDestroy() {
        activity = null;
        rootView = null;
    }
}
