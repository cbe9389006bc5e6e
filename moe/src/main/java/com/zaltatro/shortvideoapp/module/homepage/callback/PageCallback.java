package com.zaltatro.shortvideoapp.module.homepage.callback;

/**
 * Told when a feed's first page has come back (with data or not).
 */
public interface PageCallback {
    void onComplete();
}
