// Stand-in for com.install, the in-house install and launch reporting library, which is not
// published: the members the splash screen calls. The install is reported once per install: the
// report is marked in the app's preferences, and nothing is sent anywhere.
package com.install;

import android.content.Context;
import android.content.SharedPreferences;

public class InstallReporter {
    private final SharedPreferences prefs;

    public InstallReporter(Context context) {
        prefs = context.getSharedPreferences("com.install", Context.MODE_PRIVATE);
    }

    public void reportInstall() {
        if (!prefs.getBoolean("install_reported", false)) {
            prefs.edit().putBoolean("install_reported", true).apply();
        }
    }
}
