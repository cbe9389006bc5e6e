/* Part of SenseTime's SenseAR SDK Java layer, written from its callers in this tree (the SDK itself is not served). */
package com.sensetime.sensear;

/** Tells whether a client's materials may be drawn now. */
public abstract class Renderer {
    abstract boolean canRender();
}
