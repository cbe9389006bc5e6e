/*
 * Callback with a single method, onBindFinished, that its implementer receives when a bind
 * finishes.
 */
package com.zaltatro.moe.me.ui;

public interface VisitorCallback {
    void onBindFinished();
}
