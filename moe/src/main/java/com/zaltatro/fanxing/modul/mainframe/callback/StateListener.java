/*
 * Callback interface that passes one boolean each time a state changes.
 */
package com.zaltatro.fanxing.modul.mainframe.callback;

public interface StateListener {
    void onStateChanged(boolean state);
}
