package com.zaltatro.fanxing.shortvideo.controller;

/** A part of a screen that follows the screen's lifecycle. */
public interface HostLifecycle {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onRestart();
}
