/*
 * Empty interface with no methods; it declares no contract beyond its name.
 */
package com.zaltatro.fanxing.modul.mainframe.callback;

public interface FrameCallback {
}
