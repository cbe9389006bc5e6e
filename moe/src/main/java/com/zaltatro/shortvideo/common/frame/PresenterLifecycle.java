/*
 * Callbacks a presenter gets for start, resume, pause, stop, destroy and memory level.
 */
package com.zaltatro.shortvideo.common.frame;

public interface PresenterLifecycle {

    /**
     * 内存预警
     */
    void onMemoryLevel(int level);

    void onDestroy();

    void onStart();

    void onResume2();

    void onPause2();

    void onStop2();
}
