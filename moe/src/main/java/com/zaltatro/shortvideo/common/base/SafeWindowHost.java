package com.zaltatro.shortvideo.common.base;

/**
 * An activity that keeps the windows shown over it, to close them when it is destroyed.
 */
public interface SafeWindowHost {
    void addSafeWindow(Dismissible window);

    void removeSafeWindow(Dismissible window);
}
