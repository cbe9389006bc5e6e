package com.zaltatro.shortvideo.common.base;

import android.view.KeyEvent;

/**
 * Hears the key presses of the activity it registers with; true when it handled the key.
 */
public interface KeyListener {
    boolean onActivityKeyDown(int keyCode, KeyEvent event);
}
