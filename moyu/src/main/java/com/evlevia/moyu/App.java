package com.evlevia.moyu;

import com.lanlalin.common.base.app.BaseApplication;
import com.lanlalin.common.utils.SharedUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The application: the library's BaseApplication, a pool for blocking work, and the app's shared
 * values.
 */
public class App extends BaseApplication {
    public static final Executor mGlobalExecutors = Executors.newCachedThreadPool();

    private static final Shared shared = new Shared();

    public static Shared getShared() {
        return shared;
    }

    /** The app's values kept across runs (the library's SharedUtils on the application context). */
    public static class Shared {
        public void putString(String key, String value) {
            SharedUtils.putString(getContext(), key, value);
        }
    }
}
