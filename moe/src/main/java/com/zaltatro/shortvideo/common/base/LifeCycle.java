package com.zaltatro.shortvideo.common.base;

/**
 * The screen lifecycle calls that a part of a screen follows.
 */
public interface LifeCycle {
    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
