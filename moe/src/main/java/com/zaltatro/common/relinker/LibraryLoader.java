package com.zaltatro.common.relinker;

import android.content.Context;
import android.util.Log;

/**
 * Loads the app's native libraries. The engines behind them are not part of this build, so a
 * library that is missing only makes its loader report false.
 */
public final class LibraryLoader {

    private static final String TAG = "LibraryLoader";

    private LibraryLoader() {
    }

    /** Loads one library; throws UnsatisfiedLinkError when it is not there. */
    public static void load(Context context, String name) {
        System.loadLibrary(name);
    }

    /** Loads the libraries in order; false, logged, as soon as one of them is missing. */
    public static boolean loadAll(String... names) {
        try {
            for (String name : names) {
                load(null, name);
            }
            return true;
        } catch (UnsatisfiedLinkError | SecurityException e) {
            Log.w(TAG, "native library not loaded: " + e.getMessage());
            return false;
        }
    }
}
