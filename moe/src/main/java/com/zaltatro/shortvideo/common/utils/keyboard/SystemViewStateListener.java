/*
 * Receives SoftKeyboardMonitor's first-layout signal and its keyboard and navigation changes with
 * heights.
 */
package com.zaltatro.shortvideo.common.utils.keyboard;

public interface SystemViewStateListener {

    void onFirstLayout();

    void onKeyboardStateChanged(int state, int keyboardHeight);

    void onNavigationStateChanged(int state, int navigationBarHeight);

}
