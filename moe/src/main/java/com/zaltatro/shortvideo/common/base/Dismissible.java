package com.zaltatro.shortvideo.common.base;

/**
 * A window that its activity closes when the activity goes away.
 */
public interface Dismissible {
    void dismissSafely();
}
