/*
 * Wraps a native extractor: create returns an instance only when the native library loads and null
 * otherwise, and start, stop and release pass straight through to native methods.
 */
package com.zaltatro.common.player.kugouplayer;

import java.lang.ref.WeakReference;

public class FeatureExtractor {
    /**
     * Starts at 0 before native_setup runs and is read and written by the native methods.
     */
    long mNativeContext; // accessed by native methods

    public static FeatureExtractor create() {
        FeatureExtractor featureExtractor = null;

        if (LibraryManager.loadLibrary()) {
            featureExtractor = new FeatureExtractor();
        }

        return featureExtractor;
    }

    FeatureExtractor() {
        mNativeContext = 0;

        // Hands native setup a WeakReference to this object, not a strong reference.
        native_setup(new WeakReference<FeatureExtractor>(this));
    }

    public void release() {
        native_release();
    }

    public int startExtract(String audioPath, String featurePath) {
        return native_start_extract(audioPath, featurePath);
    }

    public int stopExtract() {
        return native_stop_extract();
    }

    final native void native_setup(Object KGExtractor_this);

    final native void native_release();

    final native int native_start_extract(String url, String dest_path);

    final native int native_stop_extract();
}
